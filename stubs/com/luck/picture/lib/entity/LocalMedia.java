// Stand-in for PictureSelector's LocalMedia (com.luck.picture.lib.entity), which is served only for
// AndroidX. Written from the callers: a picked (or listed) media item with the file path or URL
// they load and upload, and its MIME type as a String (PublishActivity and GuWenDetailActivity
// read getPictureType() as a String, PublishActivity checks it with contains("image")).
package com.luck.picture.lib.entity;

public class LocalMedia {

    private String path;
    private String pictureType;

    public LocalMedia() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The MIME type, e.g. "image/jpeg" or "video/mp4"; null when only a path was set. */
    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }
}
