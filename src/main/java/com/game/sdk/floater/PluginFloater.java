/*
 * Singleton controller that owns the floating button, gives it the screen size of the current
 * activity window and its image, and toggles it when the phone is turned face down and back up.
 * show must come first: it sets wm, computes the size, creates and attaches the view and registers
 * the accelerometer listener. hide detaches and drops the view, and removed also stops the sensor.
 * onPause and onResume only unregister and re-register the listener, and do nothing before show
 * has obtained the sensor manager.
 */
package com.game.sdk.floater;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import com.game.sdk.utils.Logger;
import com.game.sdk.utils.MResource;
import com.game.sdk.utils.Util;

public class PluginFloater implements ZCFloater {

    private Context mContext;

    private WindowManager wm;

    private FloaterView mFloaterView;

    int mScreenWidth;

    int mScreenHeight;

    /**
     * Shared instance; the context from the first newInstance call is kept and later contexts are
     * ignored.
     */
    private static PluginFloater pluginFloater = null;


    private Bitmap dragBitmap;
    private Bitmap leftBitmap;
    private Bitmap rightBitmap;
    private SensorManager mSensorManager;
    private Sensor mSensor;

    public static PluginFloater newInstance(Context mContext) {
        if (pluginFloater == null)
            pluginFloater = new PluginFloater(mContext);
        return pluginFloater;
    }

    private PluginFloater(Context mContext) {
        init(mContext);
    }

    /**
     * Each image first tries a file loaded through Util.getLogoFileBitmap and otherwise decodes a
     * packaged drawable looked up by name; an exception leaves the bitmaps not yet loaded as null.
     */
    private void init(Context context) {
        if (context != null) {
            mContext = context;
            try {
                dragBitmap = Util.getLogoFileBitmap(context, "drag_image");
                if (dragBitmap == null) {
                    dragBitmap = BitmapFactory.decodeResource(mContext.getResources(), MResource.getIdByName(mContext, "drawable", "float_drag"));
                }
                leftBitmap = Util.getLogoFileBitmap(context, "drag_left_image");
                if (leftBitmap == null) {
                    leftBitmap = BitmapFactory.decodeResource(mContext.getResources(), MResource.getIdByName(mContext, "drawable", "float_holder"));
                }
                rightBitmap = Util.getLogoFileBitmap(context, "drag_right_image");
                if (rightBitmap == null) {
                    rightBitmap = BitmapFactory.decodeResource(mContext.getResources(), MResource.getIdByName(mContext, "drawable", "float_holder2"));
                }
            } catch (Exception e) {
                Logger.msg("FloatViewImpl image error --- ");
            }
        }

    }

    /**
     * Must run before a FloaterView is created, because its first snap reads these fields.
     */
    private void computeScreenSize() {
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        mScreenWidth = point.x;
        mScreenHeight = point.y;
    }

    @Override
    public void hide() {
        if (mFloaterView != null && wm != null) {
            mFloaterView.detachFromWindow(wm);
        }
        // Dropping the view makes toggle treat the floater as hidden and makes the next show build
        // a fresh view.
        mFloaterView = null;
        wm = null;
    }

    @Override
    public void onPause() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(sensorEventListener);
        }
    }

    @Override
    public void onResume() {
        if (mSensorManager != null) {
            mSensorManager.registerListener(sensorEventListener, mSensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void removed() {
        hide();
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(sensorEventListener);
        }
        // With the manager gone, onResume does nothing until show runs again.
        mSensorManager = null;
    }

    @Override
    public void show(@NonNull Activity activity) {

        wm = activity.getWindowManager();
        computeScreenSize();
        if (mFloaterView == null) {
            mFloaterView = new FloaterView(activity, this);
        }

        mFloaterView.setImageResource(dragBitmap);

        mFloaterView.attachToWindow(wm);

        if (mSensorManager == null) {
            mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        }
        if (mSensorManager != null) {
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mSensorManager.registerListener(sensorEventListener, mSensor, SensorManager.SENSOR_DELAY_UI);
        }

    }

    @Override
    public void toggle() {
        if (mFloaterView != null) {
            hide();
        } else {
            // Reopens only if the context kept at creation is an Activity, since show needs its
            // window manager.
            if (mContext instanceof Activity) {
                show((Activity) mContext);
            }
        }
    }

    private boolean mFlipPhone = false;


    private final SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Z-axis gravity: turning the phone face down and back up toggles the floater.
            float gSensorValue = event.values[2];

            // Example: lying face down reads about -9.8, and a value below -GRAVITY_EARTH arms the
            // flag; turning face up past GRAVITY_EARTH toggles once and disarms it, so staying
            // face up does not toggle again.
            if (gSensorValue > SensorManager.GRAVITY_EARTH) {
                if (mFlipPhone) {
                    mFlipPhone = false;
                    toggle();
                }
            } else if (gSensorValue < -SensorManager.GRAVITY_EARTH) {
                mFlipPhone = true;
            }
        }
    };

}
