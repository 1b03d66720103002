// Stand-in for Aliyun's Sophix hot-patch service (com.taobao.sophix.SophixManager), which can't be
// had. Written from the calls of MainActivity and MainActivityHH: asking for a new patch finds
// none, so the app runs the code it was built with.
package com.taobao.sophix;

import android.util.Log;

public class SophixManager {

    private static SophixManager sInstance;

    private SophixManager() {
    }

    public static synchronized SophixManager getInstance() {
        if (sInstance == null) {
            sInstance = new SophixManager();
        }
        return sInstance;
    }

    /** There is no patch service here: the query finds no patch and loads nothing. */
    public void queryAndLoadNewPatch() {
        Log.i("SophixManager", "no patch service; no new patch");
    }
}
