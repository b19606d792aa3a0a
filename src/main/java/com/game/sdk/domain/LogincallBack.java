/*
 * What the game receives on login, copied from the server's UserInfo.
 */
package com.game.sdk.domain;

public class LogincallBack {
    public String userId;
    public String username;
    public long logintime;
    public String sign;
    public boolean isAuthenticated;
    public String birthday;
    public boolean isBindPhone;
}
