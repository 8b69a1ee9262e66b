/*
 * Robolectric tests cover the settings screen in its signed-out and signed-in states, which are
 * chosen by the static StarkVPNApplication.userId set before the activity is built. Before each
 * test a MainActivity is built and the main looper drained, so anything that screen sets up during
 * creation is in place before the settings screen opens. The signed-out test checks the sign-in
 * layout, the terms link and a restore that finds no purchase, and the signed-in test checks the
 * stored email and logout.
 */
package com.dorterex.vpn.presentation.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import afl.starkvpn.R;

import com.dorterex.vpn.StarkVPNApplication;
import com.dorterex.vpn.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.strongswan.android.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void mainScreenBuiltTheBillingClient() {
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signedOutOffersSignInOpensTermsAndFindsNoPurchase() {
        StarkVPNApplication.userId = "";
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.signed_in_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.signin_layout).getVisibility());
        // choosePlan is a view field read directly from the activity; signed out, it carries the
        // "Choose a plan" text.
        assertEquals("Choose a plan", activity.choosePlan.getText().toString());

        activity.findViewById(R.id.term_condition_layout).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        // The terms link opens the app's WebView activity and passes the page title and address as
        // the headingText and url extras.
        assertEquals(WebView.class.getName(), web.getComponent().getClassName());
        assertEquals("Terms & Conditions", web.getStringExtra("headingText"));
        assertEquals("https://www.vpnservice.example/app/vpn/terms.html", web.getStringExtra("url"));

        activity.findViewById(R.id.restore_purchase_layout).performClick();
        // The restore attempt finds no subscription and reports it in a dialog, whose text is read
        // from the standard android.R.id.message view.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.msg_subscription_not_found), message.getText().toString());
    }

    @Test
    public void signedInShowsEmailAndLogsOutToSignIn() {
        StarkVPNApplication.userId = "user-1";
        // The email is stored through the application context before the screen is built, so setup
        // can show it in tv_email.
        PreferenceUtils.setEmailParse(StarkVPNApplication.getAppContext(), "user@example.com");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.signed_in_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.signin_layout).getVisibility());
        assertEquals("user@example.com", ((TextView) activity.findViewById(R.id.tv_email)).getText().toString());

        // Logging out clears the static userId, starts SignInActivity and finishes this screen,
        // and each effect is asserted below.
        activity.findViewById(R.id.tv_logout).performClick();

        assertEquals("", StarkVPNApplication.userId);
        assertEquals(SignInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
