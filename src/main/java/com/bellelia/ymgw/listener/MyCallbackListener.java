/*
 * Declares a callback offering two argumentless choices: photograph or album.
 */
package com.bellelia.ymgw.listener;

public interface MyCallbackListener {
    void photograph();
    void album();
}
