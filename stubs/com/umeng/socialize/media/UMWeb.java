// Stand-in for Umeng share's UMWeb (com.umeng.socialize.media), which is not served. Written from
// the callers (MeiRenListActivity, ShouKuanActivity, WebActivity): a web link to share, with a
// title, a description and a thumbnail.
package com.umeng.socialize.media;

public class UMWeb {

    private final String url;
    private String title;
    private String description;
    /** The thumbnail; the system share sheet takes text only, so it is kept but not sent. */
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
