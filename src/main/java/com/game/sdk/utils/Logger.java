/*
 * Writes debug messages to logcat under the FYSDK tag.
 */
package com.game.sdk.utils;

import android.util.Log;

public class Logger {

    public static void msg(String msg) {
        Log.d("FYSDK", msg);
    }
}
