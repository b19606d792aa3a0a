/*
 * Data of the user/auth answer: real-name status and birthday.
 */
package com.game.sdk.domain;

public class AuthInfo {
    public int realAuthStatus;
    public String birthday;
}
