/*
 * Shows a short list of option names in a RecyclerView and marks the selected one by showing its
 * icon and the lv view. The selection is held as the string id, which is matched to positions by a
 * fixed mapping rather than by index. Tapping a name reports its position to the listener first,
 * then rewrites id for positions 0 to 2 and redraws every row so the marker moves.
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
import com.bellelia.ymgw.listener.MyOnItemCallBackListener;

import java.util.List;

public class GuWenSortAdapter extends RecyclerView.Adapter<GuWenSortAdapter.ViewHolder> {

    private List<String> mDatas;

    private Context mContext;
    private String id;

    private MyOnItemCallBackListener listener;

    /**
     * id must be non-null, since every bind calls id.equals on it; a value matching none of the
     * three codes leaves every row unmarked.
     */
    public GuWenSortAdapter(Activity mContext, List<String> mDatas,String id, MyOnItemCallBackListener listener) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.id = id;
        this.listener = listener;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_gw_bw, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.name.setText(mDatas.get(position));
        // position 0 -> id "1", position 1 -> id "3", position 2 -> id "2"
        if(id.equals("1") && position == 0){
            holder.iconSelect.setVisibility(View.VISIBLE);
            holder.lv.setVisibility(View.VISIBLE);
        }else if(id.equals("3") && position == 1){
            holder.iconSelect.setVisibility(View.VISIBLE);
            holder.lv.setVisibility(View.VISIBLE);
        }else if(id.equals("2") && position == 2){
            holder.iconSelect.setVisibility(View.VISIBLE);
            holder.lv.setVisibility(View.VISIBLE);
        }else{
            holder.iconSelect.setVisibility(View.INVISIBLE);
            holder.lv.setVisibility(View.INVISIBLE);
        }

        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemCallBack(position);
                // A tap at position 3 or later still reaches the listener but leaves id as it was,
                // so the previously marked row stays marked.
                if(position == 0){
                    id = "1";
                }else if(position == 1){
                    id = "3";
                }else if(position == 2){
                    id = "2";
                }
                // A full refresh is used so both the previously marked row and the newly marked
                // one are rebound.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView name;

        public View lv;

        public ImageView iconSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            lv = itemView.findViewById(R.id.lv);
            name = (TextView) itemView.findViewById(R.id.name_tv);
            iconSelect = (ImageView) itemView.findViewById(R.id.icon_select);

        }
    }
}
