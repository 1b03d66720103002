/*
 * Shows a RecyclerView list of a project's UserBeautyCardsBean entries, with one extra trailing
 * row: a footer with a progress bar when entries exist, or a no-data view when the list is null or
 * empty. getnumber gives the row count, getItemViewType picks each row's kind from that count, and
 * onCreateViewHolder inflates the layout for that kind. onBindViewHolder fills content rows with
 * the entry's description, colours it by selection, and passes the row position to the callback
 * listener when the text is tapped. refresh replaces the list and rebinds every row.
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
import com.bellelia.ymgw.bean.SelProjectBean;
import com.bellelia.ymgw.listener.MyOnItemCallBackListener;

import java.util.List;

public class ProjectSubListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * The caller's list reference is kept as given; null is allowed and yields one no-data row.
     */
    List<SelProjectBean.DataBean.UserBeautyCardsBean> list;
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;
    LinearLayoutManager layoutManager;
    MyOnItemCallBackListener myOnItemCallBackListener;

    public ProjectSubListAdapter(Context context, LinearLayoutManager layoutManager,
                                 List<SelProjectBean.DataBean.UserBeautyCardsBean> list, MyOnItemCallBackListener myOnItemCallBackListener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.myOnItemCallBackListener = myOnItemCallBackListener;
    }

    /**
     * Swaps the list reference and rebinds every row; an empty or null list collapses the view to
     * the no-data row.
     */
    public void refresh(List<SelProjectBean.DataBean.UserBeautyCardsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list must map to the no-data kind before the footer test, otherwise its single
        // row would be shown as a footer.
        if (list == null || list.size() == 0) {
            return TYPE_NODATA;
        }
        // With n entries the last row index is n, so positions 0 to n-1 are content; for example,
        // 2 entries give content at rows 0 and 1 and the footer at row 2.
        if (position == getnumber() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder class built here must match the kind from getItemViewType, because
        // onBindViewHolder casts to MyViewHolder for content rows.
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_sel_project_sub, parent, false);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        // No-data and footer rows have no per-entry data to bind.
        if (getItemViewType(i) == TYPE_NODATA) {

        } else if (getItemViewType(i) == TYPE_FOOTER) {

        } else {
            MyViewHolder myHolder = (MyViewHolder) holder;
            myHolder.nameTv.setText(list.get(i).getProjectDesc());

            // The theme colour marks a selected entry and black2 marks the rest; both branches set
            // the colour because a recycled holder may still carry the previous row's colour.
            if (list.get(i).isSel()) {
                myHolder.nameTv.setTextColor(context.getResources().getColor(R.color.theme));
            } else {
                myHolder.nameTv.setTextColor(context.getResources().getColor(R.color.black2));
            }
            // The final position captured here is what the listener receives, and rebinding the
            // holder replaces this handler with one for the new position.
            myHolder.nameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myOnItemCallBackListener.onItemCallBack(i);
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
        // Adds one row beyond the entries for the footer; a null list still reports one row for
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
     * Caches the description TextView of a content row for reuse when the holder is rebound.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.name_tv);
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
