/*
 * Drives the floating buttons with synthetic touch events and checks where they settle.
 * PluginFloater's FloaterView is found among the window manager's views, and its layout x is
 * checked after each release. FloatingView is placed inside a parent and checked by getX. Two
 * seconds of main-looper idling after each gesture lets posted snaps and delayed work finish.
 * Other tests cover the badge, opening MainActivity only after login, hiding on a phone flip, and
 * adding and removing windows.
 */
package com.game.sdk.floater;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.*;
import android.os.Looper;
import android.view.*;
import com.game.sdk.*;
import com.game.sdk.floatview.FloatingView;
import com.game.sdk.ui.MainActivity;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

public class FloaterTest extends SdkTestBase {
    PluginFloater p;

    /**
     * Every event is at time 0 and y 100; only the action and x vary.
     */
    static MotionEvent ev(int a, float x) { return MotionEvent.obtain(0, 0, a, x, 100, 0); }

    /**
     * Advances the paused main looper's clock by two seconds, running everything posted in that
     * span.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); }

    /** Presses at x0, moves to x1 when they differ, releases at x1. */
    static void touch(View v, float x0, float x1) {
        v.onTouchEvent(ev(ACTION_DOWN, x0));
        // Equal x values give press and release with no move, which the floaters take as a tap;
        // different x values add one move and make a drag.
        if (x1 != x0) v.onTouchEvent(ev(ACTION_MOVE, x1));
        v.onTouchEvent(ev(ACTION_UP, x1));
        idle();
    }

    /**
     * Null when no FloaterView is in the window manager, which is how a hidden floater is
     * detected.
     */
    FloaterView shown() {
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews())
            if (v instanceof FloaterView) return (FloaterView) v;
        return null;
    }

    FloaterView show() {
        p = PluginFloater.newInstance(game);
        p.show(game);
        idle();
        return shown();
    }

    static int x(View v) { return ((WindowManager.LayoutParams) v.getLayoutParams()).x; }

    @Test
    public void releaseSnapsToTheNearerSideEdge() {
        FloaterView v = show();
        // The right snap position is the screen width less 44 dp. A release at three quarters of
        // the width snaps there, and one at a quarter snaps to 0.
        int w = p.mScreenWidth, right = w - DensityUtil.dip2px(44);
        assertTrue(w > 0);
        touch(v, 0, w * 3 / 4f);
        assertEquals(right, x(v));
        touch(v, w * 3 / 4f, w / 4f);
        assertEquals(0, x(v));
        // Drags must not count as taps, so no activity starts.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void badgeShowsBesideTheSnappedButtonUntilATap() {
        FloaterView v = show();
        // Set before the drag so the badge shows once the button has snapped.
        v.isSetBadge = true;
        touch(v, 0, p.mScreenWidth * 3 / 4f);
        ViewGroup content = (ViewGroup) v.getChildAt(0);
        View image = content.getChildAt(0), badge = content.getChildAt(1);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertTrue(badge.getWidth() > 0 && badge.getBackground() != null);
        // At the right edge, the image's left edge sits 10 dp short of the badge's width.
        assertEquals(badge.getWidth() - DensityUtil.dip2px(10), image.getLeft());
        // A tap in place hides the badge.
        touch(v, x(v), x(v));
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void tapOpensTheUserCenterOnlyWhenLoggedIn() {
        FloaterView v = show();
        touch(v, 10, 10);
        // Before login a tap starts nothing; after login() the same tap starts MainActivity.
        assertNull(shadowOf(game).getNextStartedActivity());
        login();
        touch(v, 10, 10);
        assertEquals(MainActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void flippingThePhoneHidesTheFloater() {
        SensorManager sm = (SensorManager) game.getSystemService(SensorManager.class);
        Sensor s = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(s);
        assertNotNull(show());
        // Just over one g along z: positive for face up, negative for face down.
        float g = SensorManager.GRAVITY_EARTH + 1;
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(s, new float[] {0, 0, g}).build());
        // The first reading and one flip leave the floater shown; it disappears only when the
        // phone turns face up again after being face down.
        assertNotNull(shown());
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(s, new float[] {0, 0, -g}).build());
        assertNotNull(shown());
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(s, new float[] {0, 0, g}).build());
        assertNull(shown());
    }

    void initSdk() throws Exception {
        // An array so the anonymous listener can set it; until() waits for initSuccess.
        boolean[] done = {false};
        FYGameSDK.defaultSDK().initSDK(game, new OnSDKInitListener() {
            public void initSuccess() { done[0] = true; }
            public void initFailure() {}
        }, null, null);
        until(() -> done[0]);
    }

    @Test
    public void floatingViewGoesIntoAWindowAndIsRemovedBeforeItsEdgeImageSwap() throws Exception {
        initSdk();
        FloatingView f = FloatingView.get(game);
        View v = f.getView();
        ShadowWindowManagerImpl wm = Shadow.extract(game.getWindowManager());
        // attachToWindow and detachFromWindow add and remove the same view in the window manager.
        f.attachToWindow(game.getWindowManager());
        assertTrue(wm.getViews().contains(v));
        f.detachFromWindow(game.getWindowManager());
        assertFalse(wm.getViews().contains(v));
        f.attach(game).showFloat();
        // After removeFloat and two seconds of idling, the view must still have no parent, even
        // after its delayed work has run.
        f.removeFloat();
        idle();
        assertNull(v.getParent());
    }

    @Test
    public void floatingViewClicksAndSticksToAnEdge() throws Exception {
        initSdk();
        FloatingView f = FloatingView.get(game).attach(game);
        f.showFloat();
        idle();
        View v = f.getView(), parent = (View) v.getParent();
        // The parent's width sets the edges. A release at 60% snaps to the parent width minus the
        // view width, and a release at x 20 snaps to 0.
        int pw = parent.getWidth();
        assertTrue(pw > 0 && v.getWidth() > 0);
        touch(v, 10, 10);
        assertNull(shadowOf(game).getNextStartedActivity());
        login();
        touch(v, 10, 10);
        assertEquals(MainActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        touch(v, 10, pw * 0.6f);
        // Half a pixel of tolerance, since getX returns a float.
        assertEquals(pw - v.getWidth(), v.getX(), 0.5);
        touch(v, pw * 0.6f, 20);
        assertEquals(0, v.getX(), 0.5);
    }
}
