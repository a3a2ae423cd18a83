/*
 * Filters touches before SwipeRefreshLayout handles them, so that a refresh starts only for a
 * single-finger drag that begins with the child at its top. Each down records the start point and
 * whether the child can scroll up. A later move that goes upward past the slop, or mostly
 * sideways, rejects the rest of the gesture. The parent only gets to intercept once the downward
 * drag reaches the deliberate distance. Up or cancel, in either intercept or touch handling,
 * clears the flags for the next gesture.
 */
package id.web.portalpendidikan.mobile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh only when the child is already scrolled to the top at touch down
 * and the finger then drags down deliberately and mostly vertically.
 */
public final class PortalSwipeRefreshLayout extends SwipeRefreshLayout {
    private final int touchSlop;
    private final int deliberateDragDistance;
    private float downX;
    private float downY;
    private boolean startedAtTop;
    private boolean gestureRejected;

    public PortalSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public PortalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The threshold is the larger of three slops and 56 dp; for example, a 24 px slop at
        // density 3 gives max(72, 168) = 168 px.
        deliberateDragDistance = Math.max(touchSlop * 3, dp(context, 56));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isEnabled() || event.getPointerCount() > 1) {
            // This rejection lasts until resetGesture runs on up or cancel.
            gestureRejected = true;
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                startedAtTop = !canChildScrollUp();
                gestureRejected = !startedAtTop;
                // The down still goes to super so it can record its own start state, while
                // returning false keeps the child receiving the down.
                super.onInterceptTouchEvent(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (gestureRejected || !startedAtTop) return false;
                float deltaX = Math.abs(event.getX() - downX);
                float deltaY = event.getY() - downY;
                // Example with a slop of 24: deltaX 30 and deltaY 40 give 30 > 24 and 30 > 28.8,
                // so the gesture is rejected.
                if (deltaY < -touchSlop || (deltaX > touchSlop && deltaX > Math.abs(deltaY) * 0.72f)) {
                    gestureRejected = true;
                    return false;
                }
                // Below the threshold the child keeps receiving the events.
                if (deltaY < deliberateDragDistance) return false;
                return super.onInterceptTouchEvent(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean handled = !gestureRejected && super.onInterceptTouchEvent(event);
                resetGesture();
                return handled;
            default:
                return !gestureRejected && super.onInterceptTouchEvent(event);
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) resetGesture();
        return result;
    }

    private void resetGesture() {
        startedAtTop = false;
        gestureRejected = false;
    }

    private static int dp(Context context, int value) { return Math.round(value * context.getResources().getDisplayMetrics().density); }
}
