// Stands in for RongCloud IM's io.rong.imlib.IRongCallback (the IM SDK is not served). Here it holds the
// callback the app passes to RongIM.sendMessage: onAttached when the in-process store has kept the
// message, then onSuccess or onError.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback {

    interface ISendMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }
}
