package com.bellelia.ymgw.listener;

/**
 * Receives the payment type string and the password; wjmm takes no arguments.
 */
public interface OnPayOrderListener {
    void pay(String type,String pwd);
    void wjmm();
}
