package com.game.sdk.engin;

import android.content.Context;

import com.game.sdk.domain.RedPacketMainInfo;
import com.game.sdk.net.HttpUtil;
import com.game.sdk.net.listeners.Callback;

public class RedPacketListEngine {

    private Context mContext;

    public RedPacketListEngine(Context context) {
        mContext = context;
    }

    /**
     * Asks the red packet page's info off the main thread; the callback is told on that thread.
     */
    public void getPacketDetailList(String userId, String gameid, Callback<RedPacketMainInfo> callback) {
        HttpUtil.postAsync("redpacket/info", RedPacketMainInfo.class, callback, "userId", userId, "gameid", gameid);
    }
}
