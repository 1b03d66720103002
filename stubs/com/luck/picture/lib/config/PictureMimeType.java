// Stand-in for PictureSelector's PictureMimeType (com.luck.picture.lib.config), which is served only
// for AndroidX. Written from the callers: the gallery kinds they open (ofAll, ofImage) and
// pictureToVideo, which turns a LocalMedia's MIME type ("image/jpeg", "video/mp4", ...) into the
// PictureConfig.TYPE_* kind their previews switch on.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private static final int ALL = 0;
    private static final int IMAGE = 1;

    private PictureMimeType() {
    }

    /** Gallery of images and videos. */
    public static int ofAll() {
        return ALL;
    }

    /** Gallery of images only. */
    public static int ofImage() {
        return IMAGE;
    }

    /** TYPE_VIDEO for video/*, TYPE_AUDIO for audio/*, TYPE_IMAGE for anything else or none. */
    public static int pictureToVideo(String pictureType) {
        if (pictureType != null) {
            if (pictureType.startsWith("video")) {
                return PictureConfig.TYPE_VIDEO;
            }
            if (pictureType.startsWith("audio")) {
                return PictureConfig.TYPE_AUDIO;
            }
        }
        return PictureConfig.TYPE_IMAGE;
    }
}
