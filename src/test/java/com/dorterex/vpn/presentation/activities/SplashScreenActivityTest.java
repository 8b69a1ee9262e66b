package com.dorterex.vpn.presentation.activities;

import static com.dorterex.vpn.ServerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorterex.vpn.StarkVPNApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Before
    public void startDevice() {
        com.dorterex.vpn.ServerTestSupport.startDevice();
    }

    @Test
    public void profileSettingsFromServerLeadSignedOutUserToSignIn() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);

        assertEquals(SignInActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("1", StarkVPNApplication.settings.showSignInScreen);
        assertTrue(splash.isFinishing());
    }
}
