/*
 * Shows blacklist rows in a RecyclerView plus one trailing slot, which is a loading footer or,
 * when the list is empty, a no-data placeholder. getnumber gives the item count, getItemViewType
 * picks each position's type from that count, and onCreateViewHolder inflates the matching layout.
 * Tapping a row's name passes its position to the RemoveBlackListener, which does the removal.
 * refresh swaps in a new list and redraws all items.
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
import com.bellelia.ymgw.bean.BlackListBean;
import com.bellelia.ymgw.listener.RemoveBlackListener;

import java.util.List;

public class BlackListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<BlackListBean.DataBean.RowsBean> list;
    LinearLayoutManager layoutManager;

    /**
     * Type codes returned by getItemViewType and matched in onCreateViewHolder; they only need to
     * differ from each other.
     */
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;

    RemoveBlackListener removeBlackListener;
    public BlackListAdapter(Context context, LinearLayoutManager layoutManager, List<BlackListBean.DataBean.RowsBean> list, RemoveBlackListener removeBlackListener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.removeBlackListener = removeBlackListener;
    }

    /**
     * 刷新数据
     *
     * @param list
     */
    public void refresh(List<BlackListBean.DataBean.RowsBean> list) {
        // The given list object itself is kept, not a copy, and notifyDataSetChanged rebinds every
        // visible item.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Checked before the footer test because with an empty list the count is 1, so position 0
        // is also the last position and would otherwise become the footer.
        if (list.size() == 0) {  //无数据的时候
            return TYPE_NODATA;
        }
        // With 3 rows the count is 4, so position 3 is the footer and positions 0 to 2 are rows.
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

        View view = LayoutInflater.from(context).inflate(R.layout.item_black_list, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only content rows bind data, and for them position is also the index into list.
        if (getItemViewType(position) != TYPE_NODATA && getItemViewType(position) != TYPE_FOOTER) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.name.setText(list.get(position).getNickname());
            myViewHolder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the position captured when this row was bound.
                    removeBlackListener.removeBlack(position);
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
     * List size plus one for the footer or no-data slot, or 1 when the list is null.
     */
    int getnumber() {
        if (list != null) {
            return list.size() + 1;
        }
        return 1;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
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
