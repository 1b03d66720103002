/*
 * Each position below size() is a picture tile with an image and a delete mark. Position size() is
 * the add tile, which exists only while size() < selectMax. Both kinds use one tile layout and
 * differ only by which views are visible, so every bind sets all three visibilities. Add taps go
 * to the listener given to the constructor. Picture taps go to the optional item listener, using
 * the position the tile has at the moment of the tap.
 */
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
 * The picked images or videos of a new post, then an "add" tile while fewer than selectMax are
 * picked. The adapter works on the caller's own list object, so a tile's index is its index in
 * that list, and the delete mark removes the item from that same list.
 */
public class GridImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;
    Context context;
    /**
     * Starts empty and is replaced by setList. A null list counts as size 0, so only the add tile
     * is shown.
     */
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * For example, with the default of 9, eight picks give nine positions (eight pictures and the
     * add tile), and nine picks give nine pictures and no add tile.
     */
    private int selectMax = 9;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mOnItemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    /**
     * Does not redraw; the change takes effect on the next notify.
     */
    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Keeps the given list object itself; the caller redraws with notifyDataSetChanged.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private int size() {
        return list != null ? list.size() : 0;
    }

    @Override
    public int getItemCount() {
        // The add tile is one extra position after the picked items.
        return size() < selectMax ? size() + 1 : size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position size() only exists while the add tile is counted, because otherwise the last
        // position is size() - 1.
        if (position == size()) {
            return TYPE_ADD;
        }
        return TYPE_PICTURE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same layout, and onBindViewHolder chooses which parts to
        // show.
        View view = LayoutInflater.from(context).inflate(R.layout.item_grid_image_tile, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder myHolder = (MyViewHolder) holder;
        // A recycled holder may have been a picture tile, so all three views are set again here.
        if (getItemViewType(position) == TYPE_ADD) {
            myHolder.img.setVisibility(View.GONE);
            myHolder.delTv.setVisibility(View.GONE);
            myHolder.addTv.setVisibility(View.VISIBLE);
            myHolder.addTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener may be null, and then a tap on the add tile does nothing.
                    if (mOnAddPicClickListener != null) {
                        mOnAddPicClickListener.onAddPicClick();
                    }
                }
            });
        } else {
            myHolder.addTv.setVisibility(View.GONE);
            myHolder.img.setVisibility(View.VISIBLE);
            myHolder.delTv.setVisibility(View.VISIBLE);
            // A video path gives its first frame.
            GlideLoadUtils.getInstance().glideLoadGridImage(context, list.get(position).getPath(), myHolder.img, 4);
            myHolder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at tap time rather than from the bound position, so it stays right
                    // after earlier deletes have shifted the tiles.
                    int index = myHolder.getAdapterPosition();
                    // NO_POSITION during a pending layout, or an index past the list, never
                    // reaches the listener.
                    if (mOnItemClickListener != null && index != RecyclerView.NO_POSITION && index < size()) {
                        mOnItemClickListener.onItemClick(index, v);
                    }
                }
            });
            myHolder.delTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, since earlier deletes shift the tiles.
                    int index = myHolder.getAdapterPosition();
                    if (index != RecyclerView.NO_POSITION && index < size()) {
                        // Removes the item from the caller's own list, so the caller sees the
                        // removal without any callback.
                        list.remove(index);
                        // Redraws every tile. With nine of nine picked, one delete leaves eight
                        // pictures plus a returning add tile.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView addTv;
        TextView delTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.grid_image_iv);
            addTv = (TextView) itemView.findViewById(R.id.grid_image_add_tv);
            delTv = (TextView) itemView.findViewById(R.id.grid_image_del_tv);
        }
    }
}
