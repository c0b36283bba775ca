// Stand-in for RongCloud's IM kit entry (io.rong.imkit.RongIM): wraps the stand-in RongIMClient; its conversation screens are ConversationActivity.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    static final RongIM instance = new RongIM();
    static Context appContext;
    static UserInfoProvider userInfoProvider;
    static final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();

    public static void init(Context context) {
        // Here init only keeps the application context, while RongCloud's init also sets up the IM
        // client with the app key.
        appContext = context.getApplicationContext();
    }

    public static RongIM getInstance() {
        return instance;
    }

    public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
        return RongIMClient.connect(token, callback);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        // isCacheUserInfo is ignored here, and userInfo caches every non-null answer of the
        // provider, whereas RongCloud caches only when the flag is true.
        userInfoProvider = provider;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        synchronized (userInfoCache) {
            userInfoCache.put(userInfo.getUserId(), userInfo);
        }
    }

    /** The cached card of a user, else the provider's answer (null while it is still loading). */
    static UserInfo userInfo(String userId) {
        UserInfo info;
        synchronized (userInfoCache) {
            info = userInfoCache.get(userId);
        }
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(userId);
            if (info != null) {
                instance.refreshUserInfoCache(info);
            }
        }
        return info;
    }

    public RongIMClient getRongIMClient() {
        return RongIMClient.getInstance();
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }

    public void startConversationList(Context context) {
        start(context, new Intent(context, ConversationActivity.class));
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra(ConversationActivity.EXTRA_TYPE, type.name());
        intent.putExtra(ConversationActivity.EXTRA_TARGET, targetId);
        intent.putExtra(ConversationActivity.EXTRA_TITLE, title);
        start(context, intent);
    }

    static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface LocationProvider {
        interface LocationCallback {
        }
    }
}
