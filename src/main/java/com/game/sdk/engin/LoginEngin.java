/*
 * Posts username and password to login. `run` sets `GoagalInfo.userInfo` and `isLogin` only for
 * code 1 with data, so a refusal leaves any earlier login state as it was.
 */
package com.game.sdk.engin;

import android.content.Context;

import com.game.sdk.domain.GoagalInfo;
import com.game.sdk.domain.ResultInfo;
import com.game.sdk.domain.UserInfo;

/**
 * Checks the account on the server; on success the user is logged in.
 */
public class LoginEngin extends BaseEngin<UserInfo> {

    public LoginEngin(Context context, String username, String password) {
        super(context, "login", UserInfo.class, "username", username, "password", password);
    }

    @Override
    public ResultInfo<UserInfo> run() {
        ResultInfo<UserInfo> resultInfo = super.run();
        if (resultInfo.code == 1 && resultInfo.data != null) {
            GoagalInfo.userInfo = resultInfo.data;
            // Set after userInfo, on the background thread, before `FYGameSDK` hears the result.
            GoagalInfo.isLogin = true;
        }
        return resultInfo;
    }
}
