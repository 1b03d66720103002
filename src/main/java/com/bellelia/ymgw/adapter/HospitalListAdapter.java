/*
 * Feeds a ListView with hospital rows, each showing name, phone, a combined address, an icon
 * chosen by status code and a default label. refresh swaps in a new list and sets whether the
 * selection column is shown for every row. getView reuses the recycled row and its tagged
 * ViewHolder, so child views are looked up once per row. A null list is treated as empty.
 */
package com.bellelia.ymgw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelia.ymgw.R;
import com.bellelia.ymgw.bean.HospitalBean;

import java.util.List;

public class HospitalListAdapter extends BaseAdapter {
    private List<HospitalBean.DataBean.RowsBean> list;
    private Context mContext;

    /**
     * Shared by all rows and changed only by refresh, so the adapter starts with the selection
     * column hidden.
     */
    private boolean isShow = false;

    public HospitalListAdapter(Context mContext, List<HospitalBean.DataBean.RowsBean> list) {
        this.mContext = mContext;
        this.list = list;

    }

    /**
     * Stores the given list object itself and redraws, so a later edit to that same list shows on
     * the next redraw.
     */
    public void refresh(List<HospitalBean.DataBean.RowsBean> list,boolean isShow) {
        this.list = list;
        this.isShow = isShow;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the ListView asks getView and getItem for no position.
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // Inflating and looking up child views happens only for a new row; a recycled row gets its
        // holder back from the tag set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hospital_list, null);
            holder = new ViewHolder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.phoneTv = (TextView) convertView.findViewById(R.id.phone_tv);
            holder.addressTv = (TextView) convertView.findViewById(R.id.address_tv);
            holder.statusTv = (TextView) convertView.findViewById(R.id.status_tv);
            holder.statusImg = (ImageView) convertView.findViewById(R.id.status_img);
            holder.selectionLL = (LinearLayout) convertView.findViewById(R.id.selection_ll);
            holder.selectionImg = (ImageView) convertView.findViewById(R.id.selection_img);
            holder.defaultTv = (TextView) convertView.findViewById(R.id.default_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameTv.setText(list.get(position).getHospitalName());
        holder.phoneTv.setText("电话:" + list.get(position).getPhone());

        // Province and city default to empty text so a missing one leaves a blank gap instead of
        // the word null; for example, with province null and city set, the text is the prefix, a
        // space, the city, a space and the address.
        String province = "";
        String city = "";
        if (list.get(position).getProvince() != null) {
            province = list.get(position).getProvince();
        }

        if (list.get(position).getCity() != null) {
            city = list.get(position).getCity();

        }
        holder.addressTv.setText("地址:" + province + " " + city + " " + list.get(position).getAddress());

        // Codes 1 to 4 each pick their own icon; any other code sets no image, so the view keeps
        // whatever drawable it held before.
        if (list.get(position).getStatus() == 1) {
            holder.statusImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.rz1));
        } else if (list.get(position).getStatus() == 2) {
            holder.statusImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.rz3));
        } else if (list.get(position).getStatus() == 3) {
            holder.statusImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.rz2));
        } else if (list.get(position).getStatus() == 4) {
            holder.statusImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.rz4));
        }

        // GONE also frees the column's space, unlike INVISIBLE.
        if (isShow){
            holder.selectionLL.setVisibility(View.VISIBLE);
        }else {
            holder.selectionLL.setVisibility(View.GONE);
        }
        // Both the selection icon and the default label are set on every bind so a recycled row
        // never keeps the previous hospital's marks.
        if (list.get(position).isSelection()){
            holder.selectionImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.selection_y));
        }else {
            holder.selectionImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.selection_n));
        }
        if (list.get(position).getChoose()==1){
            holder.defaultTv.setVisibility(View.VISIBLE);
        }else {
            holder.defaultTv.setVisibility(View.GONE);
        }
        return convertView;
    }

    final class ViewHolder {
        TextView nameTv, phoneTv, addressTv, statusTv, defaultTv;
        ImageView statusImg, selectionImg;
        LinearLayout selectionLL;
    }
}
