package com.game.sdk.utils;

/**
 * Scrambles text before it is shared in a file, so that it is not stored in plain form.
 */
public class Encrypt {

    private static final char[] KEY = "fysdk".toCharArray();

    /**
     * Each character is XORed with the key character at its position; applying it again gives the
     * text back.
     */
    public static String encode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= KEY[i % KEY.length];
        }
        return new String(chars);
    }
}
