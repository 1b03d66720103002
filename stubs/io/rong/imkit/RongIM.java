// Stands in for RongCloud IM kit's io.rong.imkit.RongIM (the IM SDK is not served). Here it is the kit's
// entry point over the in-process IM store (RongIMClient): init, message type and template registration,
// the app's send/receive listeners, user info, sending (through the app's send listener, which may hold
// a message back by returning null), unread count, conversation removal, local inserts, and
// startConversation, which opens the app's chat screen by the implicit intent
// ACTION_VIEW rong://<packageName>/conversation/<type lower-case>?targetId=<id>&title=<title>.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    public interface OnSendMessageListener {
        /** Returns the message to send, or null to hold it back. */
        Message onSend(Message message);

        /** @param errorCode null when the send succeeded */
        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    /** The kit's copy of RongIMClient.ErrorCode, with the same numbers. */
    public enum SentMessageErrorCode {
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

        SentMessageErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The code with this number, or null. */
        public static SentMessageErrorCode setValue(int value) {
            for (SentMessageErrorCode code : values()) {
                if (code.value == value) {
                    return code;
                }
            }
            return null;
        }
    }

    private static final RongIM INSTANCE = new RongIM();

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** Call once at application start, before connect. */
    public static void init(Context context) {
        RongContext.getInstance().setContext(context.getApplicationContext());
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    /** Registers an item provider for the content class named by its @ProviderTag. */
    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(provider.getClass().getName() + " has no @ProviderTag");
        }
        RongContext.getInstance().registerTemplate(tag.messageContent(), provider);
    }

    /** The single app-wide receive listener; it replaces any earlier one. */
    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        RongContext.getInstance().setUserInfoProvider(provider, isCacheUserInfo);
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongContext.getInstance().refreshUserInfo(userInfo);
        RongContext.getInstance().getEventBus().post(userInfo);
    }

    /** The single app-wide send listener; it replaces any earlier one. */
    public void setSendMessageListener(OnSendMessageListener listener) {
        RongContext.getInstance().setOnSendMessageListener(listener);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri.Builder builder = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId);
        if (title != null) {
            builder.appendQueryParameter("title", title);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Sends through the app's send listener: when it returns null the message is held back and no
     * callback runs. Otherwise the message is stored and delivered (onAttached, then onSuccess), or
     * onError tells why not; the listener's onSent hears the outcome either way.
     */
    public void sendMessage(Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        OnSendMessageListener listener = RongContext.getInstance().getOnSendMessageListener();
        if (listener != null) {
            message = listener.onSend(message);
            if (message == null) {
                return;
            }
        }
        RongIMClient.ErrorCode error = RongIMClient.getInstance().send(message, new RongIMClient.OnAttachedListener() {
            @Override
            public void onAttached(Message message) {
                if (callback != null) {
                    callback.onAttached(message);
                }
            }
        });
        if (error == null) {
            if (callback != null) {
                callback.onSuccess(message);
            }
            if (listener != null) {
                listener.onSent(message, null);
            }
        } else {
            if (callback != null) {
                callback.onError(message, error);
            }
            if (listener != null) {
                listener.onSent(message, SentMessageErrorCode.setValue(error.getValue()));
            }
        }
    }

    public void getTotalUnreadCount(RongIMClient.ResultCallback<Integer> callback) {
        int count = RongIMClient.getInstance().getTotalUnreadCount();
        if (count < 0) {
            callback.onError(RongIMClient.ErrorCode.NOT_CONNECTED);
        } else {
            callback.onSuccess(count);
        }
    }

    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   RongIMClient.ResultCallback<Boolean> callback) {
        boolean done = RongIMClient.getInstance().removeConversation(type, targetId);
        if (callback == null) {
            return;
        }
        if (done) {
            callback.onSuccess(true);
        } else {
            callback.onError(RongIMClient.ErrorCode.NOT_CONNECTED);
        }
    }

    /** Puts a message into a conversation of the connected user only (nothing is delivered). */
    public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                              MessageContent content, RongIMClient.ResultCallback<Message> callback) {
        Message message = RongIMClient.getInstance().insertMessage(type, targetId, senderUserId, content);
        if (callback == null) {
            return;
        }
        if (message != null) {
            callback.onSuccess(message);
        } else {
            callback.onError(RongIMClient.getInstance().getCurrentUserId() == null
                    ? RongIMClient.ErrorCode.NOT_CONNECTED : RongIMClient.ErrorCode.PARAMETER_ERROR);
        }
    }
}
