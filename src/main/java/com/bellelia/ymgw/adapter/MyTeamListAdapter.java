/*
 * Fills a ListView with team members, each row showing nickname, avatar, join time, and personal
 * and team income, plus a container that can expand to list that member's own sub-members. The
 * bean's isShow flag decides whether a row is expanded. Tapping the row's click area only passes
 * the position to the listener, and the adapter changes nothing itself. Binding an expanded row
 * calls myTeamLevelTwo, which requests the sub-members and, on success, rebuilds the container
 * with addTJ rows or a single addNoData placeholder. A collapsed row has its container emptied and
 * untagged, so a late answer is ignored.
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

import com.google.gson.Gson;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.bean.MyTeamBean;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.listener.MyOnItemCallBackListener;
import com.bellelia.ymgw.utils.GlideLoadUtils;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.StringUtil;
import com.bellelia.ymgw.utils.ToastUtil;
import com.bellelia.ymgw.view.CircleImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 我的团队
 */
public class MyTeamListAdapter extends BaseAdapter {
    /**
     * Context used for inflating rows, loading resources and showing failure toasts.
     */
    private Context mContext;
    /**
     * refresh replaces this rather than copying it. getCount treats null as empty, but the other
     * methods read it directly.
     */
    private List<MyTeamBean.DataBean.RowsBean> list;
    private boolean isShow = false;
    /**
     * Receives the position of a tapped row; any change to expand or collapse state happens on the
     * listener's side.
     */
    private MyOnItemCallBackListener onItemCallBackListener;

    public MyTeamListAdapter(Context context, List<MyTeamBean.DataBean.RowsBean> list, MyOnItemCallBackListener onItemCallBackListener) {
        super();
        this.mContext = context;
        this.list = list;
        this.onItemCallBackListener = onItemCallBackListener;
    }

    public void refresh(List<MyTeamBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never called for it.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an entry across refresh.
        return position;
    }

    /**
     * Rows are reused through the holder in the view tag, so every field below is set on each call.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {

            // Inflated without a parent, so the layout's root layout parameters are not applied
            // against the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_team, null);

            holder = new ViewHolder();
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.cards = (TextView) convertView.findViewById(R.id.cards);
            holder.moreImg = (ImageView) convertView.findViewById(R.id.more_img);
            holder.addLL = (LinearLayout) convertView.findViewById(R.id.add_ll);
            holder.onlickLL = (LinearLayout) convertView.findViewById(R.id.onlick_ll);

            // The holder rides on the view tag, and the else branch recovers it when the row is
            // recycled.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //赋值
        //姓名
        holder.name.setText(list.get(position).getNickname());
        //头像
        GlideLoadUtils.getInstance().glideLoadAvatar(mContext, list.get(position).getAvatar(),holder.avatar);

        //时间
        holder.time.setText(StringUtil.stringYMDtimeH(list.get(position).getCreateTime()));
        //费用
        holder.cards.setText("个人收入"+list.get(position).getMySaleCard()+"元-团队收入"+list.get(position).getTeamSaleCard()+"元");

        // Every getView call for an expanded row issues a new network request, since the
        // sub-member list is not cached.
        if (list.get(position).isShow()) {
            //设置图片
            holder.moreImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.my_more_wps));
            //设置展开内容
            myTeamLevelTwo(holder.addLL,""+list.get(position).getId());
        } else {
            //设置图片
            holder.moreImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.my_more));
            //设置收缩内容
            holder.addLL.setTag(null);
            holder.addLL.removeAllViews();
        }


        //展开收缩
        holder.onlickLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemCallBackListener.onItemCallBack(position);
            }
        });


        return convertView;
    }


    /**
     * Caches a row's child views; the view tag keeps one per recycled row.
     */
    final class ViewHolder {
        //头像
        CircleImageView avatar;
        //姓名
        TextView name;
        //时间
        TextView time;
        //业绩
        TextView cards;
        //展开与收缩
        ImageView moreImg;
        //展开收缩内容
        LinearLayout addLL;

        /**
         * The tappable area whose click reports the row position.
         */
        LinearLayout onlickLL;

    }


    /**
     * 请求二级目录
     */
    private void myTeamLevelTwo(LinearLayout addLL,String mainId) {
        // Sub-members are requested by the parent member id, together with the token saved under
        // PERSONAL_TOKEN. The container is tagged with that id, so an answer that comes after the
        // recycled row was bound to another member is dropped.
        addLL.setTag(mainId);
        HttpUtils.getInstance().create(ApiService.class).
                myTeamLevelTwo(mainId,""+SPUtils.get(mContext,"PERSONAL_TOKEN","")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                // Compared against the tag set just before the request. A null tag or a different
                // member id means the container no longer shows this member.
                if (!mainId.equals(addLL.getTag())) {
                    return;
                }
                //解析数据
                MyTeamBean myTeamBean = new Gson().fromJson(response.body().getData()+"",MyTeamBean.class);


                // Clearing first means a second reply for the same member replaces the rows rather
                // than adding to them.
                addLL.removeAllViews();


                for (MyTeamBean.DataBean.RowsBean itemBean : myTeamBean.getData().getRows()) {
                    addTJ(addLL,itemBean);
                }

                // Zero sub-members still leave a visible placeholder in the expanded container.
                if (myTeamBean.getData().getRows().size() == 0) {
                    addNoData(addLL);
                }


            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // On failure the error message is shown as a toast, and the container keeps
                // whatever it held.
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }


    /**
     * Inflates one sub-member row and appends it to the container. The row shows nickname, avatar,
     * and join time followed by that member's own income.
     */
    public void addTJ(LinearLayout addLL, MyTeamBean.DataBean.RowsBean item) {
        View addView = LayoutInflater.from(mContext).inflate(R.layout.item_team_sub, null);
        CircleImageView avatar = (CircleImageView) addView.findViewById(R.id.avatar);
        TextView name = (TextView) addView.findViewById(R.id.name);
        TextView body = (TextView) addView.findViewById(R.id.body);

        //姓名
        name.setText(item.getNickname());
        //头像
        GlideLoadUtils.getInstance().glideLoadAvatar(mContext,item.getAvatar(),avatar);
        //时间与收入
        body.setText(StringUtil.stringYMDtimeH(item.getCreateTime())+"(收入"+item.getMySaleCard()+")");
        //添加到列表
        addLL.addView(addView);
    }

    /**
     * Appends the empty-state layout to the container; the caller clears the container first.
     */
    public void addNoData(LinearLayout addLL) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_team_sub_nodata, null);
        //添加缺省布局
        addLL.addView(view);
    }


}
