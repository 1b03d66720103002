package com.bellelia.ymgw.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.utils.GlideLoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal strip of a hospital's environment photos (local picks or server URLs). While the
 * hospital may be edited (status 3 or 4), an add listener is set and fewer than selectMax photos are
 * shown, an "add" tile follows the photos. A new pick replaces all photos, so photos have no delete.
 */
public class HospitalGridImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;
    Context context;
    private List<LocalMedia> list = new ArrayList<>();
    private int status;
    private int selectMax = 9;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mOnItemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * The listener may be null for a read-only strip; then no add tile is shown.
     */
    public HospitalGridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Keeps the given list object and the hospital status, then redraws.
     */
    public void setList(List<LocalMedia> list, int status) {
        this.list = list;
        this.status = status;
        notifyDataSetChanged();
    }

    /** The photos shown (the list last given to setList). */
    public List<LocalMedia> getList() {
        return list;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private int size() {
        return list != null ? list.size() : 0;
    }

    private boolean showAdd() {
        return mOnAddPicClickListener != null && size() < selectMax && (status == 3 || status == 4);
    }

    @Override
    public int getItemCount() {
        return showAdd() ? size() + 1 : size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == size()) {
            return TYPE_ADD;
        }
        return TYPE_PICTURE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_hospital_grid_image_tile, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder myHolder = (MyViewHolder) holder;
        if (getItemViewType(position) == TYPE_ADD) {
            myHolder.img.setVisibility(View.GONE);
            myHolder.addTv.setVisibility(View.VISIBLE);
            myHolder.addTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
        } else {
            myHolder.addTv.setVisibility(View.GONE);
            myHolder.img.setVisibility(View.VISIBLE);
            GlideLoadUtils.getInstance().glideLoadGridImage(context, list.get(position).getPath(), myHolder.img, 4);
            myHolder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = myHolder.getAdapterPosition();
                    if (mOnItemClickListener != null && index != RecyclerView.NO_POSITION && index < size()) {
                        mOnItemClickListener.onItemClick(index, v);
                    }
                }
            });
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView addTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.hospital_grid_image_iv);
            addTv = (TextView) itemView.findViewById(R.id.hospital_grid_image_add_tv);
        }
    }
}
