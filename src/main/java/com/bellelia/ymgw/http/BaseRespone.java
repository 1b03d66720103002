package com.bellelia.ymgw.http;

/**
 * 接口返回：code、msg，getData() 为整个返回的 JSON 文本
 */
public class BaseRespone {
    private int code;
    private String msg;
    private String data;

    public BaseRespone(int code, String msg, String data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
