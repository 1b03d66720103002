// Stands in for RongCloud IM's io.rong.imlib.model.Message (the IM SDK is not served). Here it is one
// message of a conversation in the in-process IM store: the app builds it with obtain(targetId, type,
// content); the store fills in id, sender, direction, time and sent status when it keeps it.
package io.rong.imlib.model;

/**
 * Keeps only the fields the in-process store fills in, through obtain and the setters; unlike the
 * SDK class, this stub does not implement Parcelable.
 */
public class Message {

    public enum MessageDirection {
        SEND, RECEIVE
    }

    /**
     * This stub has four states numbered 1 to 4; the SDK enum has more states, such as RECEIVED
     * and READ.
     */
    public enum SentStatus {
        SENDING(1), FAILED(2), SENT(3), CANCELED(4);

        private final int value;

        SentStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private int messageId;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private String senderUserId;
    private MessageContent content;
    private MessageDirection messageDirection = MessageDirection.SEND;
    private SentStatus sentStatus = SentStatus.SENDING;
    private long sentTime;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.content = content;
        return message;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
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

    public MessageContent getContent() {
        return content;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(MessageDirection messageDirection) {
        this.messageDirection = messageDirection;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    @Override
    public String toString() {
        return "Message{id=" + messageId + ", " + conversationType + ", targetId=" + targetId + ", sender="
                + senderUserId + ", " + messageDirection + ", " + sentStatus + ", content="
                + (content == null ? null : content.getClass().getSimpleName()) + "}";
    }
}
