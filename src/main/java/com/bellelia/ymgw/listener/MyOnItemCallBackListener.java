/*
 * Declares a callback that reports a clicked item's int position.
 */
package com.bellelia.ymgw.listener;

public interface MyOnItemCallBackListener {
    void onItemCallBack(int postion);
}
