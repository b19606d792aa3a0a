package com.game.sdk.engin;

import android.content.Context;

import com.game.sdk.domain.GoagalInfo;

/**
 * Marks one of the logged-in user's messages as read.
 */
public class ReadMessageEngin extends BaseEngin<String> {

    public ReadMessageEngin(Context context, int msgId) {
        super(context, "message/read", String.class, "userId", GoagalInfo.userInfo != null ? GoagalInfo.userInfo.userId : "",
                "msgId", String.valueOf(msgId));
    }
}
