// Stand-in for Umeng share's UMImage (com.umeng.socialize.media), which is not served. Written from
// the callers' `new UMImage(context, R.mipmap.ic_launcher)`: an image given by resource id, used
// as a share's thumbnail.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final Context context;
    private final int resId;

    public UMImage(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }

}
