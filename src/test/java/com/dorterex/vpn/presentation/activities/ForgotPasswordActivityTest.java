/*
 * Robolectric tests drive the forgot-password screen by typing into its email field and clicking
 * its reset button, with ServerTestSupport.startDevice run before each test. The reset helper
 * builds a fresh activity for every call and returns at once, so each test polls with waitFor for
 * the outcome it expects. Three outcomes are checked: a reset for a known account shows a success
 * toast and closes the screen, a Turkish-locale device sends the mail to the exact stored address,
 * and a malformed address is refused with an inline error.
 */
package com.dorterex.vpn.presentation.activities;

import static com.dorterex.vpn.ServerTestSupport.signUp;
import static com.dorterex.vpn.ServerTestSupport.uniqueEmail;
import static com.dorterex.vpn.ServerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import afl.starkvpn.R;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    @Before
    public void startDevice() {
        com.dorterex.vpn.ServerTestSupport.startDevice();
    }

    /**
     * Builds and sets up a new activity, fills etEmail and clicks the reset button, then returns
     * without waiting; any server round trip the click starts finishes later, which is why callers
     * poll.
     */
    private ForgotPasswordActivity reset(String email) {
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.etEmail)).setText(email);
        activity.findViewById(R.id.btnResetPassword).performClick();
        return activity;
    }

    @Test
    public void resetMailSentShowsToastAndCloses() throws Exception {
        String email = uniqueEmail();
        signUp(email, "password123", false);
        // The address is padded with spaces and uppercased, so the screen reaching isFinishing
        // shows that neither difference stopped the reset for the account that signUp created.
        ForgotPasswordActivity activity = reset(" " + email.toUpperCase() + " ");
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.msg_email_sent_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "tr-rTR")
    public void turkishDeviceSendsTheResetMailToTheAccount() throws Exception {
        // The leading "i" guarantees a lowercase i in the address; under tr-rTR, lowercasing "I"
        // with the device locale gives a dotless ı, which would name a different account.
        String email = "i" + uniqueEmail();
        signUp(email, "password123", false);
        // Uppercasing with Locale.ROOT gives a plain "I", so only the screen's own lowercasing can
        // depend on the Turkish locale.
        ForgotPasswordActivity activity = reset(email.toUpperCase(Locale.ROOT));
        waitFor(activity::isFinishing);
        // The log path is relative to the working directory, and the trailing space after the
        // address means a longer address that merely starts with it cannot match.
        assertTrue(Files.readString(Paths.get("stubs/server/.data/server.log")).contains("RESET_LINK " + email + " "));
    }

    @Test
    public void invalidEmailIsRefused() {
        ForgotPasswordActivity activity = reset("not-an-email");
        assertEquals(activity.getString(R.string.error_invalid_input),
                ((TextView) activity.findViewById(R.id.etEmail)).getError().toString());
        // The button is still enabled and the activity still open, so a refused address leaves the
        // screen ready for another try.
        assertTrue(activity.findViewById(R.id.btnResetPassword).isEnabled());
        assertFalse(activity.isFinishing());
    }
}
