/*
 * Binds withdrawal account beans to rows showing a type badge, an account name, the card code and
 * the real name, and reports each tap to a MyOnItemCallBackListener by the row's list index.
 */
package com.bellelia.ymgw.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelia.ymgw.R;
import com.bellelia.ymgw.bean.AccountBean;
import com.bellelia.ymgw.listener.MyOnItemCallBackListener;

import java.util.List;

/**
 * Withdrawal accounts, one row each, with no footer and no no-data row: the screen shows its own
 * empty view. A tap hands the row's list index to the listener, which returns the account or opens
 * it for editing.
 */
public class SelectAccountListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Held by reference from the constructor or refresh, so the caller's list and this adapter's
     * rows are the same data until refresh replaces it.
     */
    List<AccountBean.DataBean> list;
    LinearLayoutManager layoutManager;
    MyOnItemCallBackListener myOnItemCallBackListener;

    public SelectAccountListAdapter(Context context, LinearLayoutManager layoutManager, List<AccountBean.DataBean> list, MyOnItemCallBackListener myOnItemCallBackListener) {
        this.context = context;
        this.layoutManager = layoutManager;
        this.list = list;
        this.myOnItemCallBackListener = myOnItemCallBackListener;
    }

    /**
     * Replaces the list reference and rebinds every row. A null list shows no rows.
     */
    public void refresh(List<AccountBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_account_list_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // The position equals the list index because there are no header, footer or no-data rows.
        AccountBean.DataBean bean = list.get(position);
        // withdrawType 3 is Alipay; every other value is a bank card, named by its bank.
        if (bean.getWithdrawType() == 3) {
            // Both branches set the badge text, its colour and the name, so a recycled holder
            // never keeps the other type's look.
            myViewHolder.typeTv.setText("支");
            myViewHolder.typeTv.setBackgroundColor(0xFF1677FF);
            myViewHolder.name.setText("支付宝");
        } else {
            myViewHolder.typeTv.setText("银");
            myViewHolder.typeTv.setBackgroundColor(0xFFE8503A);
            // A null bank name falls back to a fixed card label; any other value is shown in its
            // string form.
            myViewHolder.name.setText(bean.getBankName() == null ? "银行卡" : "" + bean.getBankName());
        }
        // Null card codes and real names become empty text instead of leaving a recycled row's old
        // values.
        myViewHolder.cardCode.setText(bean.getCardCode() == null ? "" : "" + bean.getCardCode());
        myViewHolder.realName.setText(bean.getRealName() == null ? "" : "" + bean.getRealName());
        myViewHolder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing. The index passed is the position this
                // row had when it was bound.
                if (myOnItemCallBackListener != null) {
                    myOnItemCallBackListener.onItemCallBack(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, and the screen shows its own empty view.
        return list != null ? list.size() : 0;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll;
        TextView typeTv;
        TextView name;
        TextView cardCode;
        TextView realName;

        public MyViewHolder(View itemView) {
            super(itemView);
            ll = (LinearLayout) itemView.findViewById(R.id.select_account_ll);
            typeTv = (TextView) itemView.findViewById(R.id.select_account_type_tv);
            name = (TextView) itemView.findViewById(R.id.select_account_name_tv);
            cardCode = (TextView) itemView.findViewById(R.id.select_account_code_tv);
            realName = (TextView) itemView.findViewById(R.id.select_account_real_name_tv);
        }
    }
}
