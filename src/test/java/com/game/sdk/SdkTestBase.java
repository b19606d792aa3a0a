/*
 * Before every test, clears the SDK singletons and every public GoagalInfo field by reflection,
 * then starts a GameServer. It passes that server's URL to the SDK through the fysdk.server system
 * property and builds a plain activity to act as the game. After each test the server stops.
 * Subclasses use login() to get a logged-in user and until() to wait for asynchronous answers.
 */
package com.game.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bzsuper.sdk.BzSDK;
import com.game.sdk.domain.GoagalInfo;
import com.game.sdk.engin.LoginEngin;
import com.game.sdk.floater.PluginFloater;
import com.game.sdk.floatview.FloatingView;
import com.game.server.GameServer;
import com.u8.sdk.JiujiuyouSDK;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Shared setup: a fresh game-server stand-in and fresh SDK singletons for every test. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected GameServer server;
    protected Activity game;

    @Before
    public void startServer() throws Exception {
        // Static singletons outlive a test, so clearing them makes each test build fresh SDK
        // objects.
        for (Class<?> c : new Class<?>[] {JiujiuyouSDK.class, FYGameSDK.class, BzSDK.class}) set(c, "instance", null);
        set(PluginFloater.class, "pluginFloater", null);
        set(FloatingView.class, "mInstance", null);
        // Each public static field gets its type's default: false for boolean, 0 for int, null for
        // everything else.
        for (Field f : GoagalInfo.class.getFields()) set(GoagalInfo.class, f.getName(), f.getType() == boolean.class ? false : f.getType() == int.class ? (Object) 0 : null);
        server = new GameServer(0);
        server.start();
        // Set before any SDK object is built in the test.
        System.setProperty("fysdk.server", server.url());
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs the data file's first account in through the SDK's own engine. */
    protected void login() {
        new LoginEngin(game, "player01", "123456").run();
    }

    /** Idles the main looper until the condition holds, as background answers come in. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of idling plus a 10 ms sleep each, about five seconds, before the test
        // fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        fail("condition not reached");
    }

    /**
     * setAccessible allows writing private static fields such as the singleton instances; the null
     * target works because the fields are static.
     */
    static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
