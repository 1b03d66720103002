/*
 * Shows a RecyclerView list of recommended users from RecommendUserList.DataBean, with one extra
 * trailing row: a footer with a progress bar when entries exist, or a no-data view when the list
 * is null or empty. getnumber sets the row count, getItemViewType chooses each row's kind from it,
 * and onCreateViewHolder inflates the layout for that kind. onBindViewHolder puts each user's
 * nickname and avatar into a content row and opens UserDetailActivity for that user when the row
 * is tapped. refresh swaps in a new list and rebinds every row.
 */
package com.bellelia.ymgw.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelia.ymgw.R;
import com.bellelia.ymgw.activity.UserDetailActivity;
import com.bellelia.ymgw.bean.RecommendUserList;
import com.bellelia.ymgw.utils.ActivityUtils;
import com.bellelia.ymgw.utils.GlideLoadUtils;
import com.bellelia.ymgw.view.CircleImageView;

import java.util.List;

public class RecommendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Kept as the caller's reference; null is allowed and produces one no-data row.
     */
    List<RecommendUserList.DataBean> list;
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;
    LinearLayoutManager layoutManager;

    public RecommendListAdapter(Context context, LinearLayoutManager layoutManager, List<RecommendUserList.DataBean> list) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
    }

    /**
     * Replaces the list reference and rebinds every row; null or an empty list leaves only the
     * no-data row.
     */
    public void refresh(List<RecommendUserList.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Tested before the footer check so that an empty list's single row is the no-data view.
        if (list == null || list.size() == 0) {
            return TYPE_NODATA;
        }
        // With n users the footer is at position n and content runs from 0 to n-1; for example, 4
        // users put the footer at row 4.
        if (position == getnumber() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder type created here must match getItemViewType, since content rows are later
        // cast to MyViewHolder.
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_list, parent, false);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        // No-data and footer rows have nothing to bind.
        if (getItemViewType(i) == TYPE_NODATA) {

        } else if (getItemViewType(i) == TYPE_FOOTER) {

        } else {
            MyViewHolder myHolder = (MyViewHolder) holder;
            myHolder.name.setText(list.get(i).getNickname());
            // The avatar is loaded into the circular image through the shared GlideLoadUtils
            // instance.
            GlideLoadUtils.getInstance().glideLoadAvatar(context,(list.get(i).getAvatar()),myHolder.nameLogo);
            // The whole row is the tap target, and the handler captures the bound position to find
            // the user.
            myHolder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity starts only when ActivityUtils.isFastClick() returns true.
                    if (ActivityUtils.isFastClick()){
                        // The recommended user's id goes into the "userId" extra as a String,
                        // built by joining it to an empty string, so the receiving activity must
                        // read it as a String.
                        context.startActivity(new Intent()
                                .putExtra("userId",("" + list.get(i).getRecommendUserId()))
                                .setClass(context, UserDetailActivity.class));
                    }
                }
            });
        }
        int childCount = layoutManager.getChildCount();
        int itemCount = layoutManager.getItemCount();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    // One extra row for the footer (or the no-data view)
    int getnumber() {
        // One row is added for the footer; a null list still gives one row for the no-data view.
        if (list != null) {
            return list.size() + 1;
        } else {
            return 1;
        }
    }

    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            noDataImg = (ImageView) itemView.findViewById(R.id.no_data_img);
        }
    }


    /**
     * Caches the name, avatar and row container of a content row for reuse across binds.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        CircleImageView nameLogo;
        LinearLayout ll;

        public MyViewHolder(View itemView) {
            super(itemView);
            nameLogo = (CircleImageView) itemView.findViewById(R.id.avatar_img);
            name = (TextView) itemView.findViewById(R.id.name_tv);
            ll = (LinearLayout) itemView.findViewById(R.id.ll);
        }
    }

    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View itemView) {
            super(itemView);
            contentLoadingProgressBar = (ContentLoadingProgressBar) itemView.findViewById(R.id.pb_progress);
        }
    }
}
