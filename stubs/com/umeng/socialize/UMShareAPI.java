// Stand-in for Umeng share's UMShareAPI (com.umeng.socialize), which is not served. Written from
// LoginActivity's call: getPlatformInfo asks a sign-in service (WeChat through Umeng) for the
// user's profile. That service can't be had here, so the request ends in onError saying so.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    /** The action code passed to the listener for a profile request. */
    private static final int ACTION_GET_PLATFORM_INFO = 2;

    private static UMShareAPI sInstance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /** Reports through the listener that sign-in with the platform can't be done here. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        String name = platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE ? "微信" : String.valueOf(platform);
        listener.onError(platform, ACTION_GET_PLATFORM_INFO,
                new UnsupportedOperationException("无法在此使用" + name + "登录"));
    }
}
