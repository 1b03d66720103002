// Stand-in for the dueeeke video player's VideoViewManager (com.dueeeke.videoplayer.player), which
// is not served. Written from the calls of MainActivity and MainActivityHH: the process-wide
// manager of the in-app video player, asked to release it when the home screen goes away.
package com.dueeeke.videoplayer.player;

public class VideoViewManager {

    private static VideoViewManager sInstance;

    private VideoViewManager() {
    }

    public static synchronized VideoViewManager instance() {
        if (sInstance == null) {
            sInstance = new VideoViewManager();
        }
        return sInstance;
    }

    /**
     * Releases the player this manager holds. The app hands videos to the system player
     * (PictureSelector.externalPictureVideo) and registers no in-app player here, so there is
     * nothing held and nothing to release.
     */
    public void releaseVideoPlayer() {
    }
}
