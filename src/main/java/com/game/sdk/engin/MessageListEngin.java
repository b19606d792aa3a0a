/*
 * Lists a user's messages; the TypeReference keeps the element type, so fastjson builds
 * MessageInfo objects.
 */
package com.game.sdk.engin;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.game.sdk.domain.MessageInfo;

import java.util.List;

public class MessageListEngin extends BaseEngin<List<MessageInfo>> {

    public MessageListEngin(Context context, String userId) {
        super(context, "message/list", new TypeReference<List<MessageInfo>>() {}.getType(), "userId", userId);
    }
}
