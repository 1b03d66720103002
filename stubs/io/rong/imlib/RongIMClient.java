// Stands in for RongCloud IM's io.rong.imlib.RongIMClient (the IM SDK and its server are not served).
// Here it is the IM "server" itself, kept in the app's process (in memory, lost when the process ends):
// - connect(token): an empty token fails (onError TOKEN_INCORRECT); any other token connects, and the
//   user id is the token text without a leading "im-" (token "im-42" -> user "42"; a token without
//   that prefix is taken whole as the user id). The backend stand-in issues "im-<userId>" in getIMToken.
// - every user has a mailbox of conversations; a send stores the message (direction SEND) in the
//   sender's conversation with the peer and delivers a copy (direction RECEIVE, unread + 1 when its
//   @MessageTag flag has the COUNT bit) to the peer's conversation with the sender. A content type must
//   be registered (registerMessageType); each copy is rebuilt from encode() through the type's byte[]
//   constructor. After storing, the message is posted to RongContext's event bus (open chat screens
//   reload) and handed to the app's receive listener.
// - the conversation list, unread counts, removal and local inserts answer for the connected user.
package io.rong.imlib;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {

    public enum ErrorCode {
        NOT_CONNECTED(1001),
        TOKEN_INCORRECT(1002),
        MESSAGE_TYPE_NOT_REGISTERED(1003),
        PARAMETER_ERROR(1004),
        NOT_IN_DISCUSSION(2001),
        NOT_IN_GROUP(2002),
        NOT_IN_CHATROOM(2003),
        REJECTED_BY_BLACKLIST(2004),
        FORBIDDEN_IN_GROUP(2005),
        FORBIDDEN_IN_CHATROOM(2006),
        KICKED_FROM_CHATROOM(2007),
        RC_MSG_REPLACED_SENSITIVE_WORD(2008);

        private final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPENED
    }

    public static abstract class ResultCallback<T> {

        /** A holder the app uses to share one object between callbacks. */
        public static class Result<T> {
            public T t;
        }

        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallbackEx {
        public abstract void OnDatabaseOpened(DatabaseOpenStatus status);

        public abstract void onTokenIncorrect();

        /** @param userId the user id the token stands for */
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode errorCode);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    public interface OnReceiveMessageListener {
        /** @param left messages still waiting after this one (always 0 here) */
        boolean onReceived(Message message, int left);
    }

    /** Called between storing a sent message and reporting success (used for onAttached). */
    public interface OnAttachedListener {
        void onAttached(Message message);
    }

    private static final String TOKEN_PREFIX = "im-";
    private static final RongIMClient INSTANCE = new RongIMClient();

    /** content class -> tag, and tag -> content class, for the registered message types */
    private static final Map<Class<? extends MessageContent>, MessageTag> TAGS = new HashMap<>();

    private static OnReceiveMessageListener receiveListener;

    static {
        registerMessageType(TextMessage.class);
        registerMessageType(ImageMessage.class);
        registerMessageType(InformationNotificationMessage.class);
    }

    /** owner user id -> (conversation key -> conversation) */
    private final Map<String, Map<String, StoredConversation>> mailboxes = new HashMap<>();
    private String currentUserId;
    private int nextMessageId = 1;
    private long lastSentTime;

    private static final class StoredConversation {
        final Conversation conversation = new Conversation();
        final List<Message> messages = new ArrayList<>();
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void connect(String token, ConnectCallbackEx callback) {
        String text = token == null ? "" : token.trim();
        if (text.isEmpty()) {
            if (callback != null) {
                callback.onError(ErrorCode.TOKEN_INCORRECT);
            }
            return;
        }
        String userId = text.startsWith(TOKEN_PREFIX) ? text.substring(TOKEN_PREFIX.length()) : text;
        synchronized (INSTANCE) {
            INSTANCE.currentUserId = userId;
        }
        if (callback != null) {
            callback.OnDatabaseOpened(DatabaseOpenStatus.DATABASE_OPENED);
            callback.onSuccess(userId);
        }
    }

    public void logout() {
        synchronized (this) {
            currentUserId = null;
        }
    }

    /** The connected user's id, or null when not connected. */
    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    /** Registers a content type: it needs @MessageTag and a public constructor taking byte[]. */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        }
        try {
            type.getConstructor(byte[].class);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(type.getName() + " has no constructor (byte[])", e);
        }
        synchronized (TAGS) {
            TAGS.put(type, tag);
        }
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /**
     * Conversations of the connected user whose latest message is older than timeStamp (all when
     * timeStamp is 0 or less), newest first, at most count of them, of the given types.
     */
    public void getConversationListByPage(ResultCallback<List<Conversation>> callback, long timeStamp, int count,
                                          Conversation.ConversationType... types) {
        List<Conversation> result = new ArrayList<>();
        synchronized (this) {
            if (currentUserId == null) {
                callback.onError(ErrorCode.NOT_CONNECTED);
                return;
            }
            List<Conversation.ConversationType> wanted = Arrays.asList(types);
            for (StoredConversation sc : mailbox(currentUserId).values()) {
                Conversation c = sc.conversation;
                if ((wanted.isEmpty() || wanted.contains(c.getConversationType()))
                        && (timeStamp <= 0 || c.getSentTime() < timeStamp)) {
                    result.add(c.snapshot());
                }
            }
        }
        Collections.sort(result, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return Long.compare(b.getSentTime(), a.getSentTime());
            }
        });
        if (count > 0 && result.size() > count) {
            result = new ArrayList<>(result.subList(0, count));
        }
        callback.onSuccess(result);
    }

    /** Sends an image message; there is no upload, so progress jumps to 100 once it is stored. */
    public void sendImageMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                                 String pushContent, String pushData, final SendImageMessageCallback callback) {
        Message message = Message.obtain(targetId, type, content);
        ErrorCode error = send(message, new OnAttachedListener() {
            @Override
            public void onAttached(Message message) {
                if (callback != null) {
                    callback.onAttached(message);
                }
            }
        });
        if (callback == null) {
            return;
        }
        if (error == null) {
            callback.onProgress(message, 100);
            callback.onSuccess(message);
        } else {
            callback.onError(message, error);
        }
    }

    /**
     * Stores a message from the connected user and delivers it to its target. Returns null on
     * success, else the reason it was not sent (the message is then FAILED and not stored).
     */
    public ErrorCode send(Message message, OnAttachedListener attached) {
        String sender;
        Message delivered = null;
        synchronized (this) {
            sender = currentUserId;
            if (sender == null) {
                message.setSentStatus(Message.SentStatus.FAILED);
                return ErrorCode.NOT_CONNECTED;
            }
            if (message.getContent() == null || message.getTargetId() == null || message.getConversationType() == null) {
                message.setSentStatus(Message.SentStatus.FAILED);
                return ErrorCode.PARAMETER_ERROR;
            }
            MessageTag tag = tagOf(message.getContent());
            if (tag == null) {
                message.setSentStatus(Message.SentStatus.FAILED);
                return ErrorCode.MESSAGE_TYPE_NOT_REGISTERED;
            }
            MessageContent own = decode(message.getContent());
            MessageContent theirs = decode(message.getContent());
            if (own == null || theirs == null) {
                message.setSentStatus(Message.SentStatus.FAILED);
                return ErrorCode.PARAMETER_ERROR;
            }
            long time = nextTime();
            message.setContent(own);
            message.setMessageId(nextMessageId++);
            message.setSenderUserId(sender);
            message.setMessageDirection(Message.MessageDirection.SEND);
            message.setSentTime(time);
            message.setSentStatus(Message.SentStatus.SENDING);
            keep(sender, message, tag, false);

            if (!message.getTargetId().equals(sender)) {
                delivered = Message.obtain(sender, message.getConversationType(), theirs);
                delivered.setMessageId(nextMessageId++);
                delivered.setSenderUserId(sender);
                delivered.setMessageDirection(Message.MessageDirection.RECEIVE);
                delivered.setSentTime(time);
                delivered.setSentStatus(Message.SentStatus.SENT);
                keep(message.getTargetId(), delivered, tag, true);
            }
        }
        if (attached != null) {
            attached.onAttached(message);
        }
        message.setSentStatus(Message.SentStatus.SENT);
        RongContext.getInstance().getEventBus().post(message);
        if (delivered != null) {
            RongContext.getInstance().getEventBus().post(delivered);
            OnReceiveMessageListener listener = receiveListener;
            if (listener != null) {
                listener.onReceived(delivered, 0);
            }
        }
        return null;
    }

    /** Puts a message into the connected user's conversation without sending it anywhere. */
    public Message insertMessage(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content) {
        Message message;
        synchronized (this) {
            if (currentUserId == null || content == null || targetId == null || type == null) {
                return null;
            }
            MessageTag tag = tagOf(content);
            message = Message.obtain(targetId, type, content);
            message.setMessageId(nextMessageId++);
            message.setSenderUserId(senderUserId);
            message.setMessageDirection(currentUserId.equals(senderUserId)
                    ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
            message.setSentTime(nextTime());
            message.setSentStatus(Message.SentStatus.SENT);
            keep(currentUserId, message, tag, false);
        }
        RongContext.getInstance().getEventBus().post(message);
        return message;
    }

    /** The stored messages of one conversation of the connected user, oldest first. */
    public synchronized List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        if (currentUserId == null) {
            return new ArrayList<>();
        }
        StoredConversation sc = mailbox(currentUserId).get(key(type, targetId));
        return sc == null ? new ArrayList<Message>() : new ArrayList<>(sc.messages);
    }

    /** Marks one conversation of the connected user as read. */
    public synchronized void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        if (currentUserId == null) {
            return;
        }
        StoredConversation sc = mailbox(currentUserId).get(key(type, targetId));
        if (sc != null) {
            sc.conversation.setUnreadMessageCount(0);
        }
    }

    /** Unread messages over all conversations of the connected user, or -1 when not connected. */
    public synchronized int getTotalUnreadCount() {
        if (currentUserId == null) {
            return -1;
        }
        int total = 0;
        for (StoredConversation sc : mailbox(currentUserId).values()) {
            total += sc.conversation.getUnreadMessageCount();
        }
        return total;
    }

    /** Drops a conversation (and its messages) from the connected user's list; false if not connected. */
    public synchronized boolean removeConversation(Conversation.ConversationType type, String targetId) {
        if (currentUserId == null) {
            return false;
        }
        mailbox(currentUserId).remove(key(type, targetId));
        return true;
    }

    private void keep(String owner, Message message, MessageTag tag, boolean countUnread) {
        int flag = tag == null ? MessageTag.PERSIST : tag.flag();
        if ((flag & MessageTag.PERSIST) == 0) {
            return;
        }
        String k = key(message.getConversationType(), message.getTargetId());
        Map<String, StoredConversation> box = mailbox(owner);
        StoredConversation sc = box.get(k);
        if (sc == null) {
            sc = new StoredConversation();
            sc.conversation.setConversationType(message.getConversationType());
            sc.conversation.setTargetId(message.getTargetId());
            box.put(k, sc);
        }
        sc.messages.add(message);
        sc.conversation.setSenderUserId(message.getSenderUserId());
        sc.conversation.setSentTime(message.getSentTime());
        sc.conversation.setLatestMessage(message.getContent());
        if (countUnread && (flag & MessageTag.COUNT) != 0) {
            sc.conversation.setUnreadMessageCount(sc.conversation.getUnreadMessageCount() + 1);
        }
    }

    private Map<String, StoredConversation> mailbox(String owner) {
        Map<String, StoredConversation> box = mailboxes.get(owner);
        if (box == null) {
            box = new LinkedHashMap<>();
            mailboxes.put(owner, box);
        }
        return box;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    /** Strictly increasing times, so that paging by sent time never skips or repeats a row. */
    private long nextTime() {
        long now = System.currentTimeMillis();
        lastSentTime = now > lastSentTime ? now : lastSentTime + 1;
        return lastSentTime;
    }

    private static MessageTag tagOf(MessageContent content) {
        synchronized (TAGS) {
            return TAGS.get(content.getClass());
        }
    }

    /** Rebuilds a content from its encode() bytes through its byte[] constructor. */
    private static MessageContent decode(MessageContent content) {
        byte[] data = content.encode();
        if (data == null) {
            return null;
        }
        try {
            Constructor<? extends MessageContent> c = content.getClass().getConstructor(byte[].class);
            return c.newInstance((Object) data);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
