package com.bellelia.ymgw.bean;

/**
 * An upload ticket (ApiService.getQiNiuKey): msg is the upload token, data the URL prefix of the
 * uploaded files.
 */
public class QiNiuKey {
    private String msg;
    private String data;

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
