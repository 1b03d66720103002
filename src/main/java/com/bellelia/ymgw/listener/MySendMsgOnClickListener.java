package com.bellelia.ymgw.listener;

/**
 * Callback that receives the chosen index as a String rather than an int.
 */
public interface MySendMsgOnClickListener {
    void send(String index);
}
