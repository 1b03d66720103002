/*
 * Backs a list of case entries, each shown as text, a time, an optional image grid and a row of
 * topic tags. getView reuses the ViewHolder stored on a recycled convertView through setTag and
 * getTag, then rebinds each part for the position. Comma-separated URLs fill the
 * NineGridTestLayout, and the comma-separated topic string becomes tags prefixed with '#'. refresh
 * swaps the list and notifies observers.
 */
package com.bellelia.ymgw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellelia.ymgw.R;
import com.bellelia.ymgw.bean.GuWenAnLi;
import com.bellelia.ymgw.utils.StringUtil;
import com.bellelia.ymgw.view.searchView.FlowLayout;
import com.bellelia.ymgw.view.searchView.TagAdapter;
import com.bellelia.ymgw.view.searchView.TagFlowLayout;
import com.bellelia.ymgw.widget.NineGridTestLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomGridAnLiViewAdapter extends BaseAdapter {
    private List<GuWenAnLi.DataBean.RowsBean> list;
    private Context mContext;
    public CustomGridAnLiViewAdapter(Context context, List<GuWenAnLi.DataBean.RowsBean> list) {
        this.mContext = context;
        this.list = list;
    }

    public void refresh(List<GuWenAnLi.DataBean.RowsBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return list!=null?list.size():0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            // Inflated without a parent, so layout parameters on the XML root are not applied.
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.item_guwen_anli,null);
            holder = new ViewHolder();
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.records = (TagFlowLayout) convertView.findViewById(R.id.records);
            holder.time = (TextView) convertView.findViewById(R.id.time);

            holder.nineGridTestLayout = (NineGridTestLayout) convertView.findViewById(R.id.layout_nine_grid);

            //将viewHolder存储在View中（即将控件的引用添加到View中）
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // When StringUtil.isEmpty rejects the url, the grid is shown and, for example, "a,b,c"
        // splits into three image URLs; otherwise the grid is set GONE so a reused view does not
        // show another entry's images.
        if(!StringUtil.isEmpty(list.get(position).getUrl())){
            holder.nineGridTestLayout.setVisibility(View.VISIBLE);
            holder.nineGridTestLayout.setIsShowAll(true);//设置是否展示全部图片
            ArrayList<String> imagelist = new ArrayList<>(Arrays.asList(list.get(position).getUrl().split(",")));
            holder.nineGridTestLayout.setUrlList(imagelist);//设置图片资源
        }else{
            holder.nineGridTestLayout.setVisibility(View.GONE);
        }


        holder.content.setText(list.get(position).getContent());
        holder.time.setText(list.get(position).getCreateTime());
        ArrayList<String> records = new ArrayList<>(Arrays.asList(list.get(position).getTopic().split(",")));
        // A new TagAdapter is set on each bind, replacing the tags the reused view held for its
        // previous entry.
        holder.records.setAdapter(new TagAdapter<String>(records) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflated with holder.records as parent but not attached, so the flow layout
                // supplies the layout parameters and adds the view itself.
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv_type, holder.records, false);
                tv.setText("#" + s);
                return tv;
            }
        });
        holder.records.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, FlowLayout parent) {
            }
        });

        return convertView;
    }

    /**
     * Cached child views of one row, stored as the row view's tag.
     */
    final class ViewHolder{
        /**
         * 内容
         */
        private TextView content;

        /**
         * 图片
         */
        private NineGridTestLayout nineGridTestLayout;

        /**
         * 标签
         */

        private TagFlowLayout records;

        /**
         * 时间
         */
        private TextView time;
    }

}
