package com.bellelia.ymgw.fragment.rong;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelia.ymgw.R;
import com.bellelia.ymgw.activity.ConfirmationOfOrderActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * 订单消息的显示 Item，与 CardMessageItemProvider 共用 item_card_message 布局。
 */
@ProviderTag(messageContent = OrderMessage.class, showReadState = true)
public class OrderMessageItemProvider extends IContainerItemProvider.MessageProvider<OrderMessage> {

    /**
     * Captured in newView and reused by onItemClick.
     */
    private Context context;

    class OrderMessageHolder {
        public LinearLayout cardLayout;
        public TextView cardTitle;
        public TextView cardBody;
        public TextView payStatus;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_card_message, group, false);
        OrderMessageHolder holder = new OrderMessageHolder();
        holder.cardLayout = (LinearLayout) view.findViewById(R.id.card_layout);
        holder.cardTitle = (TextView) view.findViewById(R.id.card_title);
        holder.cardBody = (TextView) view.findViewById(R.id.card_body);
        holder.payStatus = (TextView) view.findViewById(R.id.pay_status);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, OrderMessage content, UIMessage message) {
        OrderMessageHolder holder = (OrderMessageHolder) v.getTag();
        holder.payStatus.setVisibility(View.GONE);
        holder.cardLayout.setVisibility(View.VISIBLE);
        //消息框，判断是发送还是接收
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.cardLayout.setBackgroundResource(R.mipmap.my_r);
            holder.cardTitle.setText("订单已生成并发送成功");
        } else {
            holder.cardLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left);
            holder.cardTitle.setText("订单");
        }
        holder.cardBody.setText(content.getOrderTitle() + "  ¥" + content.getOrderPrice());
    }

    /**
     * 会话列表中的显示内容
     */
    @Override
    public Spannable getContentSummary(OrderMessage data) {
        return new SpannableString("订单：" + data.getOrderTitle());
    }

    /**
     * Opens the order confirmation page keyed by orderNum, using the Context captured in newView.
     */
    @Override
    public void onItemClick(View view, int i, OrderMessage data, UIMessage uiMessage) {
        context.startActivity(new Intent().putExtra("orderNum", data.getOrderNum()).setClass(context, ConfirmationOfOrderActivity.class));
    }
}
