/*
 * Declares a callback that hands over an email address as a string.
 */
package com.bellelia.ymgw.listener;

public interface SendEmailListener {
    void send(String email);
}
