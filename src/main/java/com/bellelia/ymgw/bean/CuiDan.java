package com.bellelia.ymgw.bean;

/**
 * Answer to a payment reminder (ApiService.orderCollectionLog): msg "0" sent, "1" too early, and
 * then data is the number of minutes until the next reminder is allowed.
 */
public class CuiDan {
    private String msg;
    private int data;

    public String getMsg() {
        return msg;
    }

    public int getData() {
        return data;
    }
}
