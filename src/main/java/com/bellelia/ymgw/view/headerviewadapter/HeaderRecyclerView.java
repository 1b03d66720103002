/*
 * Shows a list of header views before the items of an adapter. setAdapter wraps the given adapter
 * in a HeaderWrapper that holds this view's own headerViews list, so headers added later are seen
 * by the wrapper at once. The wrapper offsets positions by the header count in both directions. It
 * gives each header its own view type, passes binding and lifecycle calls for other positions to
 * the inner adapter, and re-sends the inner adapter's change notifications shifted past the
 * headers.
 */
package com.bellelia.ymgw.view.headerviewadapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView that can show header views above the items of its adapter. The adapter passed to
 * setAdapter is wrapped; addHeaderView works before or after setAdapter, and the wrapped
 * adapter's change notifications reach the list shifted past the headers.
 */
public class HeaderRecyclerView extends RecyclerView {

    /**
     * Passed by reference to the current wrapper, which reads its size for every position offset.
     */
    private final List<View> headerViews = new ArrayList<>();
    private HeaderWrapper wrapper;

    public HeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old wrapper stops listening to its inner adapter, so that adapter's later changes no
        // longer reach this list.
        if (wrapper != null) {
            wrapper.release();
        }
        wrapper = adapter == null ? null : new HeaderWrapper(adapter, headerViews);
        super.setAdapter(wrapper);
    }

    public void addHeaderView(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerViews.add(view);
        if (wrapper != null) {
            // The new header is the last header, at position size - 1, so every item after it
            // moves down by one.
            wrapper.notifyItemInserted(headerViews.size() - 1);
        }
    }

    /**
     * Puts the header views (each with its own view type) in front of an adapter's items.
     */
    private static class HeaderWrapper extends Adapter<ViewHolder> {

        /**
         * Header i has view type MIN_VALUE + i, so inner view types from MIN_VALUE to MIN_VALUE +
         * header count - 1 would be taken for headers.
         */
        private static final int HEADER_TYPE_BASE = Integer.MIN_VALUE;

        private final Adapter<ViewHolder> inner;
        private final List<View> headers;
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Inner position p is wrapper position p + header count; for example, with two
                // headers, a change to inner item 0 is reported at 2.
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A moved range is sent as one single-item move per item, each shifted by the
                // header count.
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + headers.size() + i, toPosition + headers.size() + i);
                }
            }
        };

        @SuppressWarnings("unchecked")
        HeaderWrapper(Adapter adapter, List<View> headers) {
            this.inner = adapter;
            this.headers = headers;
            // The registration lasts until release is called.
            inner.registerAdapterDataObserver(observer);
        }

        void release() {
            inner.unregisterAdapterDataObserver(observer);
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                return HEADER_TYPE_BASE + position;
            }
            return inner.getItemViewType(position - headers.size());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Subtracting MIN_VALUE turns a header type back into its index. For inner types the
            // subtraction overflows to a negative number or gives a value at or above the header
            // count, so they fall through to the inner adapter.
            int index = viewType - HEADER_TYPE_BASE;
            if (index >= 0 && index < headers.size()) {
                // The header view itself becomes the holder's item view; the empty anonymous
                // subclass is needed because ViewHolder is abstract.
                return new ViewHolder(headers.get(index)) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Header holders need no binding, and item holders are bound at their inner position.
            if (position >= headers.size()) {
                inner.onBindViewHolder(holder, position - headers.size());
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (position >= headers.size()) {
                inner.onBindViewHolder(holder, position - headers.size(), payloads);
            }
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            // Lifecycle calls for header holders are not passed on, since the inner adapter did
            // not create them.
            if (!isHeaderType(holder.getItemViewType())) {
                inner.onViewRecycled(holder);
            }
        }

        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            if (!isHeaderType(holder.getItemViewType())) {
                inner.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (!isHeaderType(holder.getItemViewType())) {
                inner.onViewDetachedFromWindow(holder);
            }
        }

        private boolean isHeaderType(int viewType) {
            int index = viewType - HEADER_TYPE_BASE;
            return index >= 0 && index < headers.size();
        }
    }
}
