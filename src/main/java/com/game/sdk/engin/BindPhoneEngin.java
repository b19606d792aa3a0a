/*
 * Posts a user id and mobile number to user/phone; the answer's data is read as a String.
 */
package com.game.sdk.engin;

import android.content.Context;

public class BindPhoneEngin extends BaseEngin<String> {

    public BindPhoneEngin(Context context, String userId, String mobile) {
        super(context, "user/phone", String.class, "userId", userId, "mobile", mobile);
    }
}
