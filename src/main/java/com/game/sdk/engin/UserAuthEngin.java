/*
 * Posts a user's real name, card number and mobile to user/auth; the answer's data becomes an
 * AuthInfo.
 */
package com.game.sdk.engin;

import android.content.Context;

import com.game.sdk.domain.AuthInfo;

public class UserAuthEngin extends BaseEngin<AuthInfo> {

    public UserAuthEngin(Context context, String userId, String realName, String cardNumber, String mobile) {
        super(context, "user/auth", AuthInfo.class, "userId", userId, "realName", realName, "cardNumber", cardNumber, "mobile", mobile);
    }
}
