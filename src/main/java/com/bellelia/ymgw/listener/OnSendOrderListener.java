/*
 * Declares a callback carrying five order fields, including the target user's id.
 */
package com.bellelia.ymgw.listener;

public interface OnSendOrderListener {
    void send(String title,String price,String firstPrice,String remark,String targetUserId);
}
