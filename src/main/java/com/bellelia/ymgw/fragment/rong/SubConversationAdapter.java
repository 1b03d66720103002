package com.bellelia.ymgw.fragment.rong;

import android.content.Context;

import io.rong.imkit.widget.adapter.MessageListAdapter;

/**
 * 会话页面的消息列表适配器，由 ConversationFragmentX.onResolveAdapter 提供。
 * Draws the rows as MessageListAdapter does.
 */
public class SubConversationAdapter extends MessageListAdapter {

    public SubConversationAdapter(Context context) {
        super(context);
    }
}
