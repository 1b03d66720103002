/*
 * Shows msg as a short or long Toast; call it from a thread with a Looper, usually the main one.
 */
package com.bellelia.ymgw.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void ToastMsgShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void ToastMsgLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
