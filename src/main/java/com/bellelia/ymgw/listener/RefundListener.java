/*
 * Declares agree and refuse callbacks, each taking the affected item position.
 */
package com.bellelia.ymgw.listener;

public interface RefundListener {
    void agree(int position);
    void refuse(int position);
}
