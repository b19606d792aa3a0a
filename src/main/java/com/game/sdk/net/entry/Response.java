package com.game.sdk.net.entry;

/**
 * What a failed call got: the HTTP status (0 when nothing answered) and the text.
 */
public class Response {
    public int code;
    public String body;

    public Response(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
