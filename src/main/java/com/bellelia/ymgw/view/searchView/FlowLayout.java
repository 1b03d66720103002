/*
 * Measures children into lines that wrap at the available width and stores each shown child's
 * position in per-child arrays, which onLayout then applies. onMeasure must run before onLayout:
 * it reallocates the arrays, resets overFlow and marks which children are shown. With limit on,
 * children that would start a line past the second are left out and laid out with empty bounds.
 */
package com.bellelia.ymgw.view.searchView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new line when the next child does not fit
 * the width. Children's layout margins are honoured. In limit mode (off until setLimit(true))
 * only the first LIMIT_LINES lines are shown and isOverFlow tells whether children were left out.
 */
public class FlowLayout extends ViewGroup {

    private static final int LIMIT_LINES = 2;

    private boolean limit;
    private boolean overFlow;
    private int[] childLeft = new int[0];
    private int[] childTop = new int[0];
    private boolean[] childShown = new boolean[0];

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True when, in limit mode, the last measure had more lines than the limit.
     */
    public boolean isOverFlow() {
        return overFlow;
    }

    public boolean isLimit() {
        return limit;
    }

    public void setLimit(boolean limit) {
        if (this.limit != limit) {
            this.limit = limit;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit, every child stays on one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        childLeft = new int[count];
        childTop = new int[count];
        childShown = new boolean[count];
        overFlow = false;

        int lines = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int lineTop = getPaddingTop();
        int usedWidth = 0;
        int usedHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the whole width, not the space left on its line.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (lines == 0 || (lineWidth > 0 && lineWidth + w > maxLineWidth)) {
                lineTop += lineHeight;
                lines++;
                lineWidth = 0;
                lineHeight = 0;
            }
            // Once a third line starts it stays empty: lineWidth stays 0, so no further line
            // starts and every later child is skipped too.
            if (limit && lines > LIMIT_LINES) {
                overFlow = true;
                continue;
            }
            childShown[i] = true;
            childLeft[i] = getPaddingLeft() + lineWidth + lp.leftMargin;
            childTop[i] = lineTop + lp.topMargin;
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
            usedWidth = Math.max(usedWidth, lineWidth);
            // Height counts lines only up to the last one holding a shown child.
            usedHeight = lineTop + lineHeight - getPaddingTop();
        }
        // An exact width is kept; otherwise the width is the widest line plus padding, bounded by
        // the spec.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children added since the last measure have no stored position and are not laid out.
        int count = Math.min(getChildCount(), childShown.length);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (childShown[i]) {
                child.layout(childLeft[i], childTop[i], childLeft[i] + child.getMeasuredWidth(),
                        childTop[i] + child.getMeasuredHeight());
            } else {
                // Skipped and gone children get empty bounds so they take no space on screen.
                child.layout(0, 0, 0, 0);
            }
        }
    }

    /**
     * These overrides give every child MarginLayoutParams, which onMeasure casts to.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
