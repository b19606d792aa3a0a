package com.game.sdk.ui;

/**
 * The user center as the floating buttons start it.
 */
public class MainActivity extends MainActivityNew {
}
