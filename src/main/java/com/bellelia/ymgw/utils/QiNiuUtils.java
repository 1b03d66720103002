package com.bellelia.ymgw.utils;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.net.URI;

/**
 * The UploadManager for every Qiniu upload of the app. The system property ymgw.upload.url
 * (e.g. http://127.0.0.1:18080) points the SDK's upload host at another server; unset, the SDK
 * finds its upload host from the token as usual.
 */
public class QiNiuUtils {
    public static UploadManager getUploadManager() {
        String url = System.getProperty("ymgw.upload.url", "");
        if (url.isEmpty()) {
            return new UploadManager();
        }
        URI uri = URI.create(url);
        String host = uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "");
        return new UploadManager(new Configuration.Builder()
                .zone(new FixedZone(new String[]{host}))
                .useHttps("https".equalsIgnoreCase(uri.getScheme()))
                .build());
    }
}
