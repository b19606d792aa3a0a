/*
 * Logs in, opens MainActivity and drives its screens against the GameServer, waiting with until()
 * for each asynchronous result: named views, texts, the fragment in the container, and toasts.
 * Helpers look up ids by name as the SDK does, render list rows through the adapter, and ask the
 * server directly for message state. Some tests call initSDK first, so that values it sets, such
 * as the game id or the notice, are present. Others set GoagalInfo fields themselves.
 */
package com.game.sdk.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.game.sdk.FYGameSDK;
import com.game.sdk.OnSDKInitListener;
import com.game.sdk.SdkTestBase;
import com.game.sdk.domain.GoagalInfo;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.engin.LoginEngin;
import com.game.sdk.net.HttpUtil;
import com.game.sdk.ui.fragment.*;
import com.game.sdk.utils.MResource;
import com.game.sdk.view.AuthDialog;
import com.game.sdk.view.NoticeDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user center as a floater opens it, against the game-server stand-in. */
public class UserCenterTest extends SdkTestBase {
    private MainActivity a;

    private void open() {
        login();
        // Built after login so the mine page reads the stored user when it loads.
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private int id(String name) {
        return MResource.getIdByName(a, "id", name);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T v(String name) throws Exception {
        // Polls because fragment views appear only after the replace transaction runs on the main
        // looper.
        until(() -> a.findViewById(id(name)) != null);
        return (T) a.findViewById(id(name));
    }

    private void shows(String name, String text) throws Exception {
        // Compares the whole text with contentEquals, waiting through earlier texts until the
        // server's answer is shown.
        until(() -> a.findViewById(id(name)) instanceof TextView && text.contentEquals(((TextView) a.findViewById(id(name))).getText()));
    }

    private Fragment f() {
        // The fragment now in the container, to check which screen changeFragment showed last.
        return a.getFragmentManager().findFragmentById(id("fragment_container"));
    }

    private TextView row(ListView lv, int i, String name) {
        // Builds row i straight from the adapter with no recycled view, so it reflects the
        // adapter's data without laying out the list.
        return lv.getAdapter().getView(i, null, lv).findViewById(id(name));
    }

    private static void toasted(String text) throws Exception {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private boolean[] init() {
        boolean[] switched = {false};
        FYGameSDK.defaultSDK().initSDK(game, new OnSDKInitListener() {
            public void initSuccess() {
            }

            public void initFailure() {
            }
        }, () -> switched[0] = true, null);
        return switched;
    }

    private static boolean read(int msgId) {
        // Asks the server for user 10001's message list and returns the read flag of the message
        // with that id; an unknown id fails the test.
        for (Object o : HttpUtil.<JSONArray>post("message/list", JSONArray.class, "userId", "10001").data) {
            if (((JSONObject) o).getIntValue("id") == msgId) return ((JSONObject) o).getBooleanValue("read");
        }
        throw new AssertionError("no message " + msgId);
    }

    @Test
    public void minePageShowsNamePhoneRedMoneyAndAuthState() throws Exception {
        open();
        // player01 shows a display name, 1.00 of red money, the unverified state and the bind
        // prompt.
        shows("tv_mine_user_id", "勇者一号");
        shows("tv_red_money", "1.00元");
        shows("tv_real_name_state", "未认证");
        shows("tv_mine_bind_phone", "绑定手机");
        // A second login replaces the stored user. A fresh activity is built so the mine page
        // loads again, now with player02's account name, bound mobile, zero money and verified
        // state.
        new LoginEngin(game, "player02", "654321").run();
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shows("tv_mine_user_id", "player02");
        shows("tv_mine_bind_phone", "13800138000");
        shows("tv_red_money", "0.00元");
        shows("tv_real_name_state", "已实名认证");
    }

    @Test
    public void realNameAuthToastsRefusalThenVerifiesAfterTheNotice() throws Exception {
        init();
        // Waits for the notice text that init sets, so the notice dialog can follow a successful
        // verification.
        until(() -> GoagalInfo.noticeMsg != null);
        open();
        shows("tv_real_name_state", "未认证");
        v("rl_real_name_layout").performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof AuthDialog && d.isShowing());
        // Confirming with empty fields is refused with a toast asking for the real name, and the
        // dialog stays open.
        d.findViewById(id("btn_auth_confirm")).performClick();
        toasted("请输入真实姓名");
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(id("et_real_name"))).setText("张三");
        ((EditText) d.findViewById(id("et_card_number"))).setText("110101199001011234");
        ((EditText) d.findViewById(id("et_auth_mobile"))).setText("13800138000");
        d.findViewById(id("btn_auth_confirm")).performClick();
        // Filled fields verify: a success toast shows, the auth dialog closes and the notice
        // dialog opens.
        toasted("认证成功");
        assertFalse(d.isShowing());
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof NoticeDialog && notice.isShowing());
        // Even after a wait, the mine page shows unverified while the notice is open. It updates
        // only after the notice's button is pressed.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未认证", this.<TextView>v("tv_real_name_state").getText().toString());
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shows("tv_real_name_state", "已实名认证");
    }

