/*
 * The redpacket/info answer: the user's face, name and role, plus two red packet lists.
 */
package com.game.sdk.domain;

import java.util.List;

public class RedPacketMainInfo {
    public String face;
    public String name;
    public String role_level;
    public String role_name;
    public List<RedPacketInfo> red_level_list;
    public List<RedPacketInfo> red_pay_list;
}
