/*
 * Backs a RecyclerView of entries showing avatar, consumer nickname, formatted creation time and
 * card name. It always adds one row beyond the data: a loading footer after the last entry, or a
 * single no-data row when the list is null or empty. getnumber supplies that count,
 * getItemViewType picks the type from it, and onCreateViewHolder inflates the matching layout.
 * Tapping a content row hands its position to the callback listener.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelia.ymgw.R;
import com.bellelia.ymgw.bean.MeiRenBean;
import com.bellelia.ymgw.listener.MyOnItemCallBackListener;
import com.bellelia.ymgw.utils.GlideLoadUtils;
import com.bellelia.ymgw.utils.StringUtil;
import com.bellelia.ymgw.view.CircleImageView;

import java.util.List;

public class MeiRenListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    String status = "0";
    List<MeiRenBean.DataBean.RowsBean> list;
    LinearLayoutManager layoutManager;
    MyOnItemCallBackListener myOnItemCallBackListener;


    private static final int TYPE_CONTENT = 0;//类型1，子项
    private static final int TYPE_FOOTER = 1;//类型2， footer加载更多
    private static final int TYPE_NODATA = 2;//类型3

    /**
     * layoutManager and myOnItemCallBackListener must be non-null: every bind queries the first,
     * and each row tap calls the second.
     */
    public MeiRenListAdapter(Context context, String status, LinearLayoutManager layoutManager, List<MeiRenBean.DataBean.RowsBean> list, MyOnItemCallBackListener myOnItemCallBackListener) {
        this.context = context;
        this.status = status;
        this.list = list;
        this.layoutManager = layoutManager;
        this.myOnItemCallBackListener = myOnItemCallBackListener;

    }

    /**
     * Keeps the passed list object and redraws; the footer and no-data types are worked out again
     * from it.
     */
    public void refresh(List<MeiRenBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 加入了一个脚布局
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        //根据position返回不同RecyclerView.ViewHolder
        if (list == null || list.size() == 0) {
            // Empty or null data makes getnumber return 1, so the only row is the no-data row.
            return TYPE_NODATA;
        } else {
            // With 3 entries getnumber is 4, so positions 0 to 2 are content and position 3 is the
            // footer.
            if (position == getnumber() - 1) {
                return TYPE_FOOTER;
            } else {
                return TYPE_CONTENT;
            }
        }
    }

    /**
     * Each viewType gets its own layout; any value other than no-data or footer falls through to
     * the content row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //这里根据viewType加载不同布局
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_meiren, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Footer and no-data rows carry static layouts; content rows always come from
        // MyViewHolder, so the cast below holds.
        if (getItemViewType(position) == TYPE_NODATA || getItemViewType(position) == TYPE_FOOTER) {

        } else {
            final MyViewHolder holder1 = (MyViewHolder) holder;

            GlideLoadUtils.getInstance().glideLoad(context, list.get(position).getAvatar(), holder1.avatarImg);

            holder1.name.setText(list.get(position).getConsumeNickname());

            holder1.time.setText(StringUtil.stringMdHm(list.get(position).getCreateTime()));
            holder1.card.setText(list.get(position).getCardName());


            // The bound position is captured here, so the callback receives the tapped row's
            // adapter position as it was at bind time.
            holder1.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    myOnItemCallBackListener.onItemCallBack(position);
                }
            });

        }

        int childCount = layoutManager.getChildCount();//可见的列表中的item个数
        int itemCount =  layoutManager.getItemCount();//itm总个数
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();//当前看到的最后一个item

    }

    @Override
    public int getItemCount() {
        // Always the data size plus one, so even an empty list shows one row.
        return getnumber();
    }

    /**
     * 数据条数加1，给脚布局留出位置
     * 如果只是简单返回list的size，那么就不会再加载foot
     */
    int getnumber() {
        if (list != null) {
            return list.size() + 1;
        } else {
            return 1;
        }
    }

    /**
     * 脚部布局
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {


        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View itemView) {
            super(itemView);
            contentLoadingProgressBar = itemView.findViewById(R.id.pb_progress);
        }
    }

    /**
     * 空白布局
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder {

        ImageView noDataImg;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            noDataImg = itemView.findViewById(R.id.no_data_img);
        }
    }


    /**
     * 子项布局
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Child views are looked up once per holder and reused across binds.
         */
        LinearLayout ll;

        CircleImageView avatarImg;
        TextView name, time, card;

        public MyViewHolder(View itemView) {
            super(itemView);
            ll = itemView.findViewById(R.id.ll);
            avatarImg = itemView.findViewById(R.id.avatar_img);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            card = itemView.findViewById(R.id.card);

        }
    }


}
