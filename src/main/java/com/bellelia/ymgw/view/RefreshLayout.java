package com.bellelia.ymgw.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

/**
 * Pull-to-refresh layout around a list (a ListView child) that also asks for the next page:
 * when the user has scrolled the list to its last row, OnLoadListener.onLoad is called. It is
 * called once per list length; it is asked again once the list has grown (a page arrived) or
 * after a pull-to-refresh, so a page that brings no rows does not start another load.
 */
public class RefreshLayout extends SwipeRefreshLayout {

    public interface OnLoadListener {
        void onLoad();
    }

    private AbsListView listView;
    private OnLoadListener onLoadListener;
    /** Row count of the list when onLoad was last called; -1 when armed for any length. */
    private int loadedAtCount = -1;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    @Override
    public void setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(listener == null ? null : new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadedAtCount = -1;
                listener.onRefresh();
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (listView == null) {
            findListView();
        }
    }

    private void findListView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AbsListView) {
                listView = (AbsListView) child;
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        checkLoad();
                    }
                });
                return;
            }
        }
    }

    private void checkLoad() {
        if (onLoadListener == null || listView == null || isRefreshing()) {
            return;
        }
        int count = listView.getCount();
        if (count == 0 || count == loadedAtCount || listView.getChildCount() == 0) {
            return;
        }
        // Only a list that has been scrolled (it does not all fit) and shows its last row fully.
        boolean scrolled = listView.getFirstVisiblePosition() > 0
                || listView.getChildAt(0).getTop() < listView.getPaddingTop();
        View last = listView.getChildAt(listView.getChildCount() - 1);
        boolean atEnd = listView.getLastVisiblePosition() == count - 1
                && last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
        if (scrolled && atEnd) {
            loadedAtCount = count;
            onLoadListener.onLoad();
        }
    }
}
