// Stand-in for RongCloud's message (io.rong.imlib.model.Message).
package io.rong.imlib.model;

public class Message {
    Conversation.ConversationType conversationType;
    /** The peer of a private conversation, or the chat room. */
    String targetId;
    String senderUserId;
    int messageId;
    long sentTime;
    MessageContent content;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message m = new Message();
        m.targetId = targetId;
        m.conversationType = type;
        m.content = content;
        return m;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    /**
     * No getters for the id or the sent time exist here, unlike RongCloud's getMessageId and
     * getSentTime.
     */
    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public MessageContent getContent() {
        return content;
    }
}
