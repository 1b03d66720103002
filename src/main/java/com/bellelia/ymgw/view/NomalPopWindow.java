package com.bellelia.ymgw.view;

import android.widget.PopupWindow;

/**
 * Plain popup window. The order list fragments only keep a field of this type.
 */
public class NomalPopWindow extends PopupWindow {
}
