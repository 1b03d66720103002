/*
 * Lists phone contacts in a RecyclerView, each with a two-character name badge, the full name, a
 * cleaned-up number and a send button, plus one trailing row that is a loading footer or a no-data
 * view. getItemViewType checks for a null list as well as an empty one, so either shows just the
 * no-data row. Tapping send passes the contact's unmodified telephone string to the callback
 * listener. Only contacts whose isPhoneSel flag is set get an enabled, highlighted button. refresh
 * swaps the list and redraws all rows.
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
import android.widget.TextView;

import com.bellelia.ymgw.R;
import com.bellelia.ymgw.bean.PhoneBean;
import com.bellelia.ymgw.listener.MyOnItemPhoneCallBackListener;

import java.util.List;

public class PhoneListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<PhoneBean> list;
    LinearLayoutManager layoutManager;


    /**
     * Receives the raw telephone string of the contact whose send button was tapped.
     */
    MyOnItemPhoneCallBackListener callBackListener;

    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;


    /**
     * The layout manager comes before the list in the argument order.
     */
    public PhoneListAdapter(Context context, LinearLayoutManager layoutManager, List<PhoneBean> list, MyOnItemPhoneCallBackListener callBackListener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.callBackListener = callBackListener;
    }

    /**
     * Replaces the list reference, null allowed, and redraws every row.
     */
    public void refresh(List<PhoneBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    //重写getItemViewType()函数 添加滑到底部的函数
    @Override
    public int getItemViewType(int position) {

        // A null list and an empty list each give one row from getnumber, so position 0 is the
        // no-data row in both cases.
        if (list == null || list.size() == 0) {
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


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Footer and no-data views are inflated here and not bound.
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(view);
        }
        if (viewType == TYPE_FOOTER) {
            View footView = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(footView);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_phone, parent, false);
            return new MyViewHolder(view);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_NODATA) {

        } else if (getItemViewType(position) == TYPE_FOOTER) {

        } else {
            MyViewHolder myViewHolder = (MyViewHolder) holder;

            // The badge shows the whole name when it has at most two characters, and otherwise its
            // last two; for "abcde" that is "de".
            if (list.get(position).getName().length() <= 2) {
                myViewHolder.nameLogo.setText(list.get(position).getName());
            }else {
                myViewHolder.nameLogo.setText(list.get(position).getName().substring(list.get(position).getName().length() - 2, list.get(position).getName().length()));
            }

            myViewHolder.name.setText(list.get(position).getName());


            // Dashes and a "+86" prefix are removed and surrounding spaces trimmed for display
            // only, so "+86 123-4567" becomes "1234567".
            myViewHolder.phone.setText(list.get(position).getTelPhone().replace("-","").replace("+86","").trim());

            // The listener receives getTelPhone as stored, not the cleaned text shown in the row.
            myViewHolder.send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBackListener.onItemCallBack(list.get(position).getTelPhone());
                }
            });

            // Both branches set color, background, enabled and focus state, because a recycled
            // holder may carry the other state. A disabled view does not deliver clicks, so
            // unselected contacts never reach the listener.
            if (list.get(position).isPhoneSel()) {
                //可点击
                myViewHolder.send.setTextColor(context.getResources().getColor(R.color.blue));
                myViewHolder.send.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_white_blue_xian_4));
                //可以点击
                myViewHolder.send.setEnabled(true);
                myViewHolder.send.setFocusable(true);
                myViewHolder.send.setFocusableInTouchMode(true);
            }else {
                myViewHolder.send.setTextColor(context.getResources().getColor(R.color.text_hint));
                myViewHolder.send.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_white_line_xian_4));
                //不可以点击
                myViewHolder.send.setEnabled(false);
                myViewHolder.send.setFocusable(false);
                myViewHolder.send.setFocusableInTouchMode(false);
            }
        }

        layoutManager.getChildCount();
        layoutManager.getItemCount();
        int lastPosition = layoutManager.findLastVisibleItemPosition();  //最后一个可见


    }


    @Override
    public int getItemCount() {

        return getnumber();
    }

    /**
     * One row more than the contacts, for the footer; one row when the list is null.
     */
    int getnumber() {
        if (list != null) {
            return list.size() + 1;  //末尾多加一个foot
        } else {
            return 1;  //只有一个foot
        }
    }


    /**
     * Footer holder; the progress bar is looked up but not driven by this adapter.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View view) {
            super(view);
            contentLoadingProgressBar = (ContentLoadingProgressBar) view.findViewById(R.id.pb_progress);
        }
    }

    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View view) {
            super(view);
            noDataImg = (ImageView) view.findViewById(R.id.no_data_img);
        }
    }

    /**
     * Holds the badge, name, number and send views of a contact row.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        TextView nameLogo;
        TextView name;
        TextView phone;
        TextView send;


        public MyViewHolder(View view) {
            super(view);
            nameLogo = (TextView) view.findViewById(R.id.nameLogo);
            name = (TextView) view.findViewById(R.id.name);
            phone = (TextView) view.findViewById(R.id.phone);
            send = (TextView) view.findViewById(R.id.send);
        }
    }




}
