/*
 * Backs a RecyclerView of invited users and always adds one row beyond the data: a loading footer
 * after the last user, or, when the list is null or empty, a single no-data row. getnumber gives
 * that count, getItemViewType compares each position with it, and onCreateViewHolder inflates the
 * matching layout. Content rows show nickname, a status label, a cleaned phone number and the
 * avatar. Tapping a row opens a private RongIM conversation with that user.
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
import com.bellelia.ymgw.bean.InvitationList;
import com.bellelia.ymgw.listener.MyOnItemCallBackListener;
import com.bellelia.ymgw.utils.ActivityUtils;
import com.bellelia.ymgw.utils.GlideLoadUtils;
import com.bellelia.ymgw.view.CircleImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class InvitationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<InvitationList.DataBean> list;
    LinearLayoutManager layoutManager;
    MyOnItemCallBackListener myOnItemCallBackListener;


    private static final int TYPE_CONTENT = 0;//类型1，子项
    private static final int TYPE_FOOTER = 1;//类型2， footer加载更多
    private static final int TYPE_NODATA = 2;//类型3

    /**
     * layoutManager must be non-null because every bind queries it.
     */
    public InvitationListAdapter(Context context, LinearLayoutManager layoutManager, List<InvitationList.DataBean> list, MyOnItemCallBackListener myOnItemCallBackListener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.myOnItemCallBackListener = myOnItemCallBackListener;

    }

    /**
     * Keeps the passed list object and redraws all rows, which also works out the footer and
     * no-data types again.
     */
    public void refresh(List<InvitationList.DataBean> list) {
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
            // With no data getnumber returns 1, so exactly one row exists and it is the no-data
            // row.
            return TYPE_NODATA;
        } else {
            // With 5 users getnumber is 6, so positions 0 to 4 are content and position 5 is the
            // footer.
            if (position == getnumber() - 1) {
                return TYPE_FOOTER;
            } else {
                return TYPE_CONTENT;
            }
        }
    }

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
        View view = LayoutInflater.from(context).inflate(R.layout.item_invitation, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Footer and no-data layouts have nothing to bind; only content rows reach the cast below,
        // which holds because the content type always gets a MyViewHolder.
        if (getItemViewType(position) == TYPE_NODATA || getItemViewType(position) == TYPE_FOOTER) {

        } else {
            final MyViewHolder holder1 = (MyViewHolder) holder;
            holder1.name.setText(list.get(position).getNickname());

            // Codes other than 1 to 3 clear the text so a recycled row does not keep another
            // user's label.
            if (list.get(position).getStatus() == 1) {
                holder1.statusTv.setText("未登录");
            } else if (list.get(position).getStatus() == 2) {
                holder1.statusTv.setText("有效");
            } else if (list.get(position).getStatus() == 3) {
                holder1.statusTv.setText("禁用");
            } else {
                holder1.statusTv.setText("");
            }
            // phone must be non-null. Dashes go first, then +86, then surrounding spaces: "+86
            // 123-4567" becomes "+86 1234567", then " 1234567", then "1234567".
            holder1.phone.setText(list.get(position).getPhone().replace("-","").replace("+86","").trim());
            GlideLoadUtils.getInstance().glideLoadAvatar(context, list.get(position).getAvatar(), holder1.nameLogo);

            // position is captured when the row is bound, and the click reads the list at that
            // index when tapped.
            holder1.onlickLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The conversation opens only when ActivityUtils.isFastClick() returns true;
                    // the id is turned into text by concatenation, and the nickname is passed as
                    // the title.
                    if (ActivityUtils.isFastClick()){
                        RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, (list.get(position).getId()+""), list.get(position).getNickname());

                    }

                }
            });


        }

        int childCount = layoutManager.getChildCount();//可见的列表中的item个数
        int itemCount =  layoutManager.getItemCount();//itm总个数
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();//当前看到的最后一个item

    }

    @Override
    public int getItemCount() {
        // Always one more than the data size, as getnumber computes it.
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

        CircleImageView nameLogo;
        TextView name, phone, statusTv;
        LinearLayout onlickLL;

        public MyViewHolder(View itemView) {
            super(itemView);
            nameLogo = itemView.findViewById(R.id.nameLogo);
            name = itemView.findViewById(R.id.name);
            phone = itemView.findViewById(R.id.phone);
            statusTv = itemView.findViewById(R.id.status_tv);
            onlickLL = itemView.findViewById(R.id.onlick_ll);
        }
    }


}
