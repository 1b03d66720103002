package com.bellelia.ymgw.bean;

/**
 * Follow state of a user (ApiService.isCancel): data 1 means the user is followed.
 */
public class Cancel {
    private int data;

    public int getData() {
        return data;
    }
}
