package com.game.sdk.floatview;

import android.content.Context;

/**
 * The application Context, kept when the SDK initialises.
 */
public class EnContext {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context get() {
        return sContext;
    }
}
