/*
 * Stand-in for the aggregating host SDK that loads the channel adapter JiujiuyouSDK (the README
 * names it): only the members that the adapter and a game call.
 */
package com.bzsuper.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class BzSDK {

    private static BzSDK instance;
    private Activity context;
    private ActivityCallbackAdapter activityCallback;
    /**
     * The last result and login answer told by the adapter, for a caller to read.
     */
    public int lastResultCode = -1;
    public String lastResultMsg;
    public String lastLoginResult;

    public static BzSDK getInstance() {
        if (instance == null) {
            instance = new BzSDK();
        }
        return instance;
    }

    /**
     * The game hands over its activity before it initialises the adapter.
     */
    public void init(Activity activity) {
        context = activity;
    }

    public Activity getContext() {
        return context;
    }

    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        activityCallback = callback;
    }

    public void onResult(int code, String msg) {
        System.out.println("BzSDK onResult: " + code + " " + msg);
        lastResultCode = code;
        lastResultMsg = msg;
    }

    public void onLoginResult(String result) {
        System.out.println("BzSDK onLoginResult: " + result);
        lastLoginResult = result;
    }

    // The game's activity passes its lifecycle on through these.
    public void onPause() {
        if (activityCallback != null) activityCallback.onPause();
    }

    public void onResume() {
        if (activityCallback != null) activityCallback.onResume();
    }

    public void onStart() {
        if (activityCallback != null) activityCallback.onStart();
    }

    public void onStop() {
        if (activityCallback != null) activityCallback.onStop();
    }

    public void onDestroy() {
        if (activityCallback != null) activityCallback.onDestroy();
    }

    public void onBackPressed() {
        if (activityCallback != null) activityCallback.onBackPressed();
    }
}
