// Stands in for RongCloud IM kit's io.rong.imkit.model.Event (the IM SDK is not served). Here it holds
// the event objects the app posts to RongContext's event bus for a failed send and for image send
// progress; an open chat screen reloads its list on them.
package io.rong.imkit.model;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

public class Event {

    public static class OnMessageSendErrorEvent {
        private final Message message;
        private final RongIMClient.ErrorCode errorCode;

        public OnMessageSendErrorEvent(Message message, RongIMClient.ErrorCode errorCode) {
            this.message = message;
            this.errorCode = errorCode;
        }

        public Message getMessage() {
            return message;
        }

        public RongIMClient.ErrorCode getErrorCode() {
            return errorCode;
        }
    }

    public static class OnReceiveMessageProgressEvent {
        private Message message;
        private int progress;

        public void setMessage(Message message) {
            this.message = message;
        }

        public Message getMessage() {
            return message;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public int getProgress() {
            return progress;
        }
    }
}
