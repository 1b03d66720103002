/*
 * Declares a single argumentless out notification callback for implementers to handle.
 */
package com.bellelia.ymgw.listener;

public interface OutListener {
    void out();
}