    @Test
    public void redPacketPageShowsNoDataThenStylesTagsAndSwitchesToPayPackets() throws Exception {
        open();
        v("tab_red_packet").performClick();
        ListView empty = v("red_packet_listview");
        // Before init the game id is unset, so the list's first row shows the no-data image.
        until(() -> empty.getAdapter().getView(0, null, empty).findViewById(id("no_data_iv")).getVisibility() == View.VISIBLE);
        init();
        until(() -> GoagalInfo.gameid != null);
        v("tab_red_packet").performClick();
        // Tapping the tab again replaces the fragment; waiting for a different list view avoids
        // reading the old one.
        until(() -> a.findViewById(id("red_packet_listview")) != empty);
        ListView lv = v("red_packet_listview");
        // Three rows: a received packet in white text on a filled background, an unmet one with
        // its own text colour, and a third row whose no-data image is hidden.
        until(() -> lv.getAdapter().getCount() == 3);
        TextView got = row(lv, 0, "tv_red_packet_state"), no = row(lv, 1, "tv_red_packet_state");
        assertEquals("角色等级达到10级", row(lv, 0, "tv_red_packet_desc").getText().toString());
        assertEquals("已领取", got.getText().toString());
        assertEquals(Color.WHITE, got.getCurrentTextColor());
        assertEquals(0xffb0b0b0, ((GradientDrawable) got.getBackground()).getColor().getDefaultColor());
        assertEquals("未达成", no.getText().toString());
        assertEquals(0xffff3e34, no.getCurrentTextColor());
        assertEquals(View.GONE, lv.getAdapter().getView(2, null, lv).findViewById(id("no_data_iv")).getVisibility());
        // The recharge tab switches the same list to pay packets, again three rows, with amounts
        // shown to two decimals.
        v("ll_recharge_container").performClick();
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("累计充值6元", row(lv, 0, "tv_red_packet_desc").getText().toString());
        assertEquals("10.00", row(lv, 1, "tv_red_packet_money").getText().toString());
    }

    @Test
    public void redPacketTabWithoutPacketsListsNone() throws Exception {
        // Set before opening: for this game the level tab shows two rows and the recharge tab
        // shows one.
        GoagalInfo.gameid = "1002";
        open();
        v("tab_red_packet").performClick();
        ListView lv = v("red_packet_listview");
        until(() -> lv.getAdapter().getCount() == 2);
        v("ll_recharge_container").performClick();
        assertEquals(1, lv.getAdapter().getCount());
    }

    @Test
    public void messageListOpensDetailWhichMarksReadAndGoesBack() throws Exception {
        open();
        v("tab_message").performClick();
        until(() -> f() instanceof MessageListFragment);
        ListView lv = v("list_view");
        until(() -> lv.getAdapter() != null);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("欢迎来到游戏", lv.getAdapter().getItem(0));
        assertEquals("维护公告", lv.getAdapter().getItem(1));
        // Taps the second message. Its detail marks message 2 read on the server while message 1
        // stays unread, and back returns to the list.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        until(() -> f() instanceof MessageDetailFragment);
        until(() -> read(2));
        assertFalse(read(1));
        v("back_iv").performClick();
        until(() -> f() instanceof MessageListFragment);
    }

    @Test
    public void redPacketDetailShowsReceivedMoney() throws Exception {
        open();
        // From the mine page, the detail link lists one received packet, shown with a plus sign
        // and two decimals.
        v("tv_red_packet_detail").performClick();
        ListView lv = v("list_view");
        until(() -> lv.getAdapter().getCount() == 1);
        assertTrue(f() instanceof RedPacketDetailFragment);
        assertEquals("+1.00", row(lv, 0, "tv_packet_money").getText().toString());
    }

    @Test
    public void modifyPasswordWithWrongOldPasswordIsRefused() throws Exception {
        open();
        v("tv_modify_pwd").performClick();
        this.<EditText>v("et_old_pwd").setText("wrong");
        this.<EditText>v("et_new_pwd").setText("abcdef");
        v("btn_submit").performClick();
        toasted("原密码错误");
        assertTrue(f() instanceof ModifyPasswordFragment);
        // The refused change must leave the old password working for login.
        assertEquals(1, new LoginEngin(game, "player01", "123456").run().code);
    }

    @Test
    public void bindPhoneStoresNumberAndMinePageShowsIt() throws Exception {
        open();
        shows("tv_mine_bind_phone", "绑定手机");
        v("tv_mine_bind_phone").performClick();
        this.<EditText>v("et_mobile").setText("13912345678");
        v("btn_submit").performClick();
        shows("tv_mine_bind_phone", "13912345678");
        // bindMobileFrom is 0 after the reset in SdkTestBase, so success returns to the mine page.
        // The new number must show there and in the server's user record.
        assertEquals("13912345678", HttpUtil.<UserInfo>post("user/info", UserInfo.class, "userId", "10001").data.mobile);
    }

    @Test
    public void changeAccountSwitchesUserAndFinishes() throws Exception {
        boolean[] switched = init();
        open();
        // The callback must not run until the change-account view is tapped. After that the user
        // is logged out and the activity finishes.
        assertFalse(switched[0]);
        v("tv_change_account").performClick();
        assertTrue(switched[0]);
        assertFalse(GoagalInfo.isLogin);
        assertTrue(a.isFinishing());
    }

    @Test
    public void officialAccountPageLoadsTheServersPageAndGoesBack() throws Exception {
        open();
        v("rl_bind_wx_official").performClick();
        until(() -> f() instanceof WebPageFragment);
        shows("title_tv", "关注公众号");
        // The loaded URL is the server's base URL followed by page/wechat.
        assertEquals(server.url() + "page/wechat", shadowOf((WebView) v("message_detail")).getLastLoadedUrl());
        v("back_iv").performClick();
        // Back from index 18 returns to the mine page.
        until(() -> f() instanceof MyFragment);
    }
}
