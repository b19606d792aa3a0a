/*
 * Stand-in for the aggregating host SDK that loads the channel adapter JiujiuyouSDK (the README
 * names it): only the members that the adapter and a game call.
 */
package com.bzsuper.sdk;

/**
 * The channel's settings; the adapter reads none of them.
 */
public class SDKParams {
}
