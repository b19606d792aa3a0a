package com.game.sdk.floater;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

public class FloaterUtil {

    /**
     * An application window over the activity that takes no focus, so the game keeps its input. It
     * starts at the left edge, a third of the way down the floater's screen.
     */
    public static WindowManager.LayoutParams createFloaterLayoutParams(Context context, PluginFloater floater) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = DensityUtil.dip2px(45);
        params.x = 0;
        params.y = floater.mScreenHeight / 3;
        return params;
    }
}
