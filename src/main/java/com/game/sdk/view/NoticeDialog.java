package com.game.sdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows the game's notice with one button that closes it.
 */
public class NoticeDialog extends AlertDialog {

    public NoticeDialog(Context context, String message) {
        super(context);
        setTitle("公告");
        setMessage(message);
        setButton(DialogInterface.BUTTON_POSITIVE, "知道了", (DialogInterface.OnClickListener) null);
    }
}
