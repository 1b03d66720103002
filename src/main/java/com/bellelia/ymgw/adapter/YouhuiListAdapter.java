/*
 * Adapts a list of coupon rows into a RecyclerView with the same layout as the other list
 * adapters: content rows, then one footer, or a single no-data row when the list is null or empty.
 * The status string fixed at construction switches every content row between two presentations.
 * With "0" a row shows a share action, and the last content row also links to
 * YouhuiInvalidListActivity; any other value shows an expired image instead. Coupon type 1 picks
 * the full-reduction styling with a minimum-spend line. Taps open either a WebActivity share page
 * or YouhuiDetailActivity, each built from the tapped row's fields.
 */
package com.bellelia.ymgw.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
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
import com.bellelia.ymgw.activity.WebActivity;
import com.bellelia.ymgw.activity.YouhuiDetailActivity;
import com.bellelia.ymgw.activity.YouhuiInvalidListActivity;
import com.bellelia.ymgw.bean.YouhuiListBean;
import com.bellelia.ymgw.listener.MyOnItemCallBackListener;
import com.bellelia.ymgw.utils.ActivityUtils;
import com.bellelia.ymgw.utils.SPUtils;

import java.util.List;

public class YouhuiListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * The "0" default is always replaced by the constructor argument; only the exact string "0"
     * selects the share-enabled presentation.
     */
    String status = "0";
    List<YouhuiListBean.DataBean.RowsBean> list;
    LinearLayoutManager layoutManager;
    MyOnItemCallBackListener myOnItemCallBackListener;
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;


    public YouhuiListAdapter(Context context, String status, LinearLayoutManager layoutManager, List<YouhuiListBean.DataBean.RowsBean> list, MyOnItemCallBackListener myOnItemCallBackListener) {
        this.context = context;
        this.status = status;
        this.list = list;
        this.layoutManager = layoutManager;
        this.myOnItemCallBackListener = myOnItemCallBackListener;
    }

    public void refresh(List<YouhuiListBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Null is checked here as well as in getnumber, so a null list renders one no-data row
        // instead of throwing.
        if (list == null || list.size() == 0) {
            return TYPE_NODATA;
        } else if (position == getnumber() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_CONTENT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate;
        if (viewType == TYPE_NODATA) {
            inflate = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(inflate);
        } else if (viewType == TYPE_FOOTER) {
            inflate = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(inflate);
        } else {
            inflate = LayoutInflater.from(context).inflate(R.layout.item_youhui, parent, false);
            return new MyViewHolder(inflate);
        }

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_NODATA) {
        } else if (getItemViewType(position) == TYPE_FOOTER) {

        } else {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // Only the last content row gets the link to the invalid-coupon list. With five rows
            // that is position 4, because the footer sits at 5. Every other path hides the link,
            // since recycled holders may still have it visible.
            if (status.equals("0")) {
                if (position == list.size() - 1) {
                    myViewHolder.goInvalid.setVisibility(View.VISIBLE);
                    myViewHolder.goInvalid.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent().setClass(context, YouhuiInvalidListActivity.class));
                        }
                    });
                } else {
                    myViewHolder.goInvalid.setVisibility(View.GONE);
                }
            } else {
                myViewHolder.goInvalid.setVisibility(View.GONE);
            }
            // Type 1 gets the youhui2 text colour, the youhui_zl and youhui_zr backgrounds and a
            // visible minimum line. Every other type uses youhui1, youhui_l and youhui_r and hides
            // the minimum, since a reused holder may still show it.
            if (list.get(position).getType() == 1) {//1=满减劵，其余为立减劵
                myViewHolder.name.setText("满减劵");
                myViewHolder.fenxiangTv.setTextColor(context.getResources().getColor(R.color.youhui2));
                myViewHolder.llBg.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.youhui_zl));
                myViewHolder.clBg.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.youhui_zr));
                myViewHolder.minimum.setText("满" + list.get(position).getMinimum() + "可用");
                myViewHolder.minimum.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.name.setText("立减劵");
                myViewHolder.fenxiangTv.setTextColor(context.getResources().getColor(R.color.youhui1));
                myViewHolder.llBg.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.youhui_l));
                myViewHolder.clBg.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.youhui_r));
                myViewHolder.minimum.setVisibility(View.GONE);
            }

            // Share text and expired image are mutually exclusive, both driven by status alone.
            if (status.equals("0")) {
                myViewHolder.fenxiangTv.setVisibility(View.VISIBLE);
                myViewHolder.shixiaoImg.setVisibility(View.GONE);
            } else {
                myViewHolder.shixiaoImg.setVisibility(View.VISIBLE);
                myViewHolder.fenxiangTv.setVisibility(View.GONE);
            }
            // Prefixing with "" turns the amount into a String for setText.
            myViewHolder.priceTv.setText(""+list.get(position).getAmount());
            myViewHolder.body.setText(list.get(position).getName());
            // Dashes become dots and only the part before the first space is kept, so "yyyy-MM-dd
            // HH:mm:ss" shows as "yyyy.MM.dd". A value with no space is shown whole.
            myViewHolder.time.setText("有效期:" + list.get(position).getStartTime().replace("-", ".").split(" ")[0] + "~" + list.get(position).getEndTime().replace("-", ".").split(" ")[0]);
            // The remaining count is couponsNum minus receivedNum; for example 100 issued and 37
            // received shows 37 claimed and 63 left.
            myViewHolder.number.setText("已有" + list.get(position).getReceivedNum() + "人领取该优惠券，还剩" + (list.get(position).getCouponsNum() - list.get(position).getReceivedNum()) + "张");

            // The share page URL carries the row's user name, amount, name, formatted date range,
            // received count and conversion code, appended as plain concatenation. It also carries
            // the invite code stored under "INVITECODE" (default empty) and the same type-1 label
            // rule used above. The extras "more" = 0 and "title" go along with it.
            myViewHolder.fenxiangTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity starts only when ActivityUtils.isFastClick() returns true; the
                    // detail tap below uses the same gate.
                    if (ActivityUtils.isFastClick()) {
                        context.startActivity(new Intent(context, WebActivity.class)
                                .putExtra("url", "https://help.example/help_center/Coupon.html?name=" + list.get(position).getUserName() + "&" +
                                        "money=" + list.get(position).getAmount() + "&" +
                                        "subsidy=" + list.get(position).getName() + "&" +
                                        "time=" + list.get(position).getStartTime().replace("-", ".").split(" ")[0] + "~" + list.get(position).getEndTime().replace("-", ".").split(" ")[0] + "&" +
                                        "number=" + list.get(position).getReceivedNum() + "&" +
                                        "invite=" + SPUtils.get(context, "INVITECODE", "") + "&" +
                                        "conversionCode=" + list.get(position).getConversionCode() + "&" +
                                        "coupon=" + (list.get(position).getType() == 1 ? "满减劵" : "立减劵"))
                                .putExtra("more", 0)
                                .putExtra("title", "优惠券"));
                    }
                }
            });
           // Most detail extras are Strings, but type and gainType keep their getter types, so the
           // receiver must read them accordingly. couponsNum carries the remaining count rather
           // than the total. startTime and endTime drop only the time part and keep their dashes,
           // unlike the displayed range.
           myViewHolder.onlickLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ActivityUtils.isFastClick()) {
                        context.startActivity(new Intent()
                                .putExtra("couponsId", "" + list.get(position).getId())
                                .putExtra("type", list.get(position).getType())
                                .putExtra("name", "" + list.get(position).getName())
                                .putExtra("amount", "" + list.get(position).getAmount())
                                .putExtra("minimum", "" + list.get(position).getMinimum())
                                .putExtra("couponsNum", "" + (list.get(position).getCouponsNum() - list.get(position).getReceivedNum()))
                                .putExtra("startTime", list.get(position).getStartTime().split(" ")[0])
                                .putExtra("endTime", list.get(position).getEndTime().split(" ")[0])
                                .putExtra("gainType", list.get(position).getGainType())
                                .putExtra("conversionCode", "" + list.get(position).getConversionCode())


                                .setClass(context, YouhuiDetailActivity.class));
                    }
                }
            });

        }

        layoutManager.getChildCount();

        //  所有项
        layoutManager.getItemCount();

        layoutManager.findLastVisibleItemPosition();

    }

    /**
     * Looks up each coupon item view once per inflated layout so binding does no further view
     * lookups.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView shixiaoImg;
        TextView priceTv;
        TextView name;
        TextView body;
        TextView time;
        TextView minimum;
        TextView fenxiangTv;
        TextView number;
        TextView goInvalid;
        LinearLayout llBg;
        ConstraintLayout clBg;
        LinearLayout onlickLL;

        public MyViewHolder(View view) {
            super(view);
            shixiaoImg = view.findViewById(R.id.shixiao_img);
            priceTv = view.findViewById(R.id.price_tv);
            name = view.findViewById(R.id.name);
            body = view.findViewById(R.id.body);
            time = view.findViewById(R.id.time);
            minimum = view.findViewById(R.id.minimum);
            fenxiangTv = view.findViewById(R.id.fenxiang_tv);
            number = view.findViewById(R.id.number);
            goInvalid = view.findViewById(R.id.go_invalid);
            llBg = view.findViewById(R.id.ll_bg);
            clBg = view.findViewById(R.id.cl_bg);
            onlickLL = view.findViewById(R.id.onlick_ll);
        }
    }

    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View view) {
            super(view);
            contentLoadingProgressBar = view.findViewById(R.id.pb_progress);
        }
    }

    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View view) {
            super(view);
            noDataImg = view.findViewById(R.id.no_data_img);
        }
    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * One extra slot covers the footer, or the lone no-data row when the list is empty; a null
     * list yields exactly 1.
     */
    int getnumber() {
        if (list != null) {
            return list.size() + 1;
        } else return 1;
    }
}
