/*
 * Declares a single argumentless removeBlack notification callback for implementers to handle.
 */
package com.bellelia.ymgw.listener;

public interface MyBlackListener {
    void removeBlack();
}
