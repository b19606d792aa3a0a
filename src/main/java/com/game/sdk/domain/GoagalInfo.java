package com.game.sdk.domain;

/**
 * The SDK's globals: the game's config from the init answer and the logged-in user.
 */
public class GoagalInfo {
    public static boolean isLogin;
    public static UserInfo userInfo;
    public static String gameid;
    public static String noticeMsg;
    public static boolean isHideFloat;
    public static boolean isShowMessage;
    /**
     * Where bind phone goes back to; 0 is the mine page.
     */
    public static int bindMobileFrom;
    public static int loginType;
}
