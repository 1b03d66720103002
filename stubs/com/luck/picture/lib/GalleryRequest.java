// Part of the stand-in for PictureSelector (com.luck.picture.lib), which is served only for
// AndroidX: the option chain the callers build after openGallery(...) (AuthenticationActivity,
// ChangeHospitalActivity, PublishActivity), ending in forResult(requestCode). The picking itself is
// done by the system's picker (ACTION_GET_CONTENT), so options that shape the library's own gallery
// screen (theme, grid, preview, crop, compress, gif, copy, camera button, thumbnail size) are accepted
// and have nothing to act on; the kind, the count, the mode and the already-picked items take effect.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class GalleryRequest {

    private final Activity activity;
    final int chooseMode;
    int maxSelectNum = 9;
    int selectionMode = PictureConfig.MULTIPLE;
    final List<LocalMedia> selectionMedia = new ArrayList<>();

    GalleryRequest(Activity activity, int chooseMode) {
        this.activity = activity;
        this.chooseMode = chooseMode;
    }

    public GalleryRequest theme(int themeId) {
        return this;
    }

    public GalleryRequest maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public GalleryRequest minSelectNum(int minSelectNum) {
        return this;
    }

    public GalleryRequest imageSpanCount(int imageSpanCount) {
        return this;
    }

    public GalleryRequest selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public GalleryRequest previewImage(boolean previewImage) {
        return this;
    }

    public GalleryRequest previewVideo(boolean previewVideo) {
        return this;
    }

    public GalleryRequest enablePreviewAudio(boolean enablePreviewAudio) {
        return this;
    }

    public GalleryRequest isCamera(boolean isCamera) {
        return this;
    }

    public GalleryRequest enableCrop(boolean enableCrop) {
        return this;
    }

    public GalleryRequest compress(boolean compress) {
        return this;
    }

    public GalleryRequest glideOverride(int width, int height) {
        return this;
    }

    public GalleryRequest previewEggs(boolean previewEggs) {
        return this;
    }

    public GalleryRequest hideBottomControls(boolean hideBottomControls) {
        return this;
    }

    public GalleryRequest isGif(boolean isGif) {
        return this;
    }

    public GalleryRequest isCopy(boolean isCopy) {
        return this;
    }

    /** Items already picked: they stay at the head of the result of this request. */
    public GalleryRequest selectionMedia(List<LocalMedia> selectionMedia) {
        this.selectionMedia.clear();
        if (selectionMedia != null) {
            this.selectionMedia.addAll(selectionMedia);
        }
        return this;
    }

    /**
     * Starts the system picker for images (image/*), or images and videos for ofAll, allowing
     * several items when the mode is MULTIPLE and more than one may be picked. The caller's
     * onActivityResult gets requestCode and reads the pick with PictureSelector.obtainMultipleResult.
     */
    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (chooseMode == PictureMimeType.ofImage()) {
            intent.setType("image/*");
        } else {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == PictureConfig.MULTIPLE && maxSelectNum > 1);
        PictureSelector.sLastRequest = this;
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可用的相册应用", Toast.LENGTH_SHORT).show();
        }
    }

    Activity getActivity() {
        return activity;
    }
}
