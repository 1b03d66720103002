package com.bellelia.ymgw.listener;

/**
 * Receives the reason the user entered for the refusal, not a position.
 */
public interface RefuseListener {
    void refuse(String reason);
}
