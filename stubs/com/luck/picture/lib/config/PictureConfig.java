// Stand-in for PictureSelector's PictureConfig (com.luck.picture.lib.config), which is served only
// for AndroidX. Written from the callers: the request code they wait for (RealNameActivity handles
// it as the literal 188), the selection mode they pass (AuthenticationActivity passes it as 2) and
// the media kinds their previews switch on (PublishActivity: 1 image, 2 video, 3 audio).
package com.luck.picture.lib.config;

public final class PictureConfig {

    public static final int CHOOSE_REQUEST = 188;

    public static final int MULTIPLE = 2;

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    private PictureConfig() {
    }
}
