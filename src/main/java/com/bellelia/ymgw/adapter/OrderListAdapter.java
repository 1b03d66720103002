/*
 * Lists orders in a RecyclerView with one trailing row, which is a loading footer, or a no-data
 * view when the list is empty. A single status given at construction applies to every row and
 * decides the status label and which amount is shown. A ratio string, "1" until refresh(String)
 * replaces it, turns each order price into an expected amount for status 1. Rows of type 1 are
 * project orders showing total and paid-in amounts, and rows of type 2 are card orders with those
 * amounts hidden. Tapping a row opens a detail screen for that order number, with the screen
 * chosen by type.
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
import com.bellelia.ymgw.activity.ConfirmationOfCardActivity;
import com.bellelia.ymgw.activity.ConfirmationOfOrderActivity;
import com.bellelia.ymgw.bean.GuWenOrderListBean;
import com.bellelia.ymgw.utils.StringUtil;

import java.math.BigDecimal;
import java.util.List;

/**
 * 订单列表
 */
public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<GuWenOrderListBean.DataBean.RowsBean> list;
    LinearLayoutManager layoutManager;
    /**
     * Fixed for the adapter's lifetime; every row reads this one value rather than a status of its
     * own.
     */
    int status;
    private boolean isCancel;

    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;

    /**
     * Kept as text and parsed at each bind of a status-1 project row, so a non-numeric value
     * throws NumberFormatException there.
     */
    String ratio = "1";


    /**
     * status has no setter, so a different status needs a new adapter.
     */
    public OrderListAdapter(Context context, List<GuWenOrderListBean.DataBean.RowsBean> list, LinearLayoutManager layoutManager, int status) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.status = status;
    }

    //重写getItemViewType()函数 添加滑到底部的函数
    @Override
    public int getItemViewType(int position) {

        // The count is 1 when the list is empty, so position 0 is the no-data row.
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
     * Replaces the list reference and redraws every row.
     */
    public void refresh(List<GuWenOrderListBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Redraws all rows so that status-1 amounts are recalculated with the new ratio.
     */
    public void refresh(String ratio) {
        this.ratio = ratio;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only the content layout has bound fields; footer and no-data views are inflated and left
        // as they are.
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(view);
        }
        if (viewType == TYPE_FOOTER) {
            View footView = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(footView);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_order, parent, false);
            return new MyViewHolder(view);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_NODATA) {

        } else if (getItemViewType(position) == TYPE_FOOTER) {

        } else {
            MyViewHolder myViewHolder = (MyViewHolder) holder;


            //项目订单
            if (list.get(position).getType() == 1) {
                //复用的条目可能被卡订单隐藏过
                myViewHolder.prepaymentTv.setVisibility(View.VISIBLE);
                myViewHolder.prepayment.setVisibility(View.VISIBLE);
                myViewHolder.price.setVisibility(View.VISIBLE);
                myViewHolder.statusTv.setVisibility(View.VISIBLE);
                // Statuses 2, 3 and 4 have their own labels; any other value, 1 included, gets the
                // fallback label.
                if (status == 2) {
                    myViewHolder.statusTv.setText("已完成");
                } else if (status == 3) {
                    myViewHolder.statusTv.setText("已下款");
                } else if (status == 4) {
                    myViewHolder.statusTv.setText("待尾款");
                } else {
                    myViewHolder.statusTv.setText("待到账");
                }
                //展示订单信息
                //名称
                myViewHolder.orderName.setText("" + list.get(position).getProjectName());
                //订单号
                myViewHolder.orderNumber.setText("订单编号：" + list.get(position).getOrderNum());
                //下单日期
                myViewHolder.time.setText("下单时间：" + StringUtil.longToDateStr(list.get(position).getCreateTime()));

                //整体费用
                myViewHolder.price.setText("总费用：¥" + list.get(position).getOrderPrice());
                //到账费用

                if (status == 4) {
                    myViewHolder.prepayment.setText("¥" + list.get(position).getFirstMoney());
                    myViewHolder.prepaymentTv.setText("预付金：");
                }else if (status == 1) {

                    // The expected amount is order price times ratio, rounded half up to cents.
                    // For example, a price of 199 with ratio "0.5" gives 99.50, and 2.01 with "0.5"
                    // gives 1.01. The ratio is taken at its decimal value and the product is exact,
                    // so setScale is what trims the result to two places.
                    BigDecimal orderPrice = new BigDecimal(list.get(position).getOrderPrice());
                    BigDecimal rate = BigDecimal.valueOf(Double.parseDouble(ratio));

                    BigDecimal expected = orderPrice.multiply(rate);

                    //按比例计算应到账金额
                    myViewHolder.prepayment.setText("¥" +expected.setScale(2, BigDecimal.ROUND_HALF_UP));

                    myViewHolder.prepaymentTv.setText("应到账：");
                } else {
                    //实际到账金额
                    myViewHolder.prepayment.setText("¥" + list.get(position).getIncomeMoney());

                    myViewHolder.prepaymentTv.setText("实际到账：");
                }


                // Opens the project order detail, passing the order number under the orderNum key.
                myViewHolder.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent().putExtra("orderNum", list.get(position).getOrderNum()).setClass(context, ConfirmationOfOrderActivity.class));
                    }
                });

            } else if (list.get(position).getType() == 2) {
                //卡订单
                myViewHolder.prepaymentTv.setVisibility(View.GONE);
                myViewHolder.prepayment.setVisibility(View.GONE);

                myViewHolder.price.setVisibility(View.GONE);

                //展示订单信息
                //名称
                myViewHolder.orderName.setText("" + list.get(position).getCardName());
                //订单号
                myViewHolder.orderNumber.setText("订单编号：" + list.get(position).getOrderNum());
                //下单日期
                myViewHolder.time.setText("下单时间：" + StringUtil.longToDateStr(list.get(position).getCreateTime()));


                // Status 2 shows its label, while status 3 sets its label but hides it. Other
                // statuses leave statusTv as this branch found it.
                if (status == 2) {
                    myViewHolder.statusTv.setText("已完成");
                    myViewHolder.statusTv.setVisibility(View.VISIBLE);
                } else if (status == 3) {
                    myViewHolder.statusTv.setText("已下款");
                    myViewHolder.statusTv.setVisibility(View.GONE);
                }


                // Opens the card detail, passing the order number under the cardNum key.
                myViewHolder.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent().putExtra("cardNum", list.get(position).getOrderNum()).setClass(context, ConfirmationOfCardActivity.class));
                    }
                });
            }

        }

        layoutManager.getChildCount();
        layoutManager.getItemCount();
        int lastPosition = layoutManager.findLastVisibleItemPosition();  //最后一个可见


    }


    /**
     * Delegates to getnumber, so the count and getItemViewType agree on where the extra row is.
     */
    @Override
    public int getItemCount() {

        return getnumber();
    }

    /**
     * The extra row is the footer or, for an empty list, the no-data view; a null list still
     * counts one row.
     */
    int getnumber() {
        if (list != null) {
            return list.size() + 1;  //末尾多加一个foot
        } else {
            return 1;  //只有一个foot
        }
    }


    /**
     * Footer holder; its progress bar is looked up but never driven here.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View view) {
            super(view);
            contentLoadingProgressBar = (ContentLoadingProgressBar) view.findViewById(R.id.pb_progress);
        }
    }

    /**
     * No-data holder; the image is looked up but not changed.
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View view) {
            super(view);
            noDataImg = (ImageView) view.findViewById(R.id.no_data_img);
        }
    }

    //MyViewHolder
    private class MyViewHolder extends RecyclerView.ViewHolder {


        //标题
        private TextView orderName;
        //订单号
        private TextView orderNumber;
        //下单日期
        private TextView time;
        //订单状态
        private TextView statusTv;


        //点击区域
        private LinearLayout ll;
        //整体费用
        private TextView price;

        //到账费用
        private TextView prepayment;

        //到账费用文字
        private TextView prepaymentTv;


        /**
         * Looks up every view once; ll is the whole tappable area of the row.
         */
        public MyViewHolder(View view) {
            super(view);



            ll = (LinearLayout) view.findViewById(R.id.ll);

            orderName = (TextView) view.findViewById(R.id.order_name);
            orderNumber = (TextView) view.findViewById(R.id.order_number);
            time = (TextView) view.findViewById(R.id.c_time);

            price = (TextView) view.findViewById(R.id.price);

            statusTv = (TextView) view.findViewById(R.id.status_tv);

            prepayment = (TextView) view.findViewById(R.id.prepayment);

            prepaymentTv = (TextView) view.findViewById(R.id.prepayment_tv);

        }
    }

}
