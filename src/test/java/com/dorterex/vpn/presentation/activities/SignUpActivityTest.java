/*
 * Robolectric tests drive the sign-up screen by filling its email, password and confirmation
 * fields and clicking sign-up. A mismatched confirmation must set an error on the confirmation
 * field and show no dialog. A successful sign-up must show the email verification dialog, whose
 * negative button opens SignInActivity. On a Turkish device the new account must be stored under
 * the address with its dotted i, which is checked by logging in through the Parse REST endpoint.
 */
package com.dorterex.vpn.presentation.activities;

import static com.dorterex.vpn.ServerTestSupport.PARSE;
import static com.dorterex.vpn.ServerTestSupport.http;
import static com.dorterex.vpn.ServerTestSupport.uniqueEmail;
import static com.dorterex.vpn.ServerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import afl.starkvpn.R;

import androidx.appcompat.app.AlertDialog;

import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    @Before
    public void startDevice() {
        com.dorterex.vpn.ServerTestSupport.startDevice();
    }

    /**
     * Fills the three fields, clicks btnSignUp and returns without waiting; callers poll for any
     * dialog the server reply brings.
     */
    private SignUpActivity signUp(String email, String password, String confirmation) {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.etEmail)).setText(email);
        ((TextView) activity.findViewById(R.id.etPassword)).setText(password);
        ((TextView) activity.findViewById(R.id.etConfirmPassword)).setText(confirmation);
        activity.findViewById(R.id.btnSignUp).performClick();
        return activity;
    }

    @Test
    public void mismatchedConfirmationIsRefused() {
        SignUpActivity activity = signUp(uniqueEmail(), "password123", "password124");
        assertEquals(activity.getString(R.string.error_confirm_password_not_same),
                ((TextView) activity.findViewById(R.id.etConfirmPassword)).getError().toString());
        // No dialog of any kind may appear, so the mismatch is reported only through the field
        // error.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void signUpShowsVerificationDialogWhoseOkOpensSignIn() throws Exception {
        SignUpActivity activity = signUp(uniqueEmail(), "password123", "password123");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.msg_email_verification),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The action that opens sign-in is on BUTTON_NEGATIVE, and idling runs the work that click
        // posts to the main thread before the started activity is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SignInActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "tr-rTR")
    public void turkishDeviceStoresTheEmailWithItsDottedI() throws Exception {
        String email = "i" + uniqueEmail();
        // Locale.ROOT uppercasing gives a plain "I", so only Turkish-locale lowercasing by the
        // screen could store a dotless ı instead.
        signUp(email.toUpperCase(Locale.ROOT), "password123", "password123");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The account signs in under the address as typed, lowercased
        String login = PARSE + "login?username=" + URLEncoder.encode(email, "UTF-8") + "&password=password123";
        // Logging in with the dotted-i address and reading back the username shows that the
        // account exists under exactly that address; the address is URL-encoded for the query
        // string.
        assertEquals(email, new JSONObject(http("GET", login, null)).getString("username"));
    }
}
