/*
 * Shows a customer's follow-up records as rows numbered from the list size down to 1. Each row
 * shows the follower's name, a status text and the follow time split into two views. Tapping the
 * status opens CustomerStatusDetailActivity with that record's id. refresh swaps the whole list
 * and redraws every row.
 */
package com.bellelia.ymgw.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellelia.ymgw.R;
import com.bellelia.ymgw.activity.CustomerStatusDetailActivity;
import com.bellelia.ymgw.bean.CustomerDetailBean;

import java.util.List;

public class CustomerDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * refresh replaces this reference rather than copying it; it must not be null, because
     * getItemCount reads its size.
     */
    List<CustomerDetailBean.DataBean.FollowRecordListBean> list;

    public CustomerDetailAdapter(Context context, List<CustomerDetailBean.DataBean.FollowRecordListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void refresh(List<CustomerDetailBean.DataBean.FollowRecordListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView adds the row itself but still applies the parent's
        // layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_head_customer_detail, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myHolder = ((MyViewHolder) holder);

        // The record's id is sent as a string extra named "id".
        myHolder.goStatusDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent()
                        .putExtra("id", ""+list.get(position).getId())
                        .setClass(context, CustomerStatusDetailActivity.class));
            }
        });

        // Numbers count down: with 3 records, positions 0, 1 and 2 show 3, 2 and 1.
        myHolder.number.setText("" + (list.size() - position));
        myHolder.name.setText(list.get(position).getFollowName());
        myHolder.goStatusDetail.setText(list.get(position).getStatusStr());
        try {
            // A follow time "A B" puts A in time1 and B in time2. With no space, time1 is set and
            // reading index 1 throws. A null time throws before either view is set. The catch
            // leaves whatever the views already showed.
            myHolder.time1.setText(list.get(position).getFollowTime().split(" ")[0]);
            myHolder.time2.setText(list.get(position).getFollowTime().split(" ")[1]);
        } catch (Exception e) {
            // follow time missing or without a time part
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        TextView goStatusDetail, number, time1, time2, name;

        public MyViewHolder(View itemView) {
            super(itemView);
            goStatusDetail = itemView.findViewById(R.id.go_status_detail);
            number = itemView.findViewById(R.id.number);
            time1 = itemView.findViewById(R.id.time1);
            time2 = itemView.findViewById(R.id.time2);
            name = itemView.findViewById(R.id.name);
        }
    }


}
