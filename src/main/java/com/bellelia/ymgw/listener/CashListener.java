/*
 * Declares a callback that delivers a single int type value.
 */
package com.bellelia.ymgw.listener;

public interface CashListener {
    void setType(int type);
}
