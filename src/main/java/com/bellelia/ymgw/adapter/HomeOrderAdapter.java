/*
 * Lists orders as rows showing name, phone, the ordered items one per line, the getConsultGetMoney
 * value and the order date. Tapping a row's detail button opens HomeOrderDetailActivity with that
 * order's number. setList swaps the backing list and redraws all rows.
 */
package com.bellelia.ymgw.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellelia.ymgw.R;
import com.bellelia.ymgw.activity.HomeOrderDetailActivity;
import com.bellelia.ymgw.bean.OrderListBean;
import com.bellelia.ymgw.listener.MyOnItemCallBackListener;

import java.util.List;

public class HomeOrderAdapter extends RecyclerView.Adapter<HomeOrderAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Must not be null, because getItemCount reads its size; setList replaces the reference.
     */
    private List<OrderListBean.DataBean.RowsBean> mDatas;
    private String id;
    private MyOnItemCallBackListener listener;

    public HomeOrderAdapter(Activity mContext, List<OrderListBean.DataBean.RowsBean> mDatas, MyOnItemCallBackListener listener) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.id = id;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The order number is turned into a string and sent under the extra "orderNum".
        holder.goDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent()
                        .putExtra("orderNum", "" + mDatas.get(position).getOrderNum())
                        .setClass(mContext, HomeOrderDetailActivity.class));
            }
        });
        holder.name.setText(mDatas.get(position).getName());
        holder.phone.setText(mDatas.get(position).getPhone());
        // Commas become line breaks, so "A,B" shows A and B on two lines; getOrderName must be
        // non-null here.
        holder.project.setText(mDatas.get(position).getOrderName().replace(",", "\n"));
        holder.price.setText(mDatas.get(position).getConsultGetMoney());
        holder.time.setText(mDatas.get(position).getOrderDate());
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setList(List<OrderListBean.DataBean.RowsBean> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Looks up each of the row's text views once, when the holder is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView goDetail;
        public TextView name;
        public TextView phone;
        public TextView project;
        public TextView price;
        public TextView time;

        public ViewHolder(View view) {
            super(view);
            goDetail = (TextView) view.findViewById(R.id.go_detail);
            name = (TextView) view.findViewById(R.id.name);
            phone = (TextView) view.findViewById(R.id.phone);
            project = (TextView) view.findViewById(R.id.project);
            price = (TextView) view.findViewById(R.id.price);
            time = (TextView) view.findViewById(R.id.time);
        }
    }
}
