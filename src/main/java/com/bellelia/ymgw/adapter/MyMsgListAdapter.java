/*
 * Binds messaging-library Conversations to rows showing a name, avatar, last-message preview, time
 * and unread badge, and passes avatar taps, row taps and long presses to a MyMsgOnClickListener.
 * Each bind works out the row's user id and reads the name and avatar from the static mapList. On
 * a miss it shows the raw id and starts a one-time server lookup; when that lookup succeeds it
 * fills mapList and redraws the whole list, so the row binds again with the real name. mapList and
 * the requested set are static, so every instance of this adapter shares them, and a lookup made
 * by one instance is seen by all.
 */
package com.bellelia.ymgw.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.bean.UserDetail;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.listener.MyMsgOnClickListener;
import com.bellelia.ymgw.utils.GlideLoadUtils;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.view.CircleImageView;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The private conversation list. The two pinned official rows are Conversations with no targetId
 * and only a senderUserId ("66", "666"); every row is keyed by its targetId, or by that
 * senderUserId when it has none. Names and avatars come from mapList, which is filled from the
 * server the first time a row's user is shown and is also read by the list's nickname search.
 */
public class MyMsgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Nickname and avatar per user id.
     */
    public static Map<String, ChatUser> mapList = new HashMap<>();
    /**
     * Ids already asked for, so a row being rebound does not send the request again.
     */
    private static Set<String> requested = new HashSet<>();
    Context context;
    /**
     * Set by the constructor or by either refresh; when it is null, getItemCount reports zero
     * rows, so onBindViewHolder is never reached.
     */
    List<Conversation> list;
    LinearLayoutManager layoutManager;
    /**
     * Used without a null check in every click handler, so it must be non-null before any row is
     * tapped.
     */
    MyMsgOnClickListener myMsgOnClickListener;

    /**
     * Holds what the server lookup or the four-argument refresh supplied; onBindViewHolder reads
     * avatar directly because there is no getter for it.
     */
    public static class ChatUser {
        private String nickname;
        private String avatar;

        ChatUser(String nickname, String avatar) {
            this.nickname = nickname;
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }
    }

    public MyMsgListAdapter(Context context, List<Conversation> list, LinearLayoutManager layoutManager, MyMsgOnClickListener myMsgOnClickListener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.myMsgOnClickListener = myMsgOnClickListener;
    }

    public void refresh(List<Conversation> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Stores the user's current nickname and avatar, then redraws every row.
     */
    public void refresh(List<Conversation> list, String userId, String nickname, String avatar) {
        // This overwrites any entry fetched earlier for the same id, and every adapter instance
        // sees it. A null nickname is stored as an empty string, the same rule getUserInfoById
        // applies.
        mapList.put(userId, new ChatUser(nickname == null ? "" : nickname, avatar));
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Removes the row at position from the list this adapter shares with its caller.
     */
    public void removeData(int position) {
        // A null list or an index outside 0..size-1 is ignored, with no redraw.
        if (list != null && position >= 0 && position < list.size()) {
            list.remove(position);
            notifyDataSetChanged();
        }
    }

    private static String userIdOf(Conversation conversation) {
        // A pinned row with targetId null and senderUserId "66" resolves to "66". A row with
        // neither id resolves to null, and onBindViewHolder then shows a blank name and makes no
        // request.
        return conversation.getTargetId() != null ? conversation.getTargetId() : conversation.getSenderUserId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_msg_list_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder myHolder = (MyViewHolder) holder;
        final Conversation conversation = list.get(position);
        final String userId = userIdOf(conversation);
        // A pinned row has no targetId of its own.
        final boolean pinned = conversation.getTargetId() == null;

        // A null id skips the map, so a row with no id never triggers a lookup.
        ChatUser user = userId == null ? null : mapList.get(userId);
        if (user != null) {
            myHolder.name.setText(user.getNickname());
            GlideLoadUtils.getInstance().glideLoadAvatar(context, user.avatar, myHolder.avatar);
        } else {
            // Until the lookup answers, the raw id is shown as the name. The avatar is cleared so
            // that a recycled holder does not keep another user's picture.
            myHolder.name.setText(userId == null ? "" : userId);
            myHolder.avatar.setImageDrawable(null);
            if (userId != null) {
                getUserInfoById(userId);
            }
        }
        // Set on every bind because a recycled holder may have last shown an official row.
        myHolder.official.setVisibility("66".equals(userId) || "666".equals(userId) ? View.VISIBLE : View.GONE);

        myHolder.content.setText(latestText(conversation.getLatestMessage()));
        // A sentTime of 0 or less shows no time at all.
        myHolder.time.setText(conversation.getSentTime() > 0 ? timeText(conversation.getSentTime()) : "");
        int unread = conversation.getUnreadMessageCount();
        // For example, 5 unread shows "5", 150 shows "99+", and 0 hides the badge.
        if (unread > 0) {
            myHolder.unread.setVisibility(View.VISIBLE);
            myHolder.unread.setText(unread > 99 ? "99+" : "" + unread);
        } else {
            myHolder.unread.setVisibility(View.GONE);
        }

        // The listener captures this bind's userId; a null id makes the tap do nothing.
        myHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userId != null) {
                    myMsgOnClickListener.goDetail(userId);
                }
            }
        });
        myHolder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userId == null) {
                    return;
                }
                // Opening the chat reads its messages; the caller redraws this row afterwards.
                conversation.setUnreadMessageCount(0);
                // Passes the name currently in the view, which is still the raw id if the lookup
                // has not answered yet. The position is the one this row had when it was bound.
                myMsgOnClickListener.chat(position, userId, myHolder.name.getText().toString());
            }
        });
        myHolder.ll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The pinned rows always stay.
                if (pinned) {
                    // Returning false leaves the long press unconsumed, so a pinned row gets no
                    // remove call.
                    return false;
                }
                myMsgOnClickListener.remove(position, userId);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String latestText(MessageContent content) {
        if (content instanceof TextMessage) {
            String text = ((TextMessage) content).getContent();
            return text == null ? "" : text;
        } else if (content instanceof ImageMessage) {
            return "[图片]";
        }
        // Other messages (orders, cards) show the summary of the item provider registered for them.
        IContainerItemProvider.MessageProvider provider =
                content == null ? null : RongContext.getInstance().getMessageTemplate(content.getClass());
        return provider == null ? "" : "" + provider.getContentSummary(content);
    }

    /**
     * Today's messages show the time only, older ones the date.
     */
    private static String timeText(long time) {
        // Compares the calendar-day strings in the device's default time zone. A message sent
        // today at 09:05 gives "09:05"; one from any earlier day gives "MM-dd", with no year, so
        // the same day a year ago also shows only month and day.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        if (day.format(new Date(time)).equals(day.format(new Date()))) {
            return new SimpleDateFormat("HH:mm").format(new Date(time));
        }
        return new SimpleDateFormat("MM-dd").format(new Date(time));
    }

    /**
     * Fetches a row's nickname and avatar once, keeps them in mapList and redraws the list.
     */
    private void getUserInfoById(final String userId) {
        // The id is marked before the call goes out, so binds that happen while the request is
        // pending do not send a second one.
        if (requested.contains(userId)) {
            return;
        }
        requested.add(userId);
        HttpUtils.getInstance()
                .create(ApiService.class)
                .getUserInfoById(userId, SPUtils.get(context, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The payload is turned into a string with "" + and then parsed as JSON
                        // into UserDetail.
                        UserDetail userDetail = new Gson().fromJson(response.body().getData() + "", UserDetail.class);
                        if (userDetail != null && userDetail.getData() != null) {
                            String nickname = userDetail.getData().getNickname();
                            mapList.put(userId, new ChatUser(nickname == null ? "" : nickname, userDetail.getData().getAvatar()));
                            // Rebinds every row, so each row for this id now finds its entry in
                            // mapList.
                            notifyDataSetChanged();
                        } else {
                            // With no usable data the mark is dropped, so the next bind of this
                            // row asks again.
                            requested.remove(userId);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // Asked again the next time the row is drawn.
                        requested.remove(userId);
                    }
                });
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll;
        CircleImageView avatar;
        TextView name;
        TextView official;
        TextView time;
        TextView content;
        TextView unread;

        public MyViewHolder(View itemView) {
            super(itemView);
            ll = (LinearLayout) itemView.findViewById(R.id.my_msg_ll);
            avatar = (CircleImageView) itemView.findViewById(R.id.my_msg_avatar);
            name = (TextView) itemView.findViewById(R.id.my_msg_name);
            official = (TextView) itemView.findViewById(R.id.my_msg_official);
            time = (TextView) itemView.findViewById(R.id.my_msg_time);
            content = (TextView) itemView.findViewById(R.id.my_msg_content);
            unread = (TextView) itemView.findViewById(R.id.my_msg_unread);
        }
    }
}
