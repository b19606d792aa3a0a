package com.game.sdk.domain;

/**
 * A server answer: code 1 is success, any other code comes with a message.
 */
public class ResultInfo<T> {
    public int code;
    public String message;
    public T data;
}
