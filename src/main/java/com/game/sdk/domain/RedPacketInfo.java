/*
 * One red packet in a list of the page's info or detail answer.
 */
package com.game.sdk.domain;

public class RedPacketInfo {
    public String money;
    public String desc;
    /**
     * 0 reached, 1 received, 2 not reached.
     */
    public int state;
    public String tag;
    public long date;
}
