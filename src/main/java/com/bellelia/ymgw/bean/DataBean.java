package com.bellelia.ymgw.bean;

/**
 * A bare number answer, e.g. the unread message count (ApiService.getMessageReadStatusNum).
 */
public class DataBean {
    private int data;

    public int getData() {
        return data;
    }
}
