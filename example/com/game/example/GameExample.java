/*
 * Drives one whole session under Robolectric: it starts the host SDK and the channel SDK on the
 * `game` activity, logs in through the SDK's own dialog, submits role data and pays through the
 * cashier dialog. `ShadowDialog.getLatestDialog()` returns the most recently shown dialog, so each
 * lookup relies on the SDK call just before it having shown that dialog. The lambdas given to
 * `until` test the results that the host records.
 */
package com.game.example;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;

import com.bzsuper.sdk.BzSDK;
import com.bzsuper.sdk.PayParams;
import com.bzsuper.sdk.SDKParams;
import com.bzsuper.sdk.UserExtraData;
import com.game.sdk.SdkTestBase;
import com.game.sdk.utils.MResource;
import com.u8.sdk.JiujiuyouSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The game's part, under Robolectric: the base class starts the game-server stand-in and builds a
 * plain Activity as the game. The host stand-in BzSDK prints each callback that the SDK gives it.
 */
public class GameExample extends SdkTestBase {

    @Test
    public void play() throws Exception {
        final BzSDK host = BzSDK.getInstance();
        host.init(game);
        JiujiuyouSDK sdk = JiujiuyouSDK.getInstance();
        sdk.initSDK(game, new SDKParams());

        sdk.login();
        Dialog loginDialog = ShadowDialog.getLatestDialog();
        ((EditText) loginDialog.findViewById(id("et_account"))).setText("player01");
        ((EditText) loginDialog.findViewById(id("et_password"))).setText("123456");
        loginDialog.findViewById(id("btn_login")).performClick();
        // Login ends when the host has stored a login result; a refused login only toasts and
        // leaves the dialog open, so this condition stays false.
        until(() -> host.lastLoginResult != null);

        UserExtraData role = new UserExtraData();
        role.setDataType(2);
        role.setRoleID("r1");
        role.setRoleName("战士");
        role.setRoleLevel("12");
        role.setServerID(1);
        role.setServerName("一区");
        sdk.submitGameData(role);

        PayParams order = new PayParams();
        order.setOrderID("GAME-ORDER-20261216-000001");
        order.setPrice(6);
        order.setProductName("60元宝");
        order.setProductDesc("60个元宝");
        order.setRoleId("r1");
        order.setRoleName("战士");
        order.setRoleLevel(12);
        order.setServerId(1);
        order.setServerName("一区");
        // Resetting to -1 makes the later check catch the result of this payment, not a code left
        // from an earlier callback.
        host.lastResultCode = -1;
        sdk.pay(order);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> host.lastResultCode != -1);
    }

    /**
     * Resolves a view id by its resource name, the same way `FYGameSDK.login` looks up its own
     * views.
     */
    private int id(String name) {
        return MResource.getIdByName(game, "id", name);
    }
}
