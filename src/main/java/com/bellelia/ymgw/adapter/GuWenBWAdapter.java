/*
 * Shows selectable named entries, where the entry whose id equals the stored id displays a
 * selection icon and a marker view. Tapping a name reports its position to the listener, makes
 * that entry's id the selected one, and redraws all rows so only the new match is marked. setList
 * swaps the entries but keeps the selected id.
 */
package com.bellelia.ymgw.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelia.ymgw.R;
import com.bellelia.ymgw.bean.PartEnum;
import com.bellelia.ymgw.listener.MyOnItemCallBackListener;

import java.util.List;

public class GuWenBWAdapter extends RecyclerView.Adapter<GuWenBWAdapter.ViewHolder> {
    private Context mContext;
    private List<PartEnum.DataBean> mDatas;
    private MyOnItemCallBackListener listener;
    private String id;

    public GuWenBWAdapter(Activity mainActivity, List<PartEnum.DataBean> list,
            String id, MyOnItemCallBackListener listener) {
        mContext = mainActivity;
        mDatas = list;
        this.id = id;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_gw_bw, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.name.setText(mDatas.get(position).getName());
        // Compared by equals on the stored id, so id must not be null; an id matching no entry
        // leaves every row unmarked.
        if (id.equals(mDatas.get(position).getId())) {
            holder.iconSelect.setVisibility(View.VISIBLE);
            holder.lv.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space these views take in the row.
            holder.iconSelect.setVisibility(View.INVISIBLE);
            holder.lv.setVisibility(View.INVISIBLE);
        }
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is told first; then the selection moves, and a full redraw clears
                // the old mark and sets the new one.
                listener.onItemCallBack(position);
                id = mDatas.get(position).getId();
                notifyDataSetChanged();

            }
        });
    }

    public void setList(List<PartEnum.DataBean> list) {
        mDatas = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView iconSelect;
        public View lv;

        public ViewHolder(View itemView) {
            super(itemView);
            lv = itemView.findViewById(R.id.lv);
            name = (TextView) itemView.findViewById(R.id.name_tv);
            iconSelect = (ImageView) itemView.findViewById(R.id.icon_select);
        }
    }

}
