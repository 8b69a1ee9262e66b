/*
 * Robolectric tests run the splash screen, with ServerTestSupport.startDevice run before each.
 * When online, the screen's server work fills StarkVPNApplication.settings, and the signed-out
 * user is sent to SignInActivity while the splash finishes. When every network is marked
 * disconnected, the screen shows a dialog whose negative button closes the app's splash screen.
 */
package com.dorterex.vpn.presentation.activities;

import static com.dorterex.vpn.ServerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.dorterex.vpn.StarkVPNApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
        // The next activity starts only once the server reply has been handled, so the test polls
        // the intent queue for it.
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);

        assertEquals(SignInActivity.class.getName(), next[0].getComponent().getClassName());
        // showSignInScreen is "1", the value these settings hold after the server reply, and the
        // assertion checks it reached the static settings object.
        assertEquals("1", StarkVPNApplication.settings.showSignInScreen);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineShowsDialogWhoseExitCloses() {
        // Every network Robolectric reports is set to DISCONNECTED before the splash is built, so
        // its startup check sees no connection.
        for (NetworkInfo network : RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling runs the work that the exit click posts, so isFinishing reflects it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }
}
