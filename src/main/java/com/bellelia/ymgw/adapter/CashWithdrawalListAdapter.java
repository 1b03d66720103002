/*
 * Lists withdrawal records in a RecyclerView with one trailing slot. getnumber counts the rows
 * plus one. getItemViewType makes the last position a loading footer or, for an empty list, makes
 * the only position a no-data placeholder, and onCreateViewHolder inflates the layout for that
 * type. onBindViewHolder fills content rows with a channel label, a colored status, the date and
 * the amount, and a tap opens CashWithdrawalDetailActivity with the row's fields as string extras.
 * refresh replaces the list and redraws everything.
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
import com.bellelia.ymgw.activity.CashWithdrawalDetailActivity;
import com.bellelia.ymgw.bean.CashWithdrawalBean;
import com.bellelia.ymgw.listener.MyOnItemCallBackListener;

import java.util.List;

public class CashWithdrawalListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<CashWithdrawalBean.DataBean.RowsBean> list;
    LinearLayoutManager layoutManager;

    /**
     * Type codes shared by getItemViewType and onCreateViewHolder; the values only need to be
     * distinct.
     */
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;

    MyOnItemCallBackListener myOnItemCallBackListener;

    public CashWithdrawalListAdapter(Context context, LinearLayoutManager layoutManager, List<CashWithdrawalBean.DataBean.RowsBean> list, MyOnItemCallBackListener myOnItemCallBackListener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.myOnItemCallBackListener = myOnItemCallBackListener;
    }

    /**
     * 刷新数据
     *
     * @param list
     */
    public void refresh(List<CashWithdrawalBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Tested before the footer case because an empty list gives a count of 1, which makes
        // position 0 also the last position.
        if (list.size() == 0) {  //无数据的时候
            return TYPE_NODATA;
        }
        // For 5 records the count is 6, so position 5 is the footer and positions 0 to 4 are
        // records.
        if (position == getnumber() - 1) {  //最后一个
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(view);
        }
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(view);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.item_cash_withdrawal, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer and no-data holders are left as inflated; only content rows are bound, and their
        // position indexes list directly.
        if (getItemViewType(position) != TYPE_NODATA && getItemViewType(position) != TYPE_FOOTER) {

            MyViewHolder myViewHolder = (MyViewHolder) holder;

            // bankType 1 shows the withdraw-to-bank-card label and 3 the withdraw-to-Alipay label;
            // any other value leaves the text view as it was.
            if (list.get(position).getBankType() == 1) {
                myViewHolder.name.setText("提现至银行卡");
            } else if (list.get(position).getBankType() == 3) {
                myViewHolder.name.setText("提现至支付宝");
            }
            // takeState 1, 2 and 3 show pending review, arrived and not approved, each with its
            // own color resource; other values set neither text nor color.
            if (list.get(position).getTakeState() == 1) {
                myViewHolder.status.setText("待审核");
                myViewHolder.status.setTextColor(context.getResources().getColor(R.color.shenhe));
            } else if (list.get(position).getTakeState() == 2) {
                myViewHolder.status.setText("已到账");
                myViewHolder.status.setTextColor(context.getResources().getColor(R.color.text_hint));
            } else if (list.get(position).getTakeState() == 3) {
                myViewHolder.status.setText("未通过");
                myViewHolder.status.setTextColor(context.getResources().getColor(R.color.color_red));
            }

            // Shows only the text before the first space, so a create time holding a date and a
            // time of day shows the date; without a space the whole string is shown.
            myViewHolder.time.setText(list.get(position).getCreateTime().split(" ")[0]);
            // The amount is appended after a minus sign as is, so a money value of 100.5 shows as
            // -100.5.
            myViewHolder.price.setText("-"+list.get(position).getMoney());

            myViewHolder.onlickLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every extra is made a string by appending an empty string, and type is
                    // always the literal 2, so the detail screen reads all of them as strings.
                    context.startActivity(new Intent()
                            .putExtra("id", list.get(position).getId()+"")
                            .putExtra("type","2")
                            .putExtra("price", list.get(position).getMoney()+"")
                            .putExtra("account", list.get(position).getCardCode()+"")
                            .putExtra("time", list.get(position).getCreateTime()+"")
                            .putExtra("status", list.get(position).getTakeState()+"")
                            .setClass(context, CashWithdrawalDetailActivity.class));
                }
            });
        }

        //可见的条数
        int childCount = layoutManager.getChildCount();
        //item总条目
        int totalItemCount = layoutManager.getItemCount();
        //最后一个可见的位置
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * Row count plus one for the footer or no-data slot; a null list still yields 1.
     */
    int getnumber() {
        if (list != null) {
            return list.size() + 1;
        }
        return 1;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name,time,status,price;
        /**
         * Tappable container of the row; its click opens the detail screen.
         */
        LinearLayout onlickLL;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            time = view.findViewById(R.id.time);
            status = view.findViewById(R.id.status);
            price = view.findViewById(R.id.price);
            onlickLL = view.findViewById(R.id.onlick_ll);
        }
    }

    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View footView) {
            super(footView);
            contentLoadingProgressBar = (ContentLoadingProgressBar) footView.findViewById(R.id.pb_progress);
        }
    }

    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View footView) {
            super(footView);
            noDataImg = (ImageView) footView.findViewById(R.id.no_data_img);
        }
    }

}
