/*
 * The cashier's outcome: paid, refused or failed, or cancelled.
 */
package com.game.sdk.domain;

public interface OnPaymentListener {

    void paymentSuccess(PaymentCallbackInfo callbackInfo);

    void paymentError(PaymentErrorMsg errorMsg);

    void paymentCancel(PaymentCancelMsg msg);
}
