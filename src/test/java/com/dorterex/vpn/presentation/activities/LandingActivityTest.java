/*
 * Robolectric tests cover the landing screen's skip option and its two buttons. The static
 * StarkVPNApplication.settings.showLaterButton is set to "1" or "0" before the activity is built,
 * so setup sees it when deciding whether tvSkipForNow is shown. Skipping clears the static userId
 * and starts MainActivity, while the sign-in and sign-up buttons each start their own screen.
 */
package com.dorterex.vpn.presentation.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import afl.starkvpn.R;

import com.dorterex.vpn.StarkVPNApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.strongswan.android.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class LandingActivityTest {

    @Test
    public void skipShownBySettingClearsUserAndOpensMainScreen() {
        StarkVPNApplication.settings.showLaterButton = "1";
        // A non-empty userId is set beforehand so that the later check for "" proves the skip
        // cleared it.
        StarkVPNApplication.userId = "someone";
        LandingActivity activity = Robolectric.buildActivity(LandingActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvSkipForNow).getVisibility());

        // The click goes to the layoutSkipForNow container, not to the tvSkipForNow text whose
        // visibility was checked above.
        activity.findViewById(R.id.layoutSkipForNow).performClick();

        assertEquals("", StarkVPNApplication.userId);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void skipHiddenAndButtonsOpenTheirScreens() {
        StarkVPNApplication.settings.showLaterButton = "0";
        LandingActivity activity = Robolectric.buildActivity(LandingActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.tvSkipForNow).getVisibility());

        activity.findViewById(R.id.btnSignIn).performClick();
        // getNextStartedActivity removes the intent it returns from Robolectric's queue, so the
        // next call after the sign-up click sees the sign-up intent rather than this one.
        assertEquals(SignInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btnSignUp).performClick();
        assertEquals(SignUpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
