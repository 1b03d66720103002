// Stands in for RongCloud IM kit's io.rong.imkit.widget.adapter.MessageListAdapter (the IM SDK is not
// served). Here it is the chat screen's ListView adapter, built in code: each row shows the sender's
// name (from the app's user info) and the message, on the right for sent and on the left for received
// ones. A content class with a registered item provider is drawn by that provider (newView, bindView,
// onItemClick on tap); otherwise a TextMessage is a plain text view, an ImageMessage an ImageView, an
// InformationNotificationMessage a grey centred notice.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds the chat screen's list from rows that setMessages replaces as a whole. getView builds each
 * row: either a grey notice, or a sender name above a body that is drawn by the registered item
 * provider, an ImageView or a text bubble, aligned by direction.
 */
public class MessageListAdapter extends BaseAdapter {

    protected final Context mContext;
    private final List<UIMessage> items = new ArrayList<>();

    public MessageListAdapter(Context context) {
        mContext = context;
    }

    /** Replaces the rows with these messages, oldest first. */
    public void setMessages(List<Message> messages) {
        items.clear();
        for (Message m : messages) {
            items.add(UIMessage.obtain(m));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UIMessage getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getMessage().getMessageId();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final UIMessage ui = items.get(position);
        final MessageContent content = ui.getContent();
        boolean sent = ui.getMessageDirection() == Message.MessageDirection.SEND;

        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(8);
        row.setPadding(pad, pad / 2, pad, pad / 2);

        if (content instanceof InformationNotificationMessage) {
            TextView notice = new TextView(mContext);
            notice.setText(((InformationNotificationMessage) content).getMessage());
            notice.setTextColor(Color.GRAY);
            notice.setGravity(Gravity.CENTER);
            row.addView(notice, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return row;
        }
        row.setGravity(sent ? Gravity.END : Gravity.START);

        TextView name = new TextView(mContext);
        UserInfo info = RongContext.getInstance().getUserInfo(ui.getSenderUserId());
        name.setText(info != null && info.getName() != null ? info.getName() : ui.getSenderUserId());
        name.setTextColor(Color.GRAY);
        row.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final IContainerItemProvider.MessageProvider provider =
                content == null ? null : RongContext.getInstance().getMessageTemplate(content.getClass());
        final View body;
        if (provider != null) {
            body = provider.newView(mContext, row);
            provider.bindView(body, position, content, ui);
            body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    provider.onItemClick(v, position, content, ui);
                }
            });
        } else if (content instanceof ImageMessage) {
            ImageView image = new ImageView(mContext);
            ImageMessage im = (ImageMessage) content;
            image.setAdjustViewBounds(true);
            image.setMaxWidth(dp(160));
            image.setMaxHeight(dp(160));
            image.setImageURI(im.getLocalUri() != null ? im.getLocalUri() : im.getThumUri());
            body = image;
        } else {
            TextView text = new TextView(mContext);
            text.setTextColor(Color.BLACK);
            text.setBackgroundColor(sent ? Color.rgb(0xC8, 0xE6, 0xFF) : Color.WHITE);
            text.setPadding(pad, pad, pad, pad);
            text.setText(content instanceof TextMessage ? ((TextMessage) content).getContent()
                    : "[" + (content == null ? "?" : content.getClass().getSimpleName()) + "]");
            body = text;
        }
        // A provider's view keeps any layout params it already set; every other body gets
        // wrap-content.
        if (body.getLayoutParams() == null) {
            row.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            row.addView(body);
        }
        return row;
    }

    private int dp(int value) {
        return Math.round(value * mContext.getResources().getDisplayMetrics().density);
    }
}
