/*
 * Shows a list of picture URLs as a grid of equal squares loaded with Glide. setUrlList copies the
 * URLs, keeps one ImageView child per shown picture (reusing existing ones), starts a load into
 * each and asks for layout. onMeasure and onLayout then size and place the children by the child
 * count alone, through columns and cellSize.
 */
package com.bellelia.ymgw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of square pictures loaded from URLs: one picture alone is shown larger (two thirds of the
 * width), four in two columns, any other number in three columns. Without setIsShowAll(true) at
 * most nine pictures are shown.
 */
public class NineGridTestLayout extends ViewGroup {

    private static final int MAX_COLLAPSED = 9;

    private final int spacing;
    private boolean showAll;
    /**
     * This is a separate list, so later changes to the caller's list have no effect.
     */
    private final List<String> urlList = new ArrayList<>();

    public NineGridTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (4 * getResources().getDisplayMetrics().density);
    }

    /**
     * Only setUrlList reads it, so it takes effect on the next call, not on the pictures already
     * shown.
     */
    public void setIsShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public void setUrlList(List<String> urls) {
        urlList.clear();
        if (urls != null) {
            urlList.addAll(urls);
        }
        // For example, twelve URLs show nine pictures unless showAll is set.
        int count = showAll ? urlList.size() : Math.min(MAX_COLLAPSED, urlList.size());
        // Image views are reused; surplus ones are removed.
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < count) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(0xFFEEEEEE);
            addView(imageView);
        }
        for (int i = 0; i < count; i++) {
            Glide.with(getContext()).load(urlList.get(i)).into((ImageView) getChildAt(i));
        }
        requestLayout();
    }

    private int columns(int count) {
        if (count == 1) {
            return 1;
        }
        // Four pictures use two columns but still the three-column cell size, so the third column
        // stays empty.
        return count == 4 ? 2 : 3;
    }

    private int cellSize(int contentWidth, int count) {
        if (count == 1) {
            return contentWidth * 2 / 3;
        }
        // Three cells and two gaps share the width; for example, (308 - 2*4)/3 = 100 with 4px
        // spacing.
        return (contentWidth - 2 * spacing) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the spec whatever its mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int height = getPaddingTop() + getPaddingBottom();
        if (count > 0 && contentWidth > 0) {
            int cell = cellSize(contentWidth, count);
            int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(cellSpec, cellSpec);
            }
            // Rows are rounded up: five pictures in three columns give (5 + 2) / 3 = 2 rows, so
            // the height is 2*100 + 4 = 204 pixels plus padding.
            int rows = (count + columns(count) - 1) / columns(count);
            height += rows * cell + (rows - 1) * spacing;
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (count == 0 || contentWidth <= 0) {
            return;
        }
        int cell = cellSize(contentWidth, count);
        int columns = columns(count);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Picture i goes to column i % columns and row i / columns.
            int left = getPaddingLeft() + (i % columns) * (cell + spacing);
            int top = getPaddingTop() + (i / columns) * (cell + spacing);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
