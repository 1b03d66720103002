/*
 * Declares a two-way choice callback, with no arguments in either method.
 */
package com.bellelia.ymgw.listener;

public interface DialogRefundListener {
    void agree();
    void refuse();
}
