/*
 * Shows evaluations with one extra position at the end. When the list has items, that last
 * position is the loading footer; when it is null or empty, the only position is the no-data view.
 * A row binds read-only stars, an image grid parsed from a comma list, a level badge, the avatar,
 * nickname, content and formatted time. Each of these is set or hidden on every bind because
 * holders are recycled. Inflation and image loading use context, and refresh swaps the list and
 * redraws.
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
import com.bellelia.ymgw.bean.GuWenEvaluate;
import com.bellelia.ymgw.utils.GlideLoadUtils;
import com.bellelia.ymgw.utils.StringUtil;
import com.bellelia.ymgw.view.CircleImageView;
import com.bellelia.ymgw.view.RatingBar;
import com.bellelia.ymgw.widget.NineGridTestLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * All evaluations of one user, then one loading footer; an empty list shows a single no-data row.
 * Each row is drawn like an evaluation on the counselor's page: avatar, nickname, level badge,
 * read-only stars, content, images and time.
 */
public class MyEvaluateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    Context context;
    /**
     * May be null; getnumber and getItemViewType both handle that.
     */
    List<GuWenEvaluate.DataBean.RowsBean> list;
    /**
     * Read on every bind for its child count, item count and last visible position.
     */
    LinearLayoutManager layoutManager;
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;

    public MyEvaluateAdapter(Activity activity, Context context, List<GuWenEvaluate.DataBean.RowsBean> list, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
    }

    /**
     * Replaces the list reference and rebinds every row. Null or empty shows the no-data row.
     */
    public void refresh(List<GuWenEvaluate.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Checked before the footer test because, for an empty list, getnumber() - 1 is also 0,
        // and position 0 must be the no-data view.
        if (list == null || list.size() == 0) {
            return TYPE_NODATA;
        }
        // For example, with three evaluations getnumber() is 4, so position 3 is the footer.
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
            View view = LayoutInflater.from(context).inflate(R.layout.item_my_evaluate_row, parent, false);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The no-data and footer layouts are static, so nothing is bound for them.
        if (getItemViewType(position) == TYPE_NODATA) {

        } else if (getItemViewType(position) == TYPE_FOOTER) {

        } else {
            MyViewHolder myHolder = (MyViewHolder) holder;
            // position is below list.size() here, because the footer and no-data positions were
            // handled above.
            GuWenEvaluate.DataBean.RowsBean bean = list.get(position);

            // The stars only show the grade, in whole steps.
            myHolder.ratingBar.setClickable(false);
            myHolder.ratingBar.setStepSize(RatingBar.StepSize.Full);
            // Shows getGradeNum() on the stars, using the whole steps set just above.
            myHolder.ratingBar.setStar(bean.getGradeNum());

            // evaluateImg is a comma-separated URL list; empty entries are skipped. The grid is
            // hidden when no image is left, because the holder may have shown images before.
            List<String> evaluateImg = new ArrayList<String>();
            if (bean.getEvaluateImg() != null) {
                // For example, "a.jpg, ,b.jpg" splits into "a.jpg", " " and "b.jpg", and trimming
                // gives [a.jpg, b.jpg]. String.split also drops trailing empty entries, so a
                // trailing comma adds nothing.
                for (String s : bean.getEvaluateImg().split(",")) {
                    if (!StringUtil.isEmpty(s.trim())) {
                        evaluateImg.add(s.trim());
                    }
                }
            }
            if (evaluateImg.size() > 0) {
                myHolder.layoutNineGrid.setVisibility(View.VISIBLE);
                myHolder.layoutNineGrid.setIsShowAll(true);
                myHolder.layoutNineGrid.setUrlList(evaluateImg);
            } else {
                // Hidden rather than left as it was, so a recycled row does not show another
                // evaluation's images.
                myHolder.layoutNineGrid.setVisibility(View.GONE);
            }

            // Level is numeric text: up to 10 uses lv1, 11-20 lv2, 21-30 lv3, 31-40 lv4, above
            // 40 lv5. No level hides the badge.
            if (!StringUtil.isEmpty(bean.getLevel())) {
                myHolder.level.setVisibility(View.VISIBLE);
                // parseInt throws NumberFormatException for text that is not a plain integer, such
                // as "12a" or " 12". For example, "25" fails the <=10 and <=20 tests and stops at
                // <=30, giving lv3. Zero and negative values fall into lv1.
                int level = Integer.parseInt(bean.getLevel());
                if (level <= 10) {
                    myHolder.level.setBackgroundResource(R.mipmap.lv1);
                } else if (level <= 20) {
                    myHolder.level.setBackgroundResource(R.mipmap.lv2);
                } else if (level <= 30) {
                    myHolder.level.setBackgroundResource(R.mipmap.lv3);
                } else if (level <= 40) {
                    myHolder.level.setBackgroundResource(R.mipmap.lv4);
                } else {
                    myHolder.level.setBackgroundResource(R.mipmap.lv5);
                }
            } else {
                // Hidden so that a recycled row does not keep the previous badge.
                myHolder.level.setVisibility(View.GONE);
            }

            GlideLoadUtils.getInstance().glideLoadAvatar(context, bean.getUserAvatar(), myHolder.avatar);
            myHolder.nameTv.setText(bean.getNickname());
            myHolder.content.setText(bean.getContent());
            // getCreateTime() is formatted by StringUtil.stringYMDtimeH before it is shown.
            myHolder.time.setText(StringUtil.stringYMDtimeH(bean.getCreateTime()));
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
        CircleImageView avatar;
        TextView nameTv;
        TextView level;
        RatingBar ratingBar;
        TextView content;
        NineGridTestLayout layoutNineGrid;
        TextView time;

        public MyViewHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.my_evaluate_avatar);
            nameTv = (TextView) itemView.findViewById(R.id.my_evaluate_name_tv);
            level = (TextView) itemView.findViewById(R.id.my_evaluate_level);
            ratingBar = (RatingBar) itemView.findViewById(R.id.my_evaluate_rating_bar);
            content = (TextView) itemView.findViewById(R.id.my_evaluate_content);
            layoutNineGrid = (NineGridTestLayout) itemView.findViewById(R.id.my_evaluate_nine_grid);
            time = (TextView) itemView.findViewById(R.id.my_evaluate_time);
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
