/*
 * Adapts a list of wallet bill rows into a RecyclerView where row types depend on the list size.
 * getItemCount and getItemViewType both rely on getnumber, so the last position is always a footer
 * and an empty list collapses to a single no-data row. onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills only content rows. A content row gets a month header when its
 * year-month changes, an income or withdrawal look chosen by bill type, and a tap handler that
 * opens WalletDetailedActivity for that row. refresh swaps in a new list and rebinds everything.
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
import com.bellelia.ymgw.activity.WalletDetailedActivity;
import com.bellelia.ymgw.bean.WalletDetailListBean;
import com.bellelia.ymgw.listener.MyOnItemCallBackListener;
import com.bellelia.ymgw.utils.GlideLoadUtils;
import com.bellelia.ymgw.utils.StringUtil;
import com.bellelia.ymgw.view.CircleImageView;

import java.util.List;

public class WalletDetailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<WalletDetailListBean.DataBean.RowsBean> list;
    LinearLayoutManager layoutManager;
    MyOnItemCallBackListener myOnItemCallBackListener;
    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder and
     * onBindViewHolder; no-data takes precedence whenever the list is empty.
     */
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;


    public WalletDetailListAdapter(Context context, LinearLayoutManager layoutManager, List<WalletDetailListBean.DataBean.RowsBean> list,MyOnItemCallBackListener myOnItemCallBackListener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.myOnItemCallBackListener = myOnItemCallBackListener;
    }

    /**
     * Stores the given list reference itself and rebinds every row; footer and no-data positions
     * follow from the new size through getnumber.
     */
    public void refresh(List<WalletDetailListBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an empty list gives getnumber() = 1, so position 0 is no-data; three rows give
        // 4 items, positions 0 to 2 are content and 3 is the footer.
        if (list.size() == 0) {
            return TYPE_NODATA;
        } else if (position == getnumber() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_CONTENT;
        }
    }

    /**
     * The no-data and footer holders only look up their single view; nothing is bound into them
     * later.
     */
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
            inflate = LayoutInflater.from(context).inflate(R.layout.item_wallet_detailed, parent, false);
            return new MyViewHolder(inflate);
        }

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_NODATA) {
        } else if (getItemViewType(position) == TYPE_FOOTER) {

        } else {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // A month header (StringUtil.stringYM of createTime plus that row's own income and
            // expenditure totals) opens the first row and each row whose year-month differs from
            // the row above. For months A, A, B the header shows at 0 and 2 and is hidden at 1.
            // Visibility is set on every path because holders are recycled between positions.
            if (position == 0) {
                myViewHolder.monthallLL.setVisibility(View.VISIBLE);
                myViewHolder.timeTv.setText(StringUtil.stringYM(list.get(position).getCreateTime()));
                myViewHolder.contentTv.setText("收入: " + list.get(position).getSumIncome() + "元 | 支出: "+list.get(position).getSumExpenditure()+"元");
            } else {
                if (StringUtil.stringYM(list.get(position).getCreateTime()).equals(StringUtil.stringYM(list.get(position - 1).getCreateTime()))) {
                    myViewHolder.monthallLL.setVisibility(View.GONE);
                } else {
                    myViewHolder.monthallLL.setVisibility(View.VISIBLE);
                    myViewHolder.timeTv.setText(StringUtil.stringYM(list.get(position).getCreateTime()));
                    myViewHolder.contentTv.setText("收入: " + list.get(position).getSumIncome() + "元 | 支出: "+list.get(position).getSumExpenditure()+"元");
                }

            }
            // Bill type 2 hides the avatar, shows the name logo and a status label, and prints the
            // amount with "-" in black2. Every other bill type shows a Glide-loaded avatar and
            // prints "+" in color_red.
            if (list.get(position).getBillType() == 2) {
                myViewHolder.avatar.setVisibility(View.GONE);
                myViewHolder.nameLogo.setVisibility(View.VISIBLE);
                myViewHolder.statusTv.setVisibility(View.VISIBLE);
                myViewHolder.name.setText("申请提现");

                // The status suffix is chosen from type 1 to 4.
                if (list.get(position).getType() == 1) {//1=审核中
                    myViewHolder.statusTv.setText("(审核中)");
                } else if (list.get(position).getType() == 2) {
                    myViewHolder.statusTv.setText("(待打款)");
                } else if (list.get(position).getType() == 3) {
                    myViewHolder.statusTv.setText("(已驳回)");
                } else if (list.get(position).getType() == 4) {
                    myViewHolder.statusTv.setText("(已打款)");
                }
                myViewHolder.pricetv.setText("-" + list.get(position).getMoney());
                myViewHolder.pricetv.setTextColor(context.getResources().getColor(R.color.black2));
            } else {
                myViewHolder.avatar.setVisibility(View.VISIBLE);
                GlideLoadUtils.getInstance().glideLoadAvatar(context, list.get(position).getUserConsumeAvatar(), myViewHolder.avatar);
                myViewHolder.nameLogo.setVisibility(View.GONE);
                myViewHolder.statusTv.setVisibility(View.GONE);
                // The title depends on type 1, 2, 5, 7, 8 or 9; only type 1 prepends the
                // consumer's nickname.
                if (list.get(position).getType() == 1) {
                    myViewHolder.name.setText(list.get(position).getNicknameConsume() + "下单消费");
                } else if (list.get(position).getType() == 2) {
                    myViewHolder.name.setText("邀请成交分成");
                } else if (list.get(position).getType() == 5) {
                    myViewHolder.name.setText("邀请注册实名奖励");
                } else if (list.get(position).getType() == 7) {
                    myViewHolder.name.setText("美人卡提成");
                } else if (list.get(position).getType() == 8) {
                    myViewHolder.name.setText("美人卡附加项目提成");
                } else if (list.get(position).getType() == 9) {
                    myViewHolder.name.setText("项目分成");
                }
                myViewHolder.pricetv.setText("+" + list.get(position).getMoney());
                myViewHolder.pricetv.setTextColor(context.getResources().getColor(R.color.color_red));
            }


            // Second timestamp line, formatted by StringUtil.stringMdHm from the same createTime.
            myViewHolder.time.setText(StringUtil.stringMdHm(list.get(position).getCreateTime()));

            // The tap opens WalletDetailedActivity with id, bill type and sub type, each turned
            // into a String by "" + concatenation. The row is read from list when the tap happens,
            // using the position captured at bind time.
            myViewHolder.onlickLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent().putExtra("id", "" + list.get(position).getId())
                            .putExtra("type", "" + list.get(position).getBillType())//1：消费，2：提现
                            .putExtra("subType", "" + list.get(position).getType())

                            .setClass(context, WalletDetailedActivity.class));
                }
            });

        }

        layoutManager.getChildCount();

        //  所有项
        layoutManager.getItemCount();

        layoutManager.findLastVisibleItemPosition();

    }

    /**
     * Looks up each item view once per inflated layout; the field named time is bound to the view
     * with id phone.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView timeTv;
        TextView contentTv;
        LinearLayout monthallLL;
        CircleImageView avatar;
        TextView nameLogo;
        TextView name;
        TextView statusTv;
        TextView time;
        TextView pricetv;
        LinearLayout onlickLL;

        public MyViewHolder(View view) {
            super(view);
            timeTv = view.findViewById(R.id.time_tv);
            contentTv = view.findViewById(R.id.content_tv);
            monthallLL = view.findViewById(R.id.monthall_ll);

            avatar = view.findViewById(R.id.avatar_img);
            nameLogo = view.findViewById(R.id.nameLogo);
            name = view.findViewById(R.id.name);
            statusTv = view.findViewById(R.id.status_tv);
            time = view.findViewById(R.id.phone);
            pricetv = view.findViewById(R.id.price_tv);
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
     * Adds one slot for the footer, or for the no-data row when the list is empty; a null list
     * also yields 1.
     */
    int getnumber() {
        if (list != null) {
            return list.size() + 1;
        } else return 1;
    }
}
