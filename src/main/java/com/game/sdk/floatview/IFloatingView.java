package com.game.sdk.floatview;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A floating button shown in an activity's content: added, attached to a container, moved.
 */
public interface IFloatingView {

    IFloatingView remove();

    IFloatingView add();

    IFloatingView attach(Activity activity);

    IFloatingView attach(FrameLayout container);

    IFloatingView detach(Activity activity);

    IFloatingView detach(FrameLayout container);

    FloatingMagnetView getView();

    IFloatingView layoutParams(ViewGroup.LayoutParams params);

    IFloatingView listener(MagnetViewListener listener);

    /**
     * The view is being dragged.
     */
    void onMove();

    /**
     * The view was released and moves to the nearest side edge.
     */
    void onUp();
}
