/*
 * Receives FloatingMagnetView clicks and a removal notice for the view.
 */
package com.game.sdk.floatview;

public interface MagnetViewListener {

    void onRemove(FloatingMagnetView magnetView);

    void onClick(FloatingMagnetView magnetView);
}
