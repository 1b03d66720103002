/*
 * Declares a callback that reports the position of an entry to remove.
 */
package com.bellelia.ymgw.listener;

public interface RemoveBlackListener {
    void removeBlack(int position);
}
