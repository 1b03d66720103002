/*
 * Declares a callback that reports an item position to delete.
 */
package com.bellelia.ymgw.listener;

public interface OnUserDetailListener {
    void delete(int position);
}
