/*
 * Shows a RecyclerView list of SelProjectBean.DataBean entries, with one extra row at the end: a
 * footer with a progress bar when the list has entries, or a no-data view when the list is null or
 * empty. getnumber sets the row count and getItemViewType picks each row's kind from it.
 * onCreateViewHolder inflates the layout for that kind, and onBindViewHolder fills only the
 * content rows. refresh swaps in a new list and rebinds every row. A tap on a row's name or count
 * sends that row's position to the item callback listener.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelia.ymgw.R;
import com.bellelia.ymgw.bean.SelProjectBean;
import com.bellelia.ymgw.listener.MyOnItemCallBackListener;

import java.util.List;

public class ProjectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * The adapter keeps the caller's list reference as given; null is allowed and produces the
     * single no-data row.
     */
    List<SelProjectBean.DataBean> list;
    /**
     * Row kinds returned by getItemViewType; TYPE_NODATA takes priority whenever the list is null
     * or empty.
     */
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;
    LinearLayoutManager layoutManager;
    /**
     * Both click handlers call this listener, so it must not be null once content rows are shown.
     */
    MyOnItemCallBackListener myOnItemCallBackListener;

    public ProjectListAdapter(Context context, LinearLayoutManager layoutManager, List<SelProjectBean.DataBean> list, MyOnItemCallBackListener myOnItemCallBackListener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.myOnItemCallBackListener = myOnItemCallBackListener;
    }

    /**
     * Replaces the list reference and tells the RecyclerView to rebind every row; passing null or
     * an empty list leaves only the no-data row.
     */
    public void refresh(List<SelProjectBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first so that the lone extra row of an empty list becomes the no-data view, not
        // a footer.
        if (list == null || list.size() == 0) {
            return TYPE_NODATA;
        }
        // With n entries getnumber() returns n + 1, so the footer is at position n; for example, 3
        // entries give content rows 0 to 2 and the footer at row 3.
        if (position == getnumber() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type has its own layout and holder class, so the cast in onBindViewHolder
        // works only if getItemViewType gives the same answer here and there.
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_sel_project, parent, false);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        // No-data and footer rows carry no per-entry data, so there is nothing to bind.
        if (getItemViewType(i) == TYPE_NODATA) {

        } else if (getItemViewType(i) == TYPE_FOOTER) {

        } else {
            MyViewHolder myHolder = (MyViewHolder) holder;
            // Selected entries show the tag and count on a white background; other entries hide
            // both, keeping their space with INVISIBLE, on the line colour. Both branches set
            // every property because holders are reused for other positions.
            if (list.get(i).isSel()) {
                myHolder.tag.setVisibility(View.VISIBLE);
                myHolder.numberTv.setVisibility(View.VISIBLE);
                myHolder.ll.setBackgroundColor(context.getResources().getColor(R.color.white));
            } else {
                myHolder.tag.setVisibility(View.INVISIBLE);
                myHolder.numberTv.setVisibility(View.INVISIBLE);
                myHolder.ll.setBackgroundColor(context.getResources().getColor(R.color.line));
            }
            myHolder.nameTv.setText(list.get(i).getCardName());
            // Shows the number of set cards against the maximum; for example, 2 set cards and a
            // maxNum of 5 give (2/5).
            myHolder.numberTv.setText("(" + list.get(i).getSetCards().size() + "/" + list.get(i).getMaxNum() + ")");
            // The handler captures the position from this bind, and each rebind installs a new
            // handler that replaces the old one.
            myHolder.nameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myOnItemCallBackListener.onItemCallBack(i);
                }
            });

            myHolder.numberTv.setOnClickListener(new View.OnClickListener() {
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
        // A null list still counts as one row, so the no-data view can appear.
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
     * Caches the views of one content row so that binding does not search the layout again.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        View tag;
        TextView nameTv, numberTv;
        LinearLayout ll;

        public MyViewHolder(View itemView) {
            super(itemView);
            tag = itemView.findViewById(R.id.lv);
            nameTv = (TextView) itemView.findViewById(R.id.name_tv);
            numberTv = (TextView) itemView.findViewById(R.id.number_tv);
            ll = (LinearLayout) itemView.findViewById(R.id.ll);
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
