package com.bellelia.ymgw.bean;

/**
 * The latest app version (ApiService.getAbout): msg is the release note, versionCode the
 * numeric version code, version the version name.
 */
public class EdiitonBean {
    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String versionCode;
        private String version;

        public String getVersionCode() {
            return versionCode;
        }

        public String getVersion() {
            return version;
        }
    }
}
