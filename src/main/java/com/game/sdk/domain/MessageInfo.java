/*
 * One entry of the message/list answer: id, title and content.
 */
package com.game.sdk.domain;

public class MessageInfo {
    public int id;
    public String title;
    public String content;
}
