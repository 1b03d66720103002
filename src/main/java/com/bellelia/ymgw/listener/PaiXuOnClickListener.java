/*
 * Declares a callback that receives a chosen position as int.
 */
package com.bellelia.ymgw.listener;

public interface PaiXuOnClickListener {
    void onClick(int pos);
}
