package com.bellelia.ymgw.listener;

public interface OnUserAnliListener {
    /**
     * Position is the adapter index; isTop carries the new top state as an int.
     */
    void upIsTop(int position,int isTop);
    void delete(int position);
}
