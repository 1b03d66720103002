/*
 * Drives a ListView of users, each row showing an avatar and nickname. Tapping the avatar or the
 * row opens a private RongIM conversation with that entry's toUserId, gated by
 * ActivityUtils.isFastClick(). It also holds getUserByTokenId, which fetches account data with the
 * stored token and opens WebActivity on a help page whose query carries the invite code, count and
 * money. A null list is treated as empty.
 */
package com.bellelia.ymgw.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.activity.WebActivity;
import com.bellelia.ymgw.bean.GZUserList;
import com.bellelia.ymgw.bean.MoneyAndCountBean;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.listener.MyOnItemCallBackListener;
import com.bellelia.ymgw.utils.ActivityUtils;
import com.bellelia.ymgw.utils.GlideLoadUtils;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.view.CircleImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MailListAdapter extends BaseAdapter {
    private Context mContext;
    private List<GZUserList.DataBean> list;
    private MyOnItemCallBackListener myOnItemCallBackListener;

    public MailListAdapter(Context mContext, List<GZUserList.DataBean> list,MyOnItemCallBackListener myOnItemCallBackListener) {
        this.mContext = mContext;
        this.list = list;
        this.myOnItemCallBackListener = myOnItemCallBackListener;
    }

    /**
     * Takes the new list object as is; passing null shows an empty list because getCount then
     * returns 0.
     */
    public void refresh(List<GZUserList.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its child views are cached in a tagged ViewHolder; a recycled
        // row reuses that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mail_list, null);
            holder = new ViewHolder();
            holder.avatarImg = (CircleImageView) convertView.findViewById(R.id.avatar_img);
            holder.name = (TextView) convertView.findViewById(R.id.name_tv);
            holder.onlickLL = (LinearLayout) convertView.findViewById(R.id.onlick_ll);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        GlideLoadUtils.getInstance().glideLoadAvatar(mContext, list.get(position).getAvatar(), holder.avatarImg);
        holder.name.setText(list.get(position).getNickname());

        // Listeners are set again on each bind so a recycled row opens the chat for its current
        // position, not for the one it showed before.
        holder.avatarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ActivityUtils.isFastClick()){
                    startChat(position);
                }

            }
        });
        holder.onlickLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ActivityUtils.isFastClick()){
                    startChat(position);
                }
            }
        });
        return convertView;
    }


    /**
     * toUserId is made into text by concatenation, and the nickname is passed as the conversation
     * title.
     */
    private void startChat(int position) {
        RongIM.getInstance().startConversation(mContext, Conversation.ConversationType.PRIVATE, (list.get(position).getToUserId() + ""), list.get(position).getNickname());
    }

    private void getUserByTokenId() {
        // The token is read from SPUtils under PERSONAL_TOKEN with an empty default, and the "" +
        // makes it a string.
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).getUserByTokenId("" + SPUtils.get(mContext, "PERSONAL_TOKEN", ""));
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                Gson gson = new Gson();
                // The data field is turned into text by concatenation and parsed again with Gson;
                // response.body() must be non-null here.
                MoneyAndCountBean getMoneyBean = gson.fromJson("" + response.body().getData(), MoneyAndCountBean.class);
                // count and money come from the parsed bean and the invite code from SPUtils; all
                // three go into the page's query string, and the title extra names the screen.
                mContext.startActivity(new Intent(mContext, WebActivity.class).putExtra("url", "https://web.example/help_center//ingodfriend.html?code=" + SPUtils.get(mContext, "INVITECODE", "") + "&count=" + getMoneyBean.getData().getCount() + "&money=" + getMoneyBean.getData().getMoney()).putExtra("title", "邀请好友"));

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }

    final class ViewHolder {
        CircleImageView avatarImg;
        TextView name;
        LinearLayout onlickLL;
    }
}
