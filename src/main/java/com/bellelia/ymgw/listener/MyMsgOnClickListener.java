/*
 * Declares item callbacks keyed by list position and target user id.
 */
package com.bellelia.ymgw.listener;

public interface MyMsgOnClickListener {
    void remove(int position,String toUid);
    void chat(int position,String toUid,String toname);
    void goDetail(String id);
}
