// Stands in for RongCloud IM's io.rong.imlib.model.Conversation (the IM SDK is not served). Here it is one
// row of the connected user's conversation list kept by the in-process IM store (RongIMClient): the peer
// (targetId), the sender and time of the latest message, that message's content and the unread count.
// The app also builds two placeholder rows of its own with the no-arg constructor.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE("private");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        /** The lower-case name used in the conversation Uri (rong://package/conversation/private). */
        public String getName() {
            return name;
        }
    }

    private ConversationType conversationType;
    private String targetId;
    private String senderUserId;
    private long sentTime;
    private int unreadMessageCount;
    private MessageContent latestMessage;

    public Conversation() {
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    /** Time (ms) of the latest message; 0 for a conversation that holds none. */
    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(MessageContent latestMessage) {
        this.latestMessage = latestMessage;
    }

    /** A snapshot of this row, so that later sends do not change a list already handed out. */
    public Conversation snapshot() {
        Conversation c = new Conversation();
        c.conversationType = conversationType;
        c.targetId = targetId;
        c.senderUserId = senderUserId;
        c.sentTime = sentTime;
        c.unreadMessageCount = unreadMessageCount;
        c.latestMessage = latestMessage;
        return c;
    }

    @Override
    public String toString() {
        return "Conversation{" + conversationType + ", targetId=" + targetId + ", sender=" + senderUserId
                + ", sentTime=" + sentTime + ", unread=" + unreadMessageCount + "}";
    }
}
