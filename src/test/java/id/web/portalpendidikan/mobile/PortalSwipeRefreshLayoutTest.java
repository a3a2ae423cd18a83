/*
 * Drives a PortalSwipeRefreshLayout with made-up touch sequences and checks which pulls start a
 * refresh. setUp puts a clickable child inside the layout. It also installs a scroll-up callback
 * that keeps saying the page can still scroll until scrolledChecks runs out. pull sends a down
 * event, the moves and an up event, then reads isRefreshing and resets it so that each pull starts
 * clean.
 */
package id.web.portalpendidikan.mobile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PortalSwipeRefreshLayoutTest {
    private PortalSwipeRefreshLayout layout;
    /** How many more times the child reports that it can still scroll up. */
    private int scrolledChecks;

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        layout = new PortalSwipeRefreshLayout(activity);
        View child = new View(activity);
        child.setClickable(true);
        layout.addView(child);
        activity.setContentView(layout);
        // Postfix decrement: starting from 2, the first two checks say true, and every later check
        // says false, since the counter only goes further below zero.
        layout.setOnChildScrollUpCallback((parent, view) -> scrolledChecks-- > 0);
        // Runs the pending main-looper work from setup before any touch is sent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Touches down at (100, 20), moves through the given points, lifts at the last one. */
    private boolean pull(int pointers, float... xy) {
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(event(now, MotionEvent.ACTION_DOWN, pointers, 100, 20));
        for (int i = 0; i < xy.length; i += 2) {
            layout.dispatchTouchEvent(event(now, MotionEvent.ACTION_MOVE, pointers, xy[i], xy[i + 1]));
        }
        // The lift uses the last pair of xy, so every call needs at least one point.
        layout.dispatchTouchEvent(event(now, MotionEvent.ACTION_UP, pointers, xy[xy.length - 2], xy[xy.length - 1]));
        boolean refreshing = layout.isRefreshing();
        layout.setRefreshing(false);
        return refreshing;
    }

    private static MotionEvent event(long time, int action, int pointers, float x, float y) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            // Extra pointers sit 50 px to the right of the first one, at the same height.
            coords[i].x = x + i * 50;
            coords[i].y = y;
        }
        return MotionEvent.obtain(time, time, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void onlyADeliberateVerticalPullFromTheTopRefreshes() {
        // A straight pull from y 20 down to 420 refreshes.
        assertTrue(pull(1, 100, 60, 100, 160, 100, 300, 100, 420));
        // A pull that ends at y 60, only 40 px below the start, does not refresh.
        assertFalse(pull(1, 100, 40, 100, 60));
        // The first move goes above the starting point to y 0 before pulling down, and this does
        // not refresh.
        assertFalse(pull(1, 100, 0, 100, 160, 100, 420));
        // The path drifts 200 px sideways while going 400 px down, and this does not refresh.
        assertFalse(pull(1, 200, 80, 300, 200, 300, 420));
        // The same path as the refreshing pull, but with two pointers down, does not refresh.
        assertFalse(pull(2, 100, 60, 100, 160, 100, 300, 100, 420));
        // The page is scrolled at touch down and reaches the top during the pull.
        scrolledChecks = 2;
        // The same path as the refreshing pull, but the child reports it can scroll up for the
        // first two checks, and this does not refresh.
        assertFalse(pull(1, 100, 60, 100, 160, 100, 300, 100, 420));
    }
}
