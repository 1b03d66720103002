// Stands in for RongCloud IM's io.rong.common.ParcelUtils (the IM SDK is not served). Here it writes and
// reads the String fields of the app's message contents (CardMessage, OrderMessage) to and from a Parcel.
package io.rong.common;

import android.os.Parcel;

public final class ParcelUtils {

    private ParcelUtils() {
    }

    /** Writes one String (null allowed) to the parcel. */
    public static void writeToParcel(Parcel out, String value) {
        out.writeString(value);
    }

    /** Reads back one String written by writeToParcel, in the same order. */
    public static String readFromParcel(Parcel in) {
        return in.readString();
    }
}
