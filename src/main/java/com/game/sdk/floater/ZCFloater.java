/*
 * Lifecycle contract for a floating button: show, hide or toggle it, pause and resume its sensor,
 * and release everything on destroy.
 */
package com.game.sdk.floater;

import android.app.Activity;
import android.support.annotation.NonNull;

public interface ZCFloater {

    void hide();

    /**
     * onPause下調用 解綁感應器
     */
    void onPause();

    /**
     * onResume下調用 綁定感應器
     */
    void onResume();

    /**
     * ondestoy下調用 !!! 銷毀所有資源
     */
    void removed();

    void show(@NonNull Activity activity);

    /**
     * 顯示隱藏
     */
    void toggle();
}
