package com.bellelia.ymgw.listener;

public interface OnUserAnliListener {
    /**
     * isTop carries the new top state as an int; position is the adapter index.
     */
    void upIsTop(int isTop,int position);
    void delete(int position);
}
