package com.bellelia.ymgw.listener;

/**
 * All order fields are passed as raw strings with no validation here.
 */
public interface OnSendOrderListener {
    void send(String name,String phone,String type,String city,String remark);
}
