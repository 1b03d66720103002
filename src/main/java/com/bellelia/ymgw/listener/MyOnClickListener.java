/*
 * Declares a parameterless click callback for custom listener use.
 */
package com.bellelia.ymgw.listener;

public interface MyOnClickListener {
    void onClick();
}
