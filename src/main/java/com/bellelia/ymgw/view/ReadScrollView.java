package com.bellelia.ymgw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Scroll view that reports when scrolling reaches the top or the bottom of its content. Each
 * edge is reported once on arrival, and again only after the view has left that edge.
 */
public class ReadScrollView extends ScrollView {

    public interface OnScrollChangedListener {
        void onScrollChangedTop();

        void onScrollChangedBottom();
    }

    private OnScrollChangedListener scrollChangedListener;
    private boolean atTop = true;
    private boolean atBottom;

    public ReadScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollChangedListener(OnScrollChangedListener listener) {
        this.scrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        boolean top = t <= 0;
        boolean bottom = false;
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            bottom = t + getHeight() - getPaddingTop() - getPaddingBottom() >= child.getHeight();
        }
        if (scrollChangedListener != null) {
            if (top && !atTop) {
                scrollChangedListener.onScrollChangedTop();
            }
            if (bottom && !atBottom && t > 0) {
                scrollChangedListener.onScrollChangedBottom();
            }
        }
        atTop = top;
        atBottom = bottom;
    }
}
