/*
 * Posts a user's old and new passwords to user/password; the answer's data is a String.
 */
package com.game.sdk.engin;

import android.content.Context;

public class ModifyPasswordEngin extends BaseEngin<String> {

    public ModifyPasswordEngin(Context context, String userId, String oldPassword, String newPassword) {
        super(context, "user/password", String.class, "userId", userId, "oldPassword", oldPassword, "newPassword", newPassword);
    }
}
