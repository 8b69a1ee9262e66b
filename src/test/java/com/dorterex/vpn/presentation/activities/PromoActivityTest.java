/*
 * A Robolectric test checks that the promo screen preselects the monthly product at its store
 * price. It also checks that an upgrade attempt ending without a purchase shows "Subscription
 * Canceled", leaves the user free and keeps the screen open. The main looper is drained after
 * setup and again after the click, so work the screen posts to the main thread has run before each
 * check.
 */
package com.dorterex.vpn.presentation.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import afl.starkvpn.R;

import com.dorterex.vpn.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PromoActivityTest {

    @Test
    public void monthlyPlanLoadedAndCancelledFlowToldToTheUser() {
        PromoActivity activity = Robolectric.buildActivity(PromoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // selectedSku is read directly from the activity; it is set only after the idle above lets
        // product loading finish.
        assertEquals("afl.starkvpn.monthly", activity.selectedSku.getSku());
        assertEquals("$7.99", activity.selectedSku.getPrice());

        activity.findViewById(R.id.trial_upgrade).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // No purchase is recorded in this test, so the purchase flow ends as cancelled and this
        // toast text is expected.
        assertEquals("Subscription Canceled", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceUtils.isUserPremium(activity));
        assertFalse(activity.isFinishing());
    }
}
