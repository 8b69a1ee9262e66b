/*
 * Runs MainActivity against a local server. The first test stores a subscription for a new user id
 * directly through the server's updateSubscription function. It then taps restore in the settings
 * sheet and checks the restored message and the premium plan saved in preferences. The second test
 * reads the geoip answer itself and checks that the activity stores the same city and country
 * code.
 */
package org.strongswan.android.ui;

import static com.dorterex.vpn.ServerTestSupport.PARSE;
import static com.dorterex.vpn.ServerTestSupport.http;
import static com.dorterex.vpn.ServerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import afl.starkvpn.R;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dorterex.vpn.StarkVPNApplication;
import com.dorterex.vpn.util.PreferenceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentServerTest {

    @Test
    public void restoreFromSettingsSheetFindsSubscriptionOnServer() throws Exception {
        String userId = "user" + System.nanoTime();
        long now = System.currentTimeMillis();
        // PurchaseTime is now and ExpiryTime is a day later (86400000 ms is 24 hours), so the
        // record has not expired when restore runs.
        http("POST", PARSE + "functions/updateSubscription", new JSONObject().put("UserId", userId)
                .put("Email", "buyer@example.com").put("Location", "London, GB").put("TransactionId", "GPA.9")
                .put("ProductId", "afl.starkvpn.monthly").put("PurchaseTime", now).put("ExpiryTime", now + 86400000L)
                .put("Platform", "Android").put("Plan", "MONTHLY").toString());
        // Set before the activity is built, so the activity starts with the user id the record was
        // stored under.
        StarkVPNApplication.userId = userId;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.ivSettings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("home")
                .getChildFragmentManager().findFragmentByTag("settings");
        sheet.requireView().findViewById(R.id.layoutRestorePurchase).performClick();
        // Polls instead of idling once, since the answer depends on the server. The sheet is
        // itself a dialog, so only an AlertDialog means the result has been shown.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.msg_purchase_restored), message.getText().toString());
        assertTrue(PreferenceUtils.isUserPremium(activity));
        assertEquals("MONTHLY", PreferenceUtils.getUserPremiumPlan(activity));
    }

    @Test
    public void geoIpLookupStoresLocalAddressAndCountryCode() throws Exception {
        // The expected values come from the same endpoint's live answer, not from fixed strings.
        JSONObject geo = new JSONObject(http("GET", "http://localhost:1337/geoip/json", null));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> PreferenceUtils.getLocalAddress(activity) != null);

        // For example, city London and countryCode GB must give "London, GB".
        assertEquals(geo.getString("city") + ", " + geo.getString("countryCode"), PreferenceUtils.getLocalAddress(activity));
        assertEquals(geo.getString("countryCode"), PreferenceUtils.getLocalCountryCode(activity));
    }
}
