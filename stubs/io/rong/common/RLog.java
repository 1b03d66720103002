// Stands in for RongCloud IM's io.rong.common.RLog (the IM SDK is not served). Here it passes log lines
// on to android.util.Log.
package io.rong.common;

import android.util.Log;

public final class RLog {

    private RLog() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
