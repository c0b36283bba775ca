package com.evvidor.hitlive.rongClouds;

import android.content.Context;

import com.evvidor.hitlive.database.UserDataManager;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * 融云事件: chat-room messages go to the live screen's listener, private messages make the
 * unread red points refresh; the names and photos of chat partners come from UserDataManager.
 */
public class RongCloudEvent implements RongIMClient.OnReceiveMessageListener, RongIM.UserInfoProvider {

    private static RongCloudEvent mRongCloudInstance;

    private Context mContext;

    private ChatMsgListener mChatMsgListener;

    private List<RedPointUpdateCallBack> mRedPointCallBacks = new ArrayList<RedPointUpdateCallBack>();

    /** 直播间消息 */
    public interface ChatMsgListener {
        void ChatMsgCall(Message message);
    }

    /** 未读消息数变化 */
    public interface RedPointUpdateCallBack {
        void redPointupdate();
    }

    /** Called once the IM kit is set up, in the app's main process only. */
    public static void init(Context context) {
        if (mRongCloudInstance == null) {
            mRongCloudInstance = new RongCloudEvent();
        }
        mRongCloudInstance.mContext = context.getApplicationContext();
        RongIM.setUserInfoProvider(mRongCloudInstance, true);
    }

    /** From the local cache, or F00.09 in the background; the IM kit gets the answer through refreshUserInfoCache. */
    @Override
    public UserInfo getUserInfo(String userId) {
        UserDataManager.getInstance(mContext).getUserInfo(userId, new UserDataManager.GetUserInfoListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                RongIM.getInstance().refreshUserInfoCache(userInfo);
            }

            @Override
            public void onError(String userID) {
            }
        });
        return null;
    }

    public static RongCloudEvent getInstance() {
        return mRongCloudInstance;
    }

    /**
     * 连接成功后注册消息监听
     */
    public void setOtherListener() {
        RongIM.setOnReceiveMessageListener(this);
    }

    /** Only one live screen listens at a time; a new one replaces the old. */
    public void setChatMsgListener(ChatMsgListener listener) {
        mChatMsgListener = listener;
    }

    public void addRedPointCallBack(RedPointUpdateCallBack callBack) {
        if (!mRedPointCallBacks.contains(callBack)) {
            mRedPointCallBacks.add(callBack);
        }
    }

    public void removeRedPointCallBack(RedPointUpdateCallBack callBack) {
        mRedPointCallBacks.remove(callBack);
    }

    @Override
    public boolean onReceived(Message message, int left) {
        if (message.getConversationType() == Conversation.ConversationType.CHATROOM) {
            if (mChatMsgListener != null) {
                mChatMsgListener.ChatMsgCall(message);
            }
        } else {
            for (RedPointUpdateCallBack callBack : new ArrayList<RedPointUpdateCallBack>(mRedPointCallBacks)) {
                callBack.redPointupdate();
            }
        }
        return false;
    }
}
