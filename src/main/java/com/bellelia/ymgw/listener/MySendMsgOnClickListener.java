package com.bellelia.ymgw.listener;

/**
 * Callback that receives the text the user entered.
 */
public interface MySendMsgOnClickListener {
    void send(String text);
}
