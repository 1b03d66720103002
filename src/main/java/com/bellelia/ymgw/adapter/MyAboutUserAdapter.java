/*
 * Lists users with one extra position at the end. When the list has items, that last position is
 * the loading footer and the others are user rows. When the list is null or empty, the only
 * position is the no-data view. refresh swaps both the list and its type and then redraws. Rows
 * show the nickname and avatar, and only type 3 adds the liked line.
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
import com.bellelia.ymgw.activity.GuWenDetailActivity;
import com.bellelia.ymgw.activity.UserDetailActivity;
import com.bellelia.ymgw.bean.MyAboutUserBean;
import com.bellelia.ymgw.utils.ActivityUtils;
import com.bellelia.ymgw.utils.GlideLoadUtils;
import com.bellelia.ymgw.view.CircleImageView;

import java.util.List;

/**
 * The users a profile follows (type 1), its fans (type 2) or those who liked its posts (type 3),
 * then one loading footer; an empty list shows a single no-data row. A row opens that user's page:
 * a counselor's (role 2) or a member's.
 */
public class MyAboutUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * May be null; getnumber and getItemViewType both handle that.
     */
    List<MyAboutUserBean.DataBean.RowsBean> list;
    /**
     * Read on every bind for its child count, item count and last visible position.
     */
    LinearLayoutManager layoutManager;
    /**
     * 3 adds the liked line under the name; other values hide it.
     */
    int type;
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;

    public MyAboutUserAdapter(Context context, LinearLayoutManager layoutManager, List<MyAboutUserBean.DataBean.RowsBean> list, int type) {
        this.context = context;
        this.layoutManager = layoutManager;
        this.list = list;
        this.type = type;
    }

    /**
     * Replaces the list reference and the list type, then rebinds every row.
     */
    public void refresh(List<MyAboutUserBean.DataBean.RowsBean> list, int type) {
        this.list = list;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Checked before the footer test because, for an empty list, getnumber() - 1 is also 0,
        // and position 0 must be the no-data view.
        if (list == null || list.size() == 0) {
            return TYPE_NODATA;
        }
        // For example, with five users getnumber() is 6, so position 5 is the footer and positions
        // 0 to 4 are rows.
        if (position == getnumber() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_my_about_user_row, parent, false);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        // The no-data and footer layouts are static, so nothing is bound for them.
        if (getItemViewType(i) == TYPE_NODATA) {

        } else if (getItemViewType(i) == TYPE_FOOTER) {

        } else {
            MyViewHolder myHolder = (MyViewHolder) holder;
            // i is below list.size() here, because the footer and no-data positions were handled
            // above.
            final MyAboutUserBean.DataBean.RowsBean bean = list.get(i);
            myHolder.name.setText(bean.getNickname());
            GlideLoadUtils.getInstance().glideLoadAvatar(context, bean.getAvatar(), myHolder.avatar);
            // Visibility is set in both branches because the holder may be recycled from another
            // row.
            if (type == 3) {
                myHolder.body.setVisibility(View.VISIBLE);
                myHolder.body.setText("赞了作品");
            } else {
                myHolder.body.setVisibility(View.GONE);
            }
            myHolder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new screen opens only when ActivityUtils.isFastClick returns true.
                    if (ActivityUtils.isFastClick()) {
                        // userId goes out as a String, e.g. id 42 becomes "42".
                        context.startActivity(new Intent()
                                .putExtra("userId", "" + bean.getUserId())
                                .setClass(context, bean.getUserRole() == 2 ? GuWenDetailActivity.class : UserDetailActivity.class));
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
        // A null list still gives one position, used for the no-data view.
        if (list != null) {
            return list.size() + 1;
        } else {
            return 1;
        }
    }

    /**
     * Holds the no-data image; nothing is bound to it.
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            noDataImg = (ImageView) itemView.findViewById(R.id.no_data_img);
        }
    }

    /**
     * Row views, found once per holder so that recycled rows skip the lookups.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll;
        CircleImageView avatar;
        TextView name;
        TextView body;

        public MyViewHolder(View itemView) {
            super(itemView);
            ll = (LinearLayout) itemView.findViewById(R.id.my_about_user_ll);
            avatar = (CircleImageView) itemView.findViewById(R.id.my_about_user_avatar);
            name = (TextView) itemView.findViewById(R.id.my_about_user_name);
            body = (TextView) itemView.findViewById(R.id.my_about_user_body);
        }
    }

    /**
     * Footer holder; the progress bar is only looked up, never driven from here.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View itemView) {
            super(itemView);
            contentLoadingProgressBar = (ContentLoadingProgressBar) itemView.findViewById(R.id.pb_progress);
        }
    }
}
