package com.bellelia.ymgw.bean;

/**
 * The chat token (ApiService.getIMToken): msg is the token.
 */
public class ImToken {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
