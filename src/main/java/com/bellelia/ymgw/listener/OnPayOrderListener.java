package com.bellelia.ymgw.listener;

/**
 * Receives the amount and the password; wjmm takes no arguments.
 */
public interface OnPayOrderListener {
    void pay(String price,String pwd);
    void wjmm();
}
