package org.strongswan.android.ui;

import static com.dorterex.vpn.ServerTestSupport.PARSE;
import static com.dorterex.vpn.ServerTestSupport.http;
import static com.dorterex.vpn.ServerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import afl.starkvpn.R;

import androidx.appcompat.app.AlertDialog;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.dorterex.vpn.StarkVPNApplication;
import com.dorterex.vpn.domain.services.AlarmBroadCast;
import com.dorterex.vpn.presentation.activities.PromoActivity;
import com.dorterex.vpn.presentation.fragments.premium.BillingFragment;
import com.dorterex.vpn.presentation.fragments.premium.PromoFragment;
import com.dorterex.vpn.util.PreferenceUtils;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.strongswan.android.logic.VpnStateService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void disconnected() {
        // Without this, a test would start in whatever state the previous one left.
        VpnStateService.getInstance().disconnect();
    }

    // SafeClickListener drops taps within 3 s of the last one, so the clock moves on before each tap
    private void tap(MainActivity activity, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        activity.findViewById(id).performClick();
        // Idling again runs what the click posted before the asserts read anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectsThenDisconnectsAfterAsking() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView state = activity.findViewById(R.id.vpn_connection_text);

        tap(activity, R.id.btnVpnConnection);
        assertEquals(VpnStateService.State.CONNECTED, VpnStateService.getInstance().getState());
        assertTrue(PreferenceUtils.isVpnConnection(activity));
        assertEquals(activity.getString(R.string.home_vpn_connected), state.getText().toString());

        tap(activity, R.id.btnVpnConnection);
        // A tap while connected only asks; the state holds until the dialog's positive button is
        // pressed.
        assertEquals(VpnStateService.State.CONNECTED, VpnStateService.getInstance().getState());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VpnStateService.State.DISABLED, VpnStateService.getInstance().getState());
        assertFalse(PreferenceUtils.isVpnConnection(activity));
        assertEquals(activity.getString(R.string.home_vpn_disconnected), state.getText().toString());
    }

    @Test
    public void bannerPagerScrollsByItselfAndBannerOpensItsScreen() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        int first = pager.getCurrentItem();
        // Waits for the next page, wrapping after three: from page 2 it waits for page 0.
        waitFor(() -> pager.getCurrentItem() == (first + 1) % 3);

        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("home");
        View billing = page(home, BillingFragment.class);
        assertEquals("$2.99", ((TextView) billing.findViewById(R.id.discounted_price)).getText().toString());
        // $5.98 is twice the $2.99 discounted price.
        assertEquals("$5.98", ((TextView) billing.findViewById(R.id.tv_original_price)).getText().toString());
        page(home, PromoFragment.class).findViewById(R.id.upgrade_image).performClick();
        // getNextStartedActivity returns the intent the click started, so its component names the
        // screen that was opened.
        assertEquals(PromoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the view of the first child fragment of home that has the given type. requireView
     * throws if that fragment has no view, and the AssertionError fails the test when no fragment
     * matches.
     */
    private static View page(Fragment home, Class<? extends Fragment> type) {
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) return page.requireView();
        }
        throw new AssertionError("no page " + type);
    }

    @Test
    public void storePurchaseOnBillingConnectSavesSubscriptionAndSetsPremium() throws Exception {
        // A new order id and user id on every run, so the server query below can only match this
        // run's record.
        String orderId = "GPA.test-" + System.nanoTime();
        StarkVPNApplication.userId = "user" + System.nanoTime();
        // Recorded before the activity is built, so queryPurchases returns it from the first call
        // any client of the app makes.
        BillingClient.recordTestPurchase(RuntimeEnvironment.getApplication(), "afl.starkvpn.monthly", orderId);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        waitFor(() -> PreferenceUtils.isUserPremium(activity));
        assertEquals("MONTHLY", PreferenceUtils.getUserPremiumPlan(activity));
        // The where clause is JSON, so it is URL-encoded before it goes into the query string.
        String where = Uri.encode(new JSONObject().put("TransactionId", orderId).toString());
        waitFor(() -> {
            try {
                // Exactly one result: one Subscription record for this order id, neither none nor
                // two.
                return new JSONObject(http("GET", PARSE + "classes/Subscription?where=" + where, null))
                        .getJSONArray("results").length() == 1;
            } catch (Exception e) {
                // http's checked exceptions are rethrown as an AssertionError, so the condition
                // fails the test with the cause.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void alarmAsksConnectedVpnForDisconnectDialog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        new AlarmBroadCast().onReceive(activity, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        // An earlier dialog may still be the latest, so only a showing one would count; with no
        // VPN connection saved, none shows.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        // Only the saved flag changes; the service stays disconnected from disconnected().
        PreferenceUtils.setVpnConnection(activity, true);
        new AlarmBroadCast().onReceive(activity, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
