package com.u8.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.bzsuper.sdk.BzSDK;
import com.bzsuper.sdk.PayParams;
import com.bzsuper.sdk.SDKParams;
import com.bzsuper.sdk.UserExtraData;
import com.game.sdk.FYGameSDK;
import com.game.sdk.OnSDKInitListener;
import com.game.sdk.SdkTestBase;
import com.game.sdk.domain.GoagalInfo;
import com.game.sdk.floater.FloaterView;
import com.game.sdk.net.HttpUtil;
import com.game.sdk.utils.MResource;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class JiujiuyouSDKTest extends SdkTestBase {
    /**
     * A long order id, because pay rejects a short one (see payNeedsLoginAndALongOrderId).
     */
    static final String ORDER = "ORDER-2026121600000000001";
    BzSDK bz;
    JiujiuyouSDK sdk;

    @Before
    public void init() throws Exception {
        bz = BzSDK.getInstance();
        bz.init(game);
        sdk = JiujiuyouSDK.getInstance();
        sdk.initSDK(game, new SDKParams());
        // Init answers asynchronously, so no test acts before GoagalInfo.gameid is filled.
        until(() -> GoagalInfo.gameid != null);
    }

    /**
     * Fills account player01 and the given password into the dialog that login() shows, then
     * clicks login. The answer comes later, so callers wait on bz.lastLoginResult.
     */
    void login(String password) throws Exception {
        sdk.login();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(id("et_account"))).setText("player01");
        ((EditText) dialog.findViewById(id("et_password"))).setText(password);
        dialog.findViewById(id("btn_login")).performClick();
    }

    /**
     * Layout views are found by resource name through MResource rather than by R constants.
     */
    int id(String name) {
        return MResource.getIdByName(game, "id", name);
    }

    /**
     * Looks through the views that Robolectric's window manager shadow holds for a FloaterView.
     */
    boolean floaterShown() {
        return ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews().stream().anyMatch(v -> v instanceof FloaterView);
    }

    void pay(String orderId) {
        PayParams params = new PayParams();
        params.setOrderID(orderId);
        params.setPrice(6);
        params.setRoleId("r1");
        params.setProductName("60元宝");
        sdk.pay(params);
    }

    /**
     * Resets lastResultCode to -1 so the wait ends only on a fresh result, pays ORDER, clicks the
     * given dialog button and returns the code. For example, an unpaid order gives 11 for either
     * button, and a paid one gives 10.
     */
    int payAndAnswer(int button) throws Exception {
        bz.lastResultCode = -1;
        pay(ORDER);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        until(() -> bz.lastResultCode != -1);
        return bz.lastResultCode;
    }

    @Test
    public void initReportsSuccessAndFillsTheGameConfig() {
        // Init reports code 1 with its message.
        assertEquals(1, bz.lastResultCode);
        assertEquals("init success", bz.lastResultMsg);
        assertEquals("1001", GoagalInfo.gameid);
    }

    @Test
    public void loginWithTheRightAccountTellsTheHostAndShowsTheFloater() throws Exception {
        login("123456");
        until(() -> bz.lastLoginResult != null);
        assertEquals("10001", JSONObject.parseObject(bz.lastLoginResult).getString("userId"));
        assertTrue(floaterShown());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedLoginsAreToldToTheHost() throws Exception {
        login("bad");
        // A wrong password shows the server's message as a toast and keeps the dialog open. No
        // login result is sent, and the code stays at init's 1.
        until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(bz.lastLoginResult);
        assertEquals(1, bz.lastResultCode);
        // Closing the dialog reports code 2 with "-1:取消登录".
        ShadowDialog.getLatestDialog().findViewById(id("iv_close")).performClick();
        assertEquals(2, bz.lastResultCode);
        assertEquals("-1:取消登录", bz.lastResultMsg);

        // With no active network, login reports code 0 straight away, without waiting.
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        sdk.login();
        assertEquals(0, bz.lastResultCode);
    }

    @Test
    public void payNeedsLoginAndALongOrderId() throws Exception {
        pay(ORDER);
        // Paying before login reports code 2.
        assertEquals(2, bz.lastResultCode);
        login("123456");
        until(() -> bz.lastLoginResult != null);
        bz.lastResultCode = -1;
        pay("short");
        assertEquals("订单号异常,请稍候重试", ShadowToast.getTextOfLatestToast());
        // A short order id only shows a toast, so the -1 sentinel is untouched.
        assertEquals(-1, bz.lastResultCode);
    }

    @Test
    public void payIsAnsweredByTheBillingStandIn() throws Exception {
        login("123456");
        until(() -> bz.lastLoginResult != null);
        assertEquals(11, payAndAnswer(AlertDialog.BUTTON_POSITIVE));
        assertEquals(11, payAndAnswer(AlertDialog.BUTTON_NEGATIVE));
        // Only after this does the server answer the order as paid.
        server.markPaid(ORDER);
        assertEquals(10, payAndAnswer(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void submitGameDataReachesTheServer() throws Exception {
        login("123456");
        until(() -> bz.lastLoginResult != null);
        UserExtraData data = new UserExtraData();
        data.setRoleID("r1");
        data.setRoleName("战士");
        data.setRoleLevel("12");
        sdk.submitGameData(data);
        // The role submit is asynchronous, so this polls redpacket/info for user 10001 until the
        // role name appears.
        until(() -> "战士".equals(HttpUtil.<JSONObject>post("redpacket/info", JSONObject.class, "userId", "10001", "gameid", "1001").data.getString("role_name")));
    }

    @Test
    public void lifecycleHidesTheFloaterOnStopAndShowsItOnStart() throws Exception {
        login("123456");
        until(() -> bz.lastLoginResult != null);
        // bz.onStop and onStart reach the adapter's activity callback, which removes and re-adds
        // the floater.
        bz.onStop();
        assertFalse(floaterShown());
        bz.onStart();
        assertTrue(floaterShown());
    }

    @Test
    public void switchLoginStartsTheLaunchIntent() {
        ComponentName launcher = new ComponentName(game, "com.game.Launcher");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registers a MAIN/LAUNCHER activity so that switchLogin can resolve the launch intent,
        // then expects it as the next started activity.
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        sdk.switchLogin();
        assertEquals(launcher, shadowOf(game).getNextStartedActivity().getComponent());
    }

    @Test
    public void exitConfirmRunsTheExitRunnable() throws Exception {
        boolean[] exited = {false};
        // The last argument is the exit runnable; it sets a flag the test can read.
        FYGameSDK.defaultSDK().initSDK(game, new OnSDKInitListener() {
            public void initSuccess() {}
            public void initFailure() {}
        }, null, () -> exited[0] = true);
        FYGameSDK.defaultSDK().exitSDK();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs any posted work, so the false below shows the cancel button never runs the exit
        // runnable.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exited[0]);
        FYGameSDK.defaultSDK().exitSDK();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> exited[0]);
    }
}
