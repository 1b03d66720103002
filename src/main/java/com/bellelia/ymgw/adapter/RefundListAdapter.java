/*
 * Shows a RecyclerView list of refund requests from RefundListBean.DataBean.RowsBean, with one
 * extra trailing row: a footer with a progress bar when entries exist, or a no-data view when the
 * list is null or empty. getnumber sets the row count and getItemViewType picks each row's kind
 * from it. onBindViewHolder fills content rows with the project, order number, amount and reason,
 * and shows a date header only at the first row of each day. That header logic compares each row
 * with the one before it, so the list is expected to be grouped by day. The more icon opens a
 * refund dialog that forwards agree or refuse with the row position to the RefundListener, and
 * tapping the order area opens ConfirmationOfOrderActivity for that order.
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
import com.bellelia.ymgw.activity.ConfirmationOfOrderActivity;
import com.bellelia.ymgw.bean.RefundListBean;
import com.bellelia.ymgw.listener.DialogRefundListener;
import com.bellelia.ymgw.listener.RefundListener;
import com.bellelia.ymgw.utils.ActivityUtils;
import com.bellelia.ymgw.utils.DialogUtil;
import com.bellelia.ymgw.utils.StringUtil;

import java.util.List;

public class RefundListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Kept as the caller's reference; null is allowed and produces one no-data row.
     */
    List<RefundListBean.DataBean.RowsBean> list;
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;
    LinearLayoutManager layoutManager;
    /**
     * Receives agree or refuse decisions from the refund dialog, keyed by adapter position; it
     * must be non-null before the dialog can be used.
     */
    RefundListener listener;


    public RefundListAdapter(Context context, LinearLayoutManager layoutManager, List<RefundListBean.DataBean.RowsBean> list, RefundListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;
    }

    /**
     * Replaces the list reference and rebinds all rows; the date headers are recomputed because
     * every row is bound again.
     */
    public void refresh(List<RefundListBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Checked before the footer test so that an empty list's only row is the no-data view.
        if (list == null || list.size() == 0) {
            return TYPE_NODATA;
        }
        // With n refunds the footer is at row n; for example, 5 refunds give content rows 0 to 4
        // and the footer at row 5.
        if (position == getnumber() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder built here must match the kind from getItemViewType, because content rows are
        // cast to MyViewHolder when bound.
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_refund_list, parent, false);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // No-data and footer rows carry no refund data to bind.
        if (getItemViewType(position) == TYPE_NODATA) {

        } else if (getItemViewType(position) == TYPE_FOOTER) {

        } else {
            MyViewHolder myHolder = (MyViewHolder) holder;
            // Show the date header only when the day differs from the previous row
            if (position == 0) {
                myHolder.time.setVisibility(View.VISIBLE);
            } else {
                // Both rows' creation times are reduced to a year-month-day string by
                // StringUtil.stringYMDtime, so two refunds on the same day compare equal and the
                // later one hides its header. For example, rows made at 09:00 and 17:00 on one day
                // show the header only on the first. Visibility is set on every path because
                // holders are reused.
                if (StringUtil.stringYMDtime(list.get(position).getCreateTime()).equals(StringUtil.stringYMDtime(list.get(position - 1).getCreateTime()))) {
                    myHolder.time.setVisibility(View.GONE);
                } else {
                    if (!StringUtil.stringYMDtime(list.get(position).getCreateTime()).equals(StringUtil.stringYMDtime(list.get(position - 1).getCreateTime()))) {
                        myHolder.time.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The date text is set even when the header is hidden, so it is correct if the holder
            // is later shown for a day-starting row.
            myHolder.time.setText(StringUtil.stringYMDtime(list.get(position).getCreateTime()));
            myHolder.title.setText(list.get(position).getProjectName());
            // The order number is shown after a fixed label, and the amount after a yuan sign,
            // both as plain string joins.
            myHolder.orderNumber.setText("订单编号：" + list.get(position).getOrderNum());
            myHolder.price.setText("¥" + list.get(position).getMoney());
            myHolder.bodyTv.setText(list.get(position).getRefundCause());


            // The dialog callbacks capture the bound position, so the listener gets the index into
            // the current list, not a refund id.
            myHolder.imgMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog opens only when ActivityUtils.isFastClick() returns true.
                    if (ActivityUtils.isFastClick()) {
                        DialogUtil.refund(context, new DialogRefundListener() {
                            @Override
                            public void agree() {
                                listener.agree(position);
                            }

                            @Override
                            public void refuse() {
                                listener.refuse(position);
                            }
                        });
                    }
                }
            });
            // Opens the order confirmation screen, passing this refund's order number as the
            // "orderNum" extra, again only when isFastClick() allows it.
            myHolder.orderLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ActivityUtils.isFastClick()) {
                        context.startActivity(new Intent()
                                .putExtra("orderNum",list.get(position).getOrderNum())
                                .setClass(context, ConfirmationOfOrderActivity.class));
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
        // One row is added beyond the refunds for the footer; a null list still gives one row for
        // the no-data view.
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


    /**
     * Caches every view of a refund row, including the date header and the two tap targets, so
     * rebinding does not search the layout.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView time;
        TextView title;
        TextView orderNumber;
        ImageView imgMore;
        TextView price;
        TextView bodyTv;
        LinearLayout orderLL;

        public MyViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.time);
            title = (TextView) itemView.findViewById(R.id.title);
            orderNumber = (TextView) itemView.findViewById(R.id.order_number);
            imgMore = (ImageView) itemView.findViewById(R.id.img_more);
            price = (TextView) itemView.findViewById(R.id.price);
            bodyTv = (TextView) itemView.findViewById(R.id.body_tv);
            orderLL = (LinearLayout) itemView.findViewById(R.id.order_ll);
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
