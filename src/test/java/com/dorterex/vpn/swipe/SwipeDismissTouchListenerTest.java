/*
 * Sends a hand-made down, move and up sequence to SwipeDismissTouchListener on a 400 by 100 px
 * view and counts onDismiss calls. Starting from x 10, a move to 260 is a 250 px drag and must
 * dismiss, while a move to 150 is 140 px and must not.
 */
package com.dorterex.vpn.swipe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SwipeDismissTouchListenerTest {

    /**
     * JUnit builds a new test instance for each test, so this count starts at 0 in each.
     */
    private int dismissals;

    private void swipe(float toX) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        View view = new View(activity);
        parent.addView(view, 400, 100);
        activity.setContentView(parent);
        // Idling lets layout run, which gives the view its 400 px width before any touch arrives.
        shadowOf(Looper.getMainLooper()).idle();
        SwipeDismissTouchListener listener = new SwipeDismissTouchListener(view, null, new SwipeDismissTouchListener.Callback() {
            @Override
            public boolean canDismiss() {
                return true;
            }

            @Override
            public void onDismiss() {
                dismissals++;
            }
        });
        // Slow moves (well under the fling speed), so only the drag distance decides.
        listener.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 50, 0));
        listener.onTouch(view, MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, toX, 50, 0));
        listener.onTouch(view, MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, toX, 50, 0));
        // Two seconds of fake time let any posted work or animation finish, so onDismiss has run
        // before the count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void swipePastHalfTheWidthDismisses() {
        swipe(260);
        assertEquals(1, dismissals);
    }

    @Test
    public void shortSwipeDoesNotDismiss() {
        swipe(150);
        assertEquals(0, dismissals);
    }
}
