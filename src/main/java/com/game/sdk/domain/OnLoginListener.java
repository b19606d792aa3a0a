/*
 * Told by `FYGameSDK.login`: success with the user, or an error.
 */
package com.game.sdk.domain;

public interface OnLoginListener {

    void loginSuccess(LogincallBack logincallBack);

    void loginError(LoginErrorMsg errorMsg);
}
