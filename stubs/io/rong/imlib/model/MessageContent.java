// Stands in for RongCloud IM's io.rong.imlib.model.MessageContent (the IM SDK is not served). Here it is
// the base of every message content: a registered subclass (with @MessageTag and a byte[] constructor)
// is turned into bytes with encode() and rebuilt from them by the in-process IM store on each send.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    /** The content as bytes; the subclass's byte[] constructor reads them back. */
    public abstract byte[] encode();

    @Override
    public int describeContents() {
        return 0;
    }
}
