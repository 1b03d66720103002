/*
 * Declares a callback that reports a selected phone number as text.
 */
package com.bellelia.ymgw.listener;

public interface MyOnItemPhoneCallBackListener {
    void onItemCallBack(String phone);
}
