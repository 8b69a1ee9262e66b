/*
 * Robolectric tests drive the sign-in screen against accounts made through
 * ServerTestSupport.signUp, whose third argument gives either an unverified or a verified account.
 * The signIn helper fills both fields and clicks, and the outcomes are read from the latest dialog
 * or the next started activity, polled with waitFor. A wrong password shows the server's error
 * text, and an unverified account gets the verification dialog with its password field cleared,
 * even when the address is typed in uppercase on a Turkish device. A verified account is stored
 * and reaches MainActivity, and the links and cancel button open their screens.
 */
package com.dorterex.vpn.presentation.activities;

import static com.dorterex.vpn.ServerTestSupport.signUp;
import static com.dorterex.vpn.ServerTestSupport.uniqueEmail;
import static com.dorterex.vpn.ServerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import afl.starkvpn.R;

import java.util.Locale;

import com.dorterex.vpn.StarkVPNApplication;
import com.dorterex.vpn.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.strongswan.android.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    @Before
    public void startDevice() {
        com.dorterex.vpn.ServerTestSupport.startDevice();
    }

    /**
     * Fills etEmail and etPassword, clicks btnSignIn and returns at once; the server's reply
     * arrives later, so callers poll for it.
     */
    private SignInActivity signIn(String email, String password) {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.etEmail)).setText(email);
        ((TextView) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.btnSignIn).performClick();
        return activity;
    }

    /**
     * Waits until any dialog exists and then returns the text of the newest one, so a test using
     * it expects only one dialog.
     */
    private static String dialogMessage() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void wrongPasswordShowsTheServersErrorInAnAlert() throws Exception {
        String email = uniqueEmail();
        signUp(email, "password123", false);
        signIn(email, "wrong-password");
        // The text asserted is the server's own error message, passed to the alert unchanged.
        assertEquals("Invalid username/password.", dialogMessage());
    }

    @Test
    public void unverifiedUserGetsTheVerificationDialog() throws Exception {
        String email = uniqueEmail();
        signUp(email, "password123", false);
        SignInActivity activity = signIn(email, "password123");
        assertEquals(activity.getString(R.string.msg_email_verification), dialogMessage());
        // After the unverified reply the password field is emptied, so a retry needs the password
        // typed again.
        assertEquals("", ((TextView) activity.findViewById(R.id.etPassword)).getText().toString());
    }

    @Test
    @Config(qualifiers = "tr-rTR")
    public void turkishDeviceFindsTheAccountOfAnUppercaseEmail() throws Exception {
        // Prefixing "i" and uppercasing with Locale.ROOT yields a plain "I", which Turkish-locale
        // lowercasing would turn into a dotless ı. Reaching the verification dialog shows that the
        // account was found with its correct password.
        String email = "i" + uniqueEmail();
        signUp(email, "password123", false);
        SignInActivity activity = signIn(email.toUpperCase(Locale.ROOT), "password123");
        assertEquals(activity.getString(R.string.msg_email_verification), dialogMessage());
    }

    @Test
    public void verifiedUserIsStoredAndReachesMainScreen() throws Exception {
        String email = uniqueEmail();
        // signUp returns the new user's id, which is compared below with what the screen stored;
        // the true argument makes this the verified account.
        String id = signUp(email, "password123", true);
        // Here the default locale is not Turkish, so toUpperCase() and Locale.ROOT uppercasing
        // give the same text.
        SignInActivity activity = signIn(email.toUpperCase(), "password123");
        Intent[] next = new Intent[1];
        // The one-element array lets the polling lambda hand out the intent it took from the
        // queue.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);

        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(id, StarkVPNApplication.userId);
        assertEquals(id, PreferenceUtils.getUserId(activity));
        // The stored email equals the address as signed up, not the uppercased text typed into the
        // field.
        assertEquals(email, PreferenceUtils.getEmailParse(activity));
    }

    @Test
    public void linksOpenTheirScreensAndCancelOpensMainScreenSignedOut() {
        // A non-empty userId is set first so that the cancel button's clearing of it shows in the
        // assertions.
        StarkVPNApplication.userId = "someone";
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        activity.findViewById(R.id.tvForgotPassword).performClick();
        assertEquals(ForgotPasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tvSignUp).performClick();
        assertEquals(SignUpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Cancel starts MainActivity and clears both the static userId and the stored user id.
        activity.findViewById(R.id.signin_cancel).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", StarkVPNApplication.userId);
        assertEquals("", PreferenceUtils.getUserId(activity));
    }
}
