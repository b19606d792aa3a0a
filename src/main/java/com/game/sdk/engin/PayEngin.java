/*
 * The fields are posted in constructor order. `FYGameSDK.pay` builds this engine when the cashier
 * opens and runs it only when the player confirms.
 */
package com.game.sdk.engin;

import android.content.Context;

/**
 * Sends the order; code 1 means it is paid.
 */
public class PayEngin extends BaseEngin<String> {

    public PayEngin(Context context, String userId, String roleId, String price, String serverId, String productName,
                    String productDesc, String orderId) {
        super(context, "pay", String.class, "userId", userId, "roleId", roleId, "price", price, "serverId", serverId,
                "productName", productName, "productDesc", productDesc, "orderId", orderId);
    }
}
