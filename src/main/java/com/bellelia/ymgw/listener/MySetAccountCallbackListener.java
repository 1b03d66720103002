/*
 * Declares a callback with two argumentless choices: bank or alipay.
 */
package com.bellelia.ymgw.listener;

public interface MySetAccountCallbackListener {
    void bank();
    void alipay();
}
