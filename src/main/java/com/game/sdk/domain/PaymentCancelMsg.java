/*
 * A cancelled payment; the cashier's cancel button sends code -1. `toString` joins code and msg
 * with a colon.
 */
package com.game.sdk.domain;

public class PaymentCancelMsg {
    public int code;
    public String msg;

    public PaymentCancelMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return code + ":" + msg;
    }
}
