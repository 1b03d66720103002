/*
 * Fills a FlowLayout with one view per item of a TagAdapter and rebuilds them whenever the adapter
 * reports a change. Each tag view gets click and long-click listeners that read this layout's
 * listener fields only when fired, so listeners can be set before or after the adapter.
 */
package com.bellelia.ymgw.view.searchView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * FlowLayout filled with one tag view per item of a TagAdapter. A tap on a tag goes to the
 * OnTagClickListener and a long press to this layout's OnLongClickListener, each with the tag's
 * position.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        void onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnLongClickListener {
        void onLongClick(View view, int position);
    }

    private TagAdapter tagAdapter;
    private OnTagClickListener onTagClickListener;
    private OnLongClickListener onLongClickListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        if (tagAdapter != null) {
            // Detaching the old adapter stops its notifyDataChanged from rebuilding this layout.
            tagAdapter.setOnDataChangedListener(null);
        }
        tagAdapter = adapter;
        if (adapter != null) {
            adapter.setOnDataChangedListener(new TagAdapter.OnDataChangedListener() {
                @Override
                public void onChanged() {
                    addTags();
                }
            });
        }
        // Tags are built at once for the new adapter, or all removed when it is null.
        addTags();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    /**
     * Takes this class's own listener type, so it overloads View.setOnLongClickListener rather
     * than replacing it.
     */
    public void setOnLongClickListener(OnLongClickListener listener) {
        this.onLongClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    private void addTags() {
        // Every change discards all tag views and asks the adapter for new ones; no view is
        // reused.
        removeAllViews();
        if (tagAdapter == null) {
            return;
        }
        final TagAdapter adapter = tagAdapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each tag keeps the position it was built at.
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            tag.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onLongClickListener != null) {
                        onLongClickListener.onLongClick(v, position);
                        return true;
                    }
                    // Without a listener, the long press is not consumed.
                    return false;
                }
            });
            addView(tag);
        }
    }
}
