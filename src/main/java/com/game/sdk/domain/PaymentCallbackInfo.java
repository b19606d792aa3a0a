/*
 * A paid order; msg holds the pay answer's message.
 */
package com.game.sdk.domain;

public class PaymentCallbackInfo {
    public String msg;

    public PaymentCallbackInfo(String msg) {
        this.msg = msg;
    }
}
