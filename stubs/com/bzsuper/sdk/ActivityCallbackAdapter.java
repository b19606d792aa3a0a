/*
 * Stand-in for the aggregating host SDK that loads the channel adapter JiujiuyouSDK (the README
 * names it): only the members that the adapter and a game call.
 */
package com.bzsuper.sdk;

/**
 * The game activity's lifecycle, told to the adapter; each does nothing unless overridden.
 */
public class ActivityCallbackAdapter {

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onBackPressed() {
    }
}
