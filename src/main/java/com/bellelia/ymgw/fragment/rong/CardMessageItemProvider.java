/*
 * Draws CardMessage items in the RongCloud conversation screen and builds their one-line summary
 * for the conversation list. newView inflates the card layout and caches its child views in a
 * holder kept as the view's tag. bindView reads that holder back and picks the outgoing or
 * incoming bubble from the message direction, and the card layout or the status line from
 * isStatus. The Context saved in newView is later used by bindView for resources and by
 * onItemClick to open the card confirmation screen.
 */
package com.bellelia.ymgw.fragment.rong;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelia.ymgw.R;
import com.bellelia.ymgw.activity.ConfirmationOfCardActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * 消息显示的具体Item类，方法自描述。
 */
@ProviderTag(messageContent = CardMessage.class, showReadState = true)
public class CardMessageItemProvider extends IContainerItemProvider.MessageProvider<CardMessage> {    //需要继承 IContainerItemProvider.MessageProvider


    /**
     * Set only in newView, so bindView and onItemClick depend on newView having run on this
     * provider instance first.
     */
    private Context context;

    /**
     * Caches the row's child views so a recycled row can be rebound without repeated findViewById
     * calls.
     */
    class CardMessageHolder {
        public LinearLayout cardLayout;
        public TextView cardTitle;
        public TextView cardBody;
        public TextView payStatus;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        this.context = context;
        /**
         * 将自定义的消息layout转换为view
         */
        View view = LayoutInflater.from(context).inflate(R.layout.item_card_message, group, false);
        CardMessageHolder cardMessageHolder = new CardMessageHolder();
        cardMessageHolder.cardLayout = (LinearLayout) view.findViewById(R.id.card_layout);
        cardMessageHolder.cardTitle = (TextView) view.findViewById(R.id.card_title);
        cardMessageHolder.cardBody = (TextView) view.findViewById(R.id.card_body);
        cardMessageHolder.payStatus = (TextView) view.findViewById(R.id.pay_status);

        // bindView casts the tag back to CardMessageHolder, so the tag must stay this holder.
        view.setTag(cardMessageHolder);
        return view;
    }

    @Override
    public void bindView(View v, int position, CardMessage content, UIMessage message) {
        //消息框，判断是接收还是发送
        CardMessageHolder cardMessageHolder = (CardMessageHolder) v.getTag();
        /**
         * 赋值操作
         */
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            // Status "0" shows the card layout on the outgoing background. Any other value hides
            // the card and shows payStatus; for example, isStatus "2" on a sent message gives a
            // visible payStatus on the right file bubble. Both views get a visibility in every
            // branch because a recycled row may carry the other state.
            if (content.getIsStatus().equals("0")) {
                cardMessageHolder.payStatus.setVisibility(View.GONE);
                cardMessageHolder.cardLayout.setVisibility(View.VISIBLE);
                cardMessageHolder.cardLayout.setBackgroundResource(R.mipmap.my_r);
                cardMessageHolder.cardTitle.setText("项目已生成并发送成功");
            } else {
                cardMessageHolder.payStatus.setVisibility(View.VISIBLE);
                cardMessageHolder.payStatus.setBackgroundResource(R.drawable.rc_ic_bubble_right_file);
                cardMessageHolder.cardLayout.setVisibility(View.GONE);
                Drawable drawable = context.getResources().getDrawable(R.mipmap.pay_ok);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
                // set to its minimum width and height here.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                cardMessageHolder.payStatus.setCompoundDrawables(drawable, null, null, null);
                if (content.getIsStatus().equals("1")) {
                    cardMessageHolder.payStatus.setText("项目使用成功");
                } else {
                    cardMessageHolder.payStatus.setText("项目使用成功");
                }
            }
        } else {
            // Incoming messages follow the same status split on left-side backgrounds; here the
            // card title is cleared to an empty string.
            if (content.getIsStatus().equals("0")) {
                cardMessageHolder.payStatus.setVisibility(View.GONE);
                cardMessageHolder.cardLayout.setVisibility(View.VISIBLE);
                cardMessageHolder.cardLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left);
                cardMessageHolder.cardTitle.setText("");
            } else {
                cardMessageHolder.payStatus.setVisibility(View.VISIBLE);
                cardMessageHolder.payStatus.setBackgroundResource(R.drawable.rc_ic_bubble_left);
                Drawable drawable = context.getResources().getDrawable(R.mipmap.pay_ok);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                cardMessageHolder.payStatus.setCompoundDrawables(drawable, null, null, null);
                if (content.getIsStatus().equals("1")) {
                    cardMessageHolder.payStatus.setText("项目使用成功");
                } else {
                    cardMessageHolder.payStatus.setText("项目使用成功");
                }
                cardMessageHolder.cardLayout.setVisibility(View.GONE);
            }
        }
        // cardBody always shows the card title, whatever the status. The transparent highlight
        // color and LinkMovementMethod let links in the text be tapped without a colored
        // highlight.
        cardMessageHolder.cardBody.setHighlightColor(context.getResources().getColor(R.color.transparent));
        cardMessageHolder.cardBody.setText(content.getCardTitle());
        cardMessageHolder.cardBody.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public Spannable getContentSummary(CardMessage data) {
        /**
         * 会话列表中的显示内容
         */
        if (data.getIsStatus().equals("0")) {
            // Status "0" builds a summary that puts a fixed project label before the card title;
            // every other status, including "", gets the fixed success text.
            return new SpannableString("项目：" + data.getCardTitle());
        } else {
            return new SpannableString("项目使用成功");
        }

    }

    @Override
    public void onItemClick(View view, int i, CardMessage data, UIMessage uiMessage) {
        /**
         * 触发点击事件的操作
         */
        context.startActivity(new Intent().putExtra("cardNum", data.getCardNum()).setClass(context, ConfirmationOfCardActivity.class));
    }
}
