package com.bellelia.ymgw.view.pickerview;

import android.view.View;

/**
 * Callbacks of the bottom wheel pickers (DialogUtil.alertBottomWheelOption and alertCity).
 */
public class Util {

    /**
     * A single-column wheel: position is the index of the chosen entry.
     */
    public interface OnWheelViewClick {
        void onClick(View view, int position);
    }

    /**
     * The province/city/district wheel: the index chosen in each of the three columns.
     */
    public interface OnCityViewClick {
        void onClick(View view, int position1, int position2, int position3);
    }
}
