package com.game.sdk.engin;

import android.content.Context;

import com.game.sdk.domain.GoagalInfo;
import com.game.sdk.domain.ResultInfo;
import com.game.sdk.domain.UserInfo;

public class UserInfoEngin extends BaseEngin<UserInfo> {

    public UserInfoEngin(Context context, String userId) {
        super(context, "user/info", UserInfo.class, "userId", userId);
    }

    /**
     * Fetches the user as the server has it now into GoagalInfo.userInfo; false when that fails.
     */
    public boolean getUserInfo() {
        ResultInfo<UserInfo> resultInfo = run();
        if (resultInfo.code == 1 && resultInfo.data != null) {
            GoagalInfo.userInfo = resultInfo.data;
            return true;
        }
        return false;
    }
}
