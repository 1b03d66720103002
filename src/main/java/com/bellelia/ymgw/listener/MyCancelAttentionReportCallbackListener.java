/*
 * Declares five argumentless callbacks, so one implementer handles every listed action.
 */
package com.bellelia.ymgw.listener;

public interface MyCancelAttentionReportCallbackListener {
    void cancelAttention();
    void attention();
    void report();
    void lahei();
    void userDetail();
}
