/*
 * Shows message rows with a title, content and creation time. Rows titled "作品审核" also show an
 * extra line that states whether the work passed review, followed by its name cut to at most five
 * characters. refresh replaces the list and redraws all rows.
 */
package com.bellelia.ymgw.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellelia.ymgw.R;
import com.bellelia.ymgw.bean.MyMessageBean;
import com.bellelia.ymgw.listener.MyOnItemCallBackListener;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    LinearLayoutManager layoutManager;
    MyOnItemCallBackListener listener;
    /**
     * Must not be null, because getItemCount reads its size; refresh swaps the reference.
     */
    List<MyMessageBean.DataBean.RowsBean> list;

    public MessageAdapter(Context context, List<MyMessageBean.DataBean.RowsBean> list, LinearLayoutManager layoutManager, MyOnItemCallBackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;
    }

    public void refresh(List<MyMessageBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myHolder = ((MyViewHolder) holder);

        // Title, content and time are set on every row before the review-specific line is decided.
        myHolder.title.setText(list.get(position).getTitle());
        myHolder.content.setText(list.get(position).getContent());
        myHolder.time.setText(list.get(position).getCreateTime());

        //作品审核消息：点击文本显示审核结果及作品名（最多5个字）
        if (list.get(position).getTitle().equals("作品审核")) {
            // The exact title match needs getTitle to be non-null, or equals throws.
            myHolder.clickTv.setVisibility(View.VISIBLE);
            // A 7-character name becomes its first 5 characters plus "..."; a name of 5 or fewer
            // characters is shown whole; a null name leaves the brackets empty.
            String productionData = "";
            if (list.get(position).getProductionName() != null) {
                if (list.get(position).getProductionName().length() > 5) {
                    productionData = list.get(position).getProductionName().substring(0, 5) + "...";
                } else {
                    productionData = list.get(position).getProductionName();
                }
            }
            // A getIsRecommend value of 1 picks the passed text; any other value, including 0,
            // picks the not-passed text.
            if (list.get(position).getIsRecommend() == 1) {
                myHolder.clickTv.setText("审核通过的作品文案【" + productionData + "】");
            } else {
                myHolder.clickTv.setText("审核未通过的作品文案【" + productionData + "】");
            }
        } else {
            // GONE keeps non-review rows from reserving space. The view is set both ways because
            // recycled holders keep the visibility from earlier binds.
            myHolder.clickTv.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the four text views once per inflated row.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title, content, time, clickTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            clickTv = itemView.findViewById(R.id.click_tv);
            content = itemView.findViewById(R.id.content);
            time = itemView.findViewById(R.id.time);
        }
    }


}
