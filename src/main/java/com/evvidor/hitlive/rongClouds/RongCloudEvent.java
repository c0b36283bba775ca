package com.evvidor.hitlive.rongClouds;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * 融云事件: chat-room messages go to the live screen's listener, private messages make the
 * unread red points refresh.
 */
public class RongCloudEvent implements RongIMClient.OnReceiveMessageListener {

    private static RongCloudEvent mRongCloudInstance;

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
