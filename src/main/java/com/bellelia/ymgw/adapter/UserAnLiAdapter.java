/*
 * Binds case-post beans to rows showing text, images or a video cover, topic tags, creation time
 * and a pinned badge, with one footer row holding a progress bar after a non-empty list. getnumber
 * sets the row count to the list size plus one. getItemViewType uses that count to place the
 * footer last, or turns the single row into the no-data view when the list is null or empty.
 * Delete and pin controls appear only on the owner's posts, and their taps go to an
 * OnUserAnliListener with the post's list index.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.bean.GuWenAnLi;
import com.bellelia.ymgw.listener.OnUserAnliListener;
import com.bellelia.ymgw.utils.GlideLoadUtils;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.StringUtil;
import com.bellelia.ymgw.view.searchView.FlowLayout;
import com.bellelia.ymgw.view.searchView.TagAdapter;
import com.bellelia.ymgw.view.searchView.TagFlowLayout;
import com.bellelia.ymgw.widget.NineGridTestLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One member's case posts, then one loading footer. An empty list shows a single no-data row.
 * The owner of a post (its userId equals the stored "ID") can delete it and pin or unpin it; both
 * actions go to the listener with the row's list index.
 */
public class UserAnLiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<GuWenAnLi.DataBean.RowsBean> list;
    LinearLayoutManager layoutManager;
    /**
     * Called without a null check from the owner's delete and pin taps, so it must be set when the
     * owner views their own posts.
     */
    OnUserAnliListener onUserAnliListener;
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;

    public UserAnLiAdapter(Context context, LinearLayoutManager layoutManager, List<GuWenAnLi.DataBean.RowsBean> list, OnUserAnliListener onUserAnliListener) {
        this.context = context;
        this.layoutManager = layoutManager;
        this.list = list;
        this.onUserAnliListener = onUserAnliListener;
    }

    /**
     * Replaces the list reference and rebinds every row. Null or empty shows the no-data row.
     */
    public void refresh(List<GuWenAnLi.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The empty case is checked first, because getnumber is 1 here and the footer test would
        // otherwise claim position 0.
        if (list == null || list.size() == 0) {
            return TYPE_NODATA;
        }
        // For example, 3 posts give 4 rows: positions 0–2 are posts and position 3 is the footer.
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
            View view = LayoutInflater.from(context).inflate(R.layout.item_user_an_li_row, parent, false);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The no-data and footer rows have nothing to bind; their layouts are static.
        if (getItemViewType(position) == TYPE_NODATA) {

        } else if (getItemViewType(position) == TYPE_FOOTER) {

        } else {
            final MyViewHolder myHolder = (MyViewHolder) holder;
            // Content rows come before the footer, so the position is the list index.
            final GuWenAnLi.DataBean.RowsBean bean = list.get(position);
            // Only the value 1 counts as pinned, both for the badge and for the toggle label.
            boolean isTop = bean.getIsTop() == 1;
            myHolder.topBadge.setVisibility(isTop ? View.VISIBLE : View.GONE);

            // Both values are compared as strings, so a numeric userId 42 matches a stored "42".
            if (("" + bean.getUserId()).equals("" + SPUtils.get(context, "ID", ""))) {
                myHolder.deleteTv.setVisibility(View.VISIBLE);
                myHolder.topTv.setVisibility(View.VISIBLE);
                myHolder.topTv.setText(isTop ? "取消置顶" : "置顶");
                myHolder.deleteTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the position this row had when it was bound; the listener does
                        // the removal and the redraw.
                        onUserAnliListener.delete(position);
                    }
                });
                myHolder.topTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new state goes first, then the list index of the post to change:
                        // a pinned post (1) is sent 0, any other post is sent 1.
                        onUserAnliListener.upIsTop(bean.getIsTop() == 1 ? 0 : 1, position);
                    }
                });
            } else {
                myHolder.deleteTv.setVisibility(View.GONE);
                myHolder.topTv.setVisibility(View.GONE);
            }

            // Type 1 is text only, 2 is images (comma-separated url), 3 is a video. Both media
            // views are set on every bind because the holder may come from another type.
            myHolder.layoutNineGrid.setVisibility(View.GONE);
            myHolder.videoRl.setVisibility(View.GONE);
            if (bean.getType() == 2) {
                // An empty url leaves the grid hidden even for an image post.
                if (!StringUtil.isEmpty(bean.getUrl())) {
                    myHolder.layoutNineGrid.setVisibility(View.VISIBLE);
                    myHolder.layoutNineGrid.setIsShowAll(true);
                    // For example, "a.jpg,b.jpg" becomes a two-entry list for the grid.
                    List<String> urlList = new ArrayList<String>(Arrays.asList(bean.getUrl().split(",")));
                    myHolder.layoutNineGrid.setUrlList(urlList);
                }
            } else if (bean.getType() == 3) {
                if (!StringUtil.isEmpty(bean.getUrl())) {
                    myHolder.videoRl.setVisibility(View.VISIBLE);
                    // The video url itself is passed to the image loader as the cover.
                    GlideLoadUtils.getInstance().glideLoadGridImage(context, bean.getUrl(), myHolder.videoView, 20);
                    myHolder.videoRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The context must be an Activity here, or the cast throws when the
                            // cover is tapped.
                            PictureSelector.create((Activity) context).externalPictureVideo(bean.getUrl());
                        }
                    });
                }
            }

            myHolder.content.setText(bean.getContent());
            myHolder.time.setText(bean.getCreateTime());
            // Each comma-separated topic becomes a "#" tag; a post without topics shows none.
            if (!StringUtil.isEmpty(bean.getTopic())) {
                myHolder.records.setVisibility(View.VISIBLE);
                // For example, "skin,eyes" becomes the two tags "#skin" and "#eyes".
                List<String> mTypeList = new ArrayList<String>(Arrays.asList(bean.getTopic().split(",")));
                myHolder.records.setAdapter(new TagAdapter<String>(mTypeList) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.tv_type, myHolder.records, false);
                        tv.setText("#" + s);
                        return tv;
                    }
                });
            } else {
                myHolder.records.setVisibility(View.GONE);
            }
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
        // A null list still counts one row, which getItemViewType turns into the no-data view.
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

    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView topBadge;
        TextView topTv;
        TextView deleteTv;
        TextView content;
        NineGridTestLayout layoutNineGrid;
        RelativeLayout videoRl;
        ImageView videoView;
        TagFlowLayout records;
        TextView time;

        public MyViewHolder(View itemView) {
            super(itemView);
            topBadge = (TextView) itemView.findViewById(R.id.user_an_li_top_badge);
            topTv = (TextView) itemView.findViewById(R.id.user_an_li_top_tv);
            deleteTv = (TextView) itemView.findViewById(R.id.user_an_li_delete_tv);
            content = (TextView) itemView.findViewById(R.id.user_an_li_content);
            layoutNineGrid = (NineGridTestLayout) itemView.findViewById(R.id.user_an_li_nine_grid);
            videoRl = (RelativeLayout) itemView.findViewById(R.id.user_an_li_video_rl);
            videoView = (ImageView) itemView.findViewById(R.id.user_an_li_video_view);
            records = (TagFlowLayout) itemView.findViewById(R.id.user_an_li_records);
            time = (TextView) itemView.findViewById(R.id.user_an_li_time);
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
