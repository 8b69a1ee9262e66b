/*
 * Checks SafeClickListener's window by moving Robolectric's fake SystemClock between performClick
 * calls. A click 2999 ms after the last passed one is dropped, and one at 3000 ms is passed on.
 */
package com.dorterex.vpn.util;

import static org.junit.Assert.assertEquals;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SafeClickListenerTest {

    @Test
    public void clicksWithinThreeSecondsOfAnAcceptedClickAreDropped() {
        // An array, so the lambda can change the count.
        int[] clicks = {0};
        View view = new View(RuntimeEnvironment.getApplication());
        // The cast makes the lambda a Kotlin Function1, the type the listener is built with here.
        view.setOnClickListener(new SafeClickListener((Function1<View, Unit>) v -> {
            clicks[0]++;
            return Unit.INSTANCE;
        }));
        // The clock starts near 0 here (on a device it counts from boot), so move it past the first window.
        ShadowSystemClock.advanceBy(Duration.ofMillis(3000));

        view.performClick();
        ShadowSystemClock.advanceBy(Duration.ofMillis(2999));
        view.performClick();
        assertEquals(1, clicks[0]);
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        view.performClick();
        assertEquals(2, clicks[0]);
    }
}
