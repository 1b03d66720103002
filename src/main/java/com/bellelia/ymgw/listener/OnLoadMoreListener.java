/*
 * Scroll listener for a RecyclerView that calls the abstract onLoadMore from onScrolled. It fires
 * only when the last attached child is the adapter's final item and that child's bottom edge lines
 * up with the list's inner bottom edge. The guard below skips the check when no child view is
 * returned.
 */
package com.bellelia.ymgw.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class OnLoadMoreListener extends RecyclerView.OnScrollListener {

    private boolean isSlidingUpward = false ;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        super.onScrollStateChanged(recyclerView, newState);


    }
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        super.onScrolled(recyclerView, dx, dy);
        // 获取最后一个item的内容
        View view = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount()-1);
        if (view != null){
            // 获取view底部到item之间的坐标距离
            int item_bottom_position = view.getBottom();
            // 得到item最后要显示到的位置,即recyclerView的底部坐标减去底部布局高度
            int rcv_padding_bottom = recyclerView.getHeight()-recyclerView.getPaddingBottom();
            // 获取item的position
            int currentPosition = recyclerView.getLayoutManager().getPosition(view);
            // 判断item底部坐标是否和recyclerView底部坐标重合,并且是否为最后一条item
            if (item_bottom_position == rcv_padding_bottom && currentPosition == (recyclerView.getLayoutManager().getItemCount()-1)){
                //执行加载数据操作
                onLoadMore();


            }
        }
    }

    /**
     * 加载数据
     */
    public abstract void onLoadMore();

}
