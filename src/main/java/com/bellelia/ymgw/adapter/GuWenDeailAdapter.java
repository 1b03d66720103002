/*
 * Sets up a RecyclerView of production rows for a detail screen plus one trailing slot. That slot
 * is a loading footer or, when the list is null or empty, a no-data placeholder. getnumber and
 * getItemViewType fix each position's type, and onCreateViewHolder inflates the matching layout,
 * with content rows coming from item_guwen_detail. The three refresh overloads replace the list,
 * the user info or the int data, and each redraws all items.
 */
package com.bellelia.ymgw.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelia.ymgw.R;
import com.bellelia.ymgw.bean.UserDetail;
import com.bellelia.ymgw.bean.UserDetailProduction;

import java.util.List;

public class GuWenDeailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<UserDetailProduction.DataBean.RowsBean> list;
    LinearLayoutManager layoutManager;

    UserDetail.DataBean userInfo;
    int data;

    /**
     * Type codes matched between getItemViewType and onCreateViewHolder.
     */
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;

    Activity activity;


    public GuWenDeailAdapter(Activity activity, Context context, List<UserDetailProduction.DataBean.RowsBean> list, LinearLayoutManager layoutManager, int data) {
        this.activity = activity;
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list is also treated as no data, and getnumber then returns 1. This test runs
        // before the footer test because position 0 is then also the last position.
        if (list == null || list.size() == 0) {  //无数据的时候
            return TYPE_NODATA;
        }
        // With 2 rows the count is 3, so position 2 is the footer.
        if (position == getnumber() - 1) {  //最后一个
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }


    /**
     * 刷新数据
     *
     * @param list
     */
    public void refresh(List<UserDetailProduction.DataBean.RowsBean> list) {
        // Keeps the caller's list and rebinds every item; with a null list the adapter falls back
        // to the single placeholder.
        this.list = list;
        notifyDataSetChanged();
    }

    public void refresh(UserDetail.DataBean userInfo) {
        this.userInfo = userInfo;
        notifyDataSetChanged();
    }

    /**
     * Only data is stored; flag has no effect here.
     */
    public void refresh(int data,boolean flag) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(view);
        }
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(view);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.item_guwen_detail, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer and placeholder holders stay as inflated; only the content type is cast to
        // MyViewHolder, a cast that would fail for the other holder classes.
        if (getItemViewType(position) != TYPE_NODATA && getItemViewType(position) != TYPE_FOOTER) {

            MyViewHolder myViewHolder = (MyViewHolder) holder;
        }


        //可见的条数
        int childCount = layoutManager.getChildCount();
        //item总条目
        int totalItemCount = layoutManager.getItemCount();
        //最后一个可见的位置
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * Row count plus one for the trailing slot, or 1 when list is null.
     */
    int getnumber() {
        if (list != null) {
            return list.size() + 1;
        }
        return 1;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView attentionCount;

        public MyViewHolder(View view) {
            super(view);
        }
    }

    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View footView) {
            super(footView);
            contentLoadingProgressBar = (ContentLoadingProgressBar) footView.findViewById(R.id.pb_progress);
        }
    }

    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View footView) {
            super(footView);
            noDataImg = (ImageView) footView.findViewById(R.id.no_data_img);
        }
    }

}
