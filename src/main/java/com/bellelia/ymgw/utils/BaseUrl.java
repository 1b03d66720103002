package com.bellelia.ymgw.utils;

public class BaseUrl {
    /**
     * Both base URLs end with a slash so relative paths resolve after the last segment. Dropping
     * the slash changes which path segment gets replaced. The system property ymgw.base.url
     * points the app at another backend.
     */
    public static final String BASE_URL = System.getProperty("ymgw.base.url", "https://api.service-host.example:8443/YMKJ/");
    public static final String BASE_URL2 = "https://www.apiopen.top/";
}
