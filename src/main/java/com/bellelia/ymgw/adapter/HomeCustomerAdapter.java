/*
 * Builds one card per customer row. Each card shows an avatar, a fallback-chosen name, a sex
 * label, the getWeixin and phone values, a colored status, and one inflated tag per
 * comma-separated product name. Tapping the card or its detail button opens CustomerDetailActivity
 * with the row's id as a string extra. setList swaps the backing list and redraws all rows.
 */
package com.bellelia.ymgw.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelia.ymgw.R;
import com.bellelia.ymgw.activity.CustomerDetailActivity;
import com.bellelia.ymgw.bean.HomeCustomerBean;
import com.bellelia.ymgw.listener.MyOnItemCallBackListener;
import com.bellelia.ymgw.utils.GlideLoadUtils;
import com.bellelia.ymgw.utils.StringUtil;
import com.bellelia.ymgw.view.CircleImageView;

import java.util.List;

public class HomeCustomerAdapter extends RecyclerView.Adapter<HomeCustomerAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Must not be null, because getItemCount reads its size; setList replaces the reference
     * instead of copying the list.
     */
    private List<HomeCustomerBean.DataBean.RowsBean> mDatas;
    private String id;
    private MyOnItemCallBackListener listener;

    public HomeCustomerAdapter(Activity mContext, List<HomeCustomerBean.DataBean.RowsBean> mDatas, MyOnItemCallBackListener listener) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.id = id;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_customer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The whole card and the detail button start the same screen with the same "id" extra.
        holder.cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent()
                        .putExtra("id", "" + mDatas.get(position).getId())
                        .setClass(mContext, CustomerDetailActivity.class));
            }
        });
        holder.goDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent()
                        .putExtra("id", "" + mDatas.get(position).getId())
                        .setClass(mContext, CustomerDetailActivity.class));
            }
        });
        // Avatar loading is handed to GlideLoadUtils, which puts the image into holder.avatar.
        GlideLoadUtils.getInstance().glideLoadAvatar(this.mContext, mDatas.get(position).getAvatar(), holder.avatar);
        // The name falls back from getName to getNickname to "未知"; StringUtil.isEmpty decides what
        // counts as missing.
        if (!StringUtil.isEmpty(mDatas.get(position).getName())) {
            holder.name.setText(mDatas.get(position).getName());
        } else if (!StringUtil.isEmpty(mDatas.get(position).getNickname())) {
            holder.name.setText(mDatas.get(position).getNickname());
        } else {
            holder.name.setText("未知");
        }
        // A sex code of 1 shows "男" and 2 shows "女"; any other value, including 0, shows "未知".
        if (mDatas.get(position).getSex() == 1) {
            holder.sex.setText("男");
        } else if (mDatas.get(position).getSex() == 2) {
            holder.sex.setText("女");
        } else {
            holder.sex.setText("未知");
        }
        holder.wx.setText(mDatas.get(position).getWeixin());
        holder.phone.setText(mDatas.get(position).getPhone());

        // "已成交" uses color customer3, "不成交" uses customer4, and any other status uses customer1. A
        // null status leaves the status view's text and color as they were.
        if (mDatas.get(position).getStatusStr() != null) {
            if (mDatas.get(position).getStatusStr().equals("已成交")) {
                holder.status.setTextColor(mContext.getResources().getColor(R.color.customer3));
            } else if (mDatas.get(position).getStatusStr().equals("不成交")) {
                holder.status.setTextColor(mContext.getResources().getColor(R.color.customer4));
            } else {
                holder.status.setTextColor(mContext.getResources().getColor(R.color.customer1));
            }
            holder.status.setText(mDatas.get(position).getStatusStr());
        }
        //项目
        holder.pLL.removeAllViews();
        // The container is emptied just above because holders are recycled, so tags from an
        // earlier row would otherwise pile up. "A,B,C" gives three tags, and an empty string still
        // gives one empty tag.
        if (mDatas.get(position).getProductName() != null) {
            String[] strings = mDatas.get(position).getProductName().split(",");
            for (String s : strings) {
                // Inflating with a null parent drops the tag root's layout params, so the
                // LinearLayout applies its default params when adding it.
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_p_tv, null);
                TextView name = view.findViewById(R.id.name);
                name.setText(s);
                holder.pLL.addView(view);
            }
        }

    }

    /**
     * Replaces the list reference and redraws every row; no diffing is done.
     */
    public void setList(List<HomeCustomerBean.DataBean.RowsBean> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding does not repeat the findViewById
     * calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView goDetail;
        public CircleImageView avatar;
        public TextView name;
        public TextView sex;
        public TextView wx;
        public TextView phone;
        public LinearLayout pLL;
        public TextView status;
        public ConstraintLayout cl;

        public ViewHolder(View view) {
            super(view);
            goDetail = (TextView) view.findViewById(R.id.go_detail);
            avatar = (CircleImageView) view.findViewById(R.id.avatar_img);
            name = (TextView) view.findViewById(R.id.name);
            sex = (TextView) view.findViewById(R.id.sex);
            wx = (TextView) view.findViewById(R.id.wx);
            phone = (TextView) view.findViewById(R.id.phone);
            pLL = (LinearLayout) view.findViewById(R.id.p_ll);
            status = (TextView) view.findViewById(R.id.status);
            cl = (ConstraintLayout) view.findViewById(R.id.cl);
        }
    }
}
