/*
 * Runs engines synchronously through run() against the server. Login must refuse a wrong password
 * without storing a user, and a stopped server must still give a non-1 result that carries a
 * message.
 */
package com.game.sdk.engin;

import static org.junit.Assert.*;

import com.game.sdk.SdkTestBase;
import com.game.sdk.domain.GoagalInfo;
import com.game.sdk.domain.ResultInfo;
import com.game.sdk.domain.UserInfo;

import org.junit.Test;

public class EnginTest extends SdkTestBase {

    @Test
    public void loginChecksThePasswordAndStoresTheUser() {
        ResultInfo<UserInfo> refused = new LoginEngin(game, "player01", "wrong").run();
        assertNotEquals(1, refused.code);
        assertEquals("账号或密码错误", refused.message);
        // The refused login must leave userInfo at the null that SdkTestBase set.
        assertNull(GoagalInfo.userInfo);

        ResultInfo<UserInfo> ok = new LoginEngin(game, "player01", "123456").run();
        assertEquals(1, ok.code);
        assertEquals("10001", GoagalInfo.userInfo.userId);
        assertTrue(GoagalInfo.isLogin);
    }

    @Test
    public void noServerGivesAFailureNotNull() {
        server.stop();
        ResultInfo<String> result = new ReadMessageEngin(game, 1).run();
        assertNotEquals(1, result.code);
        assertNotNull(result.message);
    }
}
