/*
 * Declares a callback pair of argumentless delete and add notifications.
 */
package com.bellelia.ymgw.listener;

public interface EvaluteCallbackListener {
    void delete();
    void add();
}
