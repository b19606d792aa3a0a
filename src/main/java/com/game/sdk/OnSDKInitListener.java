/*
 * Told by `initSDK` whether the init answer's code was 1.
 */
package com.game.sdk;

public interface OnSDKInitListener {

    void initSuccess();

    void initFailure();
}
