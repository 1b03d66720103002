package com.bellelia.ymgw.listener;

/**
 * Refusal is keyed by id string, not by position.
 */
public interface RefuseListener {
    void refuse(String id);
}
