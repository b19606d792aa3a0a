/*
 * Posts the user id to redpacket/detail; the TypeReference lets fastjson build RedPacketInfo list
 * items.
 */
package com.game.sdk.engin;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.game.sdk.domain.RedPacketInfo;

import java.util.List;

/**
 * The red packets that the user has received.
 */
public class RedPacketDetailEngin extends BaseEngin<List<RedPacketInfo>> {

    public RedPacketDetailEngin(Context context, String userId) {
        super(context, "redpacket/detail", new TypeReference<List<RedPacketInfo>>() {}.getType(), "userId", userId);
    }
}
