/*
 * A GridLayoutManager for a HeaderViewAdapter: header and footer positions take a full row, and
 * every other position gets the span that getSpanSize returns. Each constructor installs a single
 * internal SpanSizeLookup. The public setter ignores any replacement, so that lookup stays in
 * place.
 */
package com.bellelia.ymgw.view.headerviewadapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

public class HeaderViewGridLayoutManager extends GridLayoutManager {

    private HeaderViewAdapter mAdapter;

    public HeaderViewGridLayoutManager(final Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, HeaderViewAdapter adapter) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mAdapter = adapter;
        setSpanSizeLookup();
    }

    public HeaderViewGridLayoutManager(final Context context, int spanCount, HeaderViewAdapter adapter) {
        super(context, spanCount);
        mAdapter = adapter;
        setSpanSizeLookup();
    }

    public HeaderViewGridLayoutManager(final Context context, int spanCount, int orientation, boolean reverseLayout, HeaderViewAdapter adapter) {
        super(context, spanCount, orientation, reverseLayout);
        mAdapter = adapter;
        setSpanSizeLookup();
    }

    /**
     * Calls the superclass setter directly, because the overridden public setter below discards
     * its argument.
     */
    private void setSpanSizeLookup() {
        super.setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mAdapter != null) {
                    boolean isHeaderOrFooterOrEmpty = mAdapter.isHeader(position) || mAdapter.isFooter(position);
                    if (isHeaderOrFooterOrEmpty) {
                        //填充满一行
                        return getSpanCount();
                    } else {
                        // Converts the adapter position to a content index, e.g. with 2 headers,
                        // position 5 becomes 3.
                        int newPosition = position - mAdapter.getHeadersCount();
                        return HeaderViewGridLayoutManager.this.getSpanSize(newPosition);
                    }
                } else {
                    // With no adapter, every position takes one span.
                    return 1;
                }
            }
        });
    }

    /**
     * Default span for content items; subclasses can override it using header-free indices.
     */
    public int getSpanSize(int position) {
        return 1;
    }


    @Override
    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        //禁止设置自定义SpanSizeLookup
    }
}
