/*
 * Robolectric tests run the premium screen with store prices and purchases recorded through
 * BillingClient.recordTestPurchase, reading saved subscriptions back from the Parse server over
 * REST. Every test first waits for getPackagesLoaded, because the prices and plan clicks depend on
 * loaded products. Clicking a plan with no recorded purchase must leave the user free and the
 * screen open. Recording a purchase must mark the user premium with the matching plan. With a
 * userId and location set, it must also store a Subscription row that carries the plan,
 * transaction id, location and a one-year expiry, and report RESULT_OK.
 */
package com.dorterex.vpn.presentation.activities;

import static com.dorterex.vpn.ServerTestSupport.PARSE;
import static com.dorterex.vpn.ServerTestSupport.http;
import static com.dorterex.vpn.ServerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import afl.starkvpn.R;

import com.android.billingclient.api.BillingClient;
import com.dorterex.vpn.StarkVPNApplication;
import com.dorterex.vpn.util.PreferenceUtils;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PremiumScreenTest {

    /**
     * Polls until getPackagesLoaded returns true, so the price fields hold store values before any
     * test reads them or clicks a plan.
     */
    private static PremiumScreen openWithPrices() throws Exception {
        PremiumScreen screen = Robolectric.buildActivity(PremiumScreen.class).setup().get();
        waitFor(screen::getPackagesLoaded);
        return screen;
    }

    /**
     * Reads the current text of the TextView with the given id as a String.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pricesComeFromStoreAndUnpaidFlowLeavesUserFree() throws Exception {
        PremiumScreen screen = openWithPrices();
        assertEquals("$2.99", text(screen, R.id.weekly_price));
        assertEquals("$7.99", text(screen, R.id.monthly_price));
        assertEquals("$39.99", text(screen, R.id.yearly_price));

        screen.findViewById(R.id.weekly_subscription).performClick();
        // Waits for layoutWeeklyPrice to show before asserting, because with no purchase recorded
        // the click's handling may still be in progress.
        waitFor(() -> screen.findViewById(R.id.layoutWeeklyPrice).getVisibility() == View.VISIBLE);
        assertFalse(PreferenceUtils.isUserPremium(screen));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void purchaseBeforeAnyLocalAddressIsKnownSetsPremium() throws Exception {
        // An empty userId and no setLocalAddress call mean the purchase arrives with neither value
        // known, and premium must still be granted.
        StarkVPNApplication.userId = "";
        PremiumScreen screen = openWithPrices();

        screen.findViewById(R.id.monthly_subscription).performClick();
        // The recorded product is the monthly one, matching the clicked plan, so the stored plan
        // is expected to be "MONTHLY".
        BillingClient.recordTestPurchase(screen, "afl.starkvpn.monthly", "GPA.5678");
        waitFor(() -> PreferenceUtils.isUserPremium(screen));
        assertEquals("MONTHLY", PreferenceUtils.getUserPremiumPlan(screen));
    }

    @Test
    public void recordedPurchaseSavesSubscriptionAndSetsPremiumPlan() throws Exception {
        // The nanoTime suffix makes the userId unique, so the where query below finds only this
        // test's record even if the server still holds rows from earlier runs.
        String userId = "user" + System.nanoTime();
        StarkVPNApplication.userId = userId;
        PremiumScreen screen = openWithPrices();
        // The email and location are stored after the screen opens but before the plan click, and
        // the saved record must carry this location.
        PreferenceUtils.setEmailParse(screen, "buyer@example.com");
        PreferenceUtils.setLocalAddress(screen, "London, GB");

        screen.findViewById(R.id.yearly_subscription).performClick();
        BillingClient.recordTestPurchase(screen, "afl.starkvpn.yearly", "GPA.1234");
        // Parse takes the filter as URL-encoded JSON, so for example {"UserId":"user123"} becomes
        // %7B%22UserId%22%3A%22user123%22%7D.
        String query = PARSE + "classes/Subscription?where=" + URLEncoder.encode("{\"UserId\":\"" + userId + "\"}", "UTF-8");
        // A one-element array lets the lambda hand the results out, because a local variable a
        // lambda captures must be effectively final.
        JSONArray[] found = new JSONArray[1];
        waitFor(() -> {
            try {
                // Each poll refetches and stores the results array and succeeds once it is
                // non-empty; a failing request or bad JSON is rethrown as an unchecked
                // AssertionError.
                return (found[0] = new JSONObject(http("GET", query, null)).getJSONArray("results")).length() > 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        JSONObject record = found[0].getJSONObject(0);
        assertEquals("YEARLY", record.getString("Plan"));
        assertEquals("GPA.1234", record.getString("TransactionId"));
        assertEquals("London, GB", record.getString("Location"));
        // One year of 365 days is 31,536,000,000 ms; the 365L literal keeps the product in long,
        // since the int product would overflow past 2,147,483,647.
        assertEquals(365L * 24 * 3600 * 1000, record.getLong("ExpiryTime") - record.getLong("PurchaseTime"));
        assertTrue(PreferenceUtils.isUserPremium(screen));
        assertEquals("YEARLY", PreferenceUtils.getUserPremiumPlan(screen));
        // RESULT_OK is the result the screen sets for whoever started it after a successful
        // purchase.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
