/*
 * Shows a ranking list in a RecyclerView, with one extra row after the entries that holds a
 * loading footer or, when the list is empty, a no-data view. getnumber gives the row count to both
 * getItemCount and getItemViewType, so the extra row sits at the last position. Each content row
 * reads the entry at its own position. The first three positions show a medal image and later ones
 * show their 1-based rank as text, followed by nickname, avatar and the sums value. refresh swaps
 * the list and redraws every row.
 */
package com.bellelia.ymgw.adapter;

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
import com.bellelia.ymgw.bean.RankBean;
import com.bellelia.ymgw.utils.GlideLoadUtils;
import com.bellelia.ymgw.view.CircleImageView;

import java.util.List;

/**
 * 排名
 */
public class MyRankingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * getItemViewType reads this without a null check, so it must hold a list (possibly empty)
     * before rows are laid out; only getnumber tolerates null.
     */
    List<RankBean.DataBean.ListBean> list;
    LinearLayoutManager layoutManager;

    /**
     * View types are content rows, the trailing footer, and the single no-data row shown when the
     * list is empty.
     */
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;



    public MyRankingAdapter(Context context, List<RankBean.DataBean.ListBean> list, LinearLayoutManager layoutManager) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
    }

    //重写getItemViewType()函数 添加滑到底部的函数
    @Override
    public int getItemViewType(int position) {

        // An empty list gives a count of 1, so position 0 becomes the no-data row instead of a
        // footer.
        if (list.size() == 0) {
            return TYPE_NODATA;
        } else {
            // 最后一个item设置为FooterView
            if (position == getnumber() - 1) {
                return TYPE_FOOTER;
            } else {
                return TYPE_CONTENT;
            }
        }
    }

    /**
     * Replaces the reference rather than copying it, then redraws all rows because no change
     * ranges are known.
     */
    public void refresh(List<RankBean.DataBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Footer and no-data holders are only inflated here; onBindViewHolder leaves them
        // untouched.
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(view);
        }
        if (viewType == TYPE_FOOTER) {
            View footView = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(footView);
        }else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_ranking, parent, false);
            return new MyViewHolder(view);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_NODATA) {

        } else if (getItemViewType(position) == TYPE_FOOTER) {

        } else {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // Positions 0 to 2 swap the rank text for a medal image. Both views are set each time
            // because holders are recycled between top and lower rows.
            if (position < 3) {
                //显示图标
                myViewHolder.rankImg.setVisibility(View.VISIBLE);
                myViewHolder.rankTv.setVisibility(View.GONE);
                //图片匹配
                if (position == 0) {
                    myViewHolder.rankImg.setImageDrawable(context.getResources().getDrawable(R.mipmap.achievement1));
                } else if (position == 1) {
                    myViewHolder.rankImg.setImageDrawable(context.getResources().getDrawable(R.mipmap.achievement2));
                } else if (position == 2) {
                    myViewHolder.rankImg.setImageDrawable(context.getResources().getDrawable(R.mipmap.achievement3));
                }
            } else {
                //显示序号
                myViewHolder.rankImg.setVisibility(View.GONE);
                myViewHolder.rankTv.setVisibility(View.VISIBLE);
                //赋值
                myViewHolder.rankTv.setText(""+(position+1));
            }

            //姓名
            myViewHolder.name.setText(list.get(position).getCreateNickname());
            //头像
            GlideLoadUtils.getInstance().glideLoad(context, list.get(position).getAvatar(),myViewHolder.avatar);

            //提成
            myViewHolder.price.setText(""+list.get(position).getSums());

        }

        layoutManager.getChildCount();
        layoutManager.getItemCount();
        int lastPosition = layoutManager.findLastVisibleItemPosition();  //最后一个可见


    }


    @Override
    public int getItemCount() {

        return getnumber();
    }

    /**
     * One more than the entries, for the trailing footer; a null list still yields one row.
     */
    int getnumber() {
        if (list != null) {
            return list.size() + 1;  //末尾多加一个foot
        } else {
            return 1;  //只有一个foot
        }
    }


    /**
     * Holds the footer progress bar; nothing in this adapter shows or hides it.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View view) {
            super(view);
            contentLoadingProgressBar = (ContentLoadingProgressBar) view.findViewById(R.id.pb_progress);
        }
    }

    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View view) {
            super(view);
            noDataImg = (ImageView) view.findViewById(R.id.no_data_img);
        }
    }

    //MyViewHolder
    private class MyViewHolder extends RecyclerView.ViewHolder {



        //头像
        CircleImageView avatar;
        //数字序号
        TextView rankTv;
        //图标前三
        ImageView rankImg;
        //名称
        TextView name;
        //提成
        TextView price;


        /**
         * Looks up the rank, avatar, name and amount views once, so binding avoids repeated
         * searches.
         */
        public MyViewHolder(View view) {
            super(view);
            avatar = (CircleImageView) view.findViewById(R.id.avatar);
            rankTv = (TextView) view.findViewById(R.id.rank_tv);
            rankImg = (ImageView) view.findViewById(R.id.rank_img);
            name = (TextView) view.findViewById(R.id.name);
            price = (TextView) view.findViewById(R.id.price);
        }
    }

}
