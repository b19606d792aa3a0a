/*
 * A user as the login and user/info answers give it; login copies part of it into LogincallBack.
 */
package com.game.sdk.domain;

public class UserInfo {
    public String userId;
    public String username;
    public String nickName;
    public String face;
    public String mobile;
    public String redMoney;
    public int realAuthStatus;
    public String birthday;
    public long logintime;
    public String sign;
}
