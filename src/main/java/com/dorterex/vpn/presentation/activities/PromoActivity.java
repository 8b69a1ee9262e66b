/*
 * Offers a subscription upgrade through the Android billing library. onCreate builds a
 * BillingClient wired to purchaseListener and starts an asynchronous connection handled by
 * PromoBillingConnectionListener. querySkuDetails asks for details of the three subscription
 * products once the client is ready. Tapping trial_upgrade launches the billing flow with
 * selectedSku. The result comes back to purchaseListener, which records the subscription, marks
 * the user premium in preferences and closes the screen with RESULT_OK.
 */
package com.dorterex.vpn.presentation.activities;

import afl.starkvpn.R;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.dorterex.vpn.AppResources;
import com.dorterex.vpn.StarkVPNApplication;
import com.dorterex.vpn.base.BaseActivity;
import com.dorterex.vpn.domain.model.BillingPeriod;
import com.dorterex.vpn.domain.model.PlanKind;
import com.dorterex.vpn.presentation.auth.SubscriptionViewModel;
import com.dorterex.vpn.util.AnalyticsTracker;
import com.dorterex.vpn.util.PreferenceUtils;

import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class PromoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in onCreate; it must report isReady before SKU details can be queried.
     */
    public BillingClient billingClient;
	/**
	 * Product details passed to the billing flow; this class never assigns it, so it must be set
	 * before the upgrade tap.
	 */
	SkuDetails selectedSku;
    private SubscriptionViewModel viewModel;
    private HashMap viewCache;

    /**
     * Product ids queried with type "subs".
     */
    private final List<String> subscriptionSkus = CollectionsKt.listOf("afl.starkvpn.weekly", "afl.starkvpn.monthly", "afl.starkvpn.yearly");
    private PurchasesUpdatedListener purchaseListener = (PurchasesUpdatedListener) new PurchasesUpdatedListener() {
        @Override
        public final void onPurchasesUpdated(BillingResult billingResult, List purcahses) {
            // Only the first purchase in the list is checked and used. With response code 0 and a
            // first item in PURCHASED state, the flow continues; code 1 (user canceled) shows a
            // toast; any other code, or a pending purchase, is silently ignored.
            if (billingResult.getResponseCode() == 0 && purcahses != null && !purcahses.isEmpty()
                    && ((Purchase) purcahses.get(0)).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                AnalyticsTracker.logTrialPromo((Context) PromoActivity.this);
                // The subscription is saved through the view model only when a user id is set, but
                // the premium flags below are stored either way, so a user who skipped sign-in
                // still becomes premium locally.
                if (!StringsKt.isBlank(StarkVPNApplication.userId)) {
                    // The getInstance result is unused; the getters below are static and take the
                    // context.
                    PreferenceUtils.getInstance();
                    String email = PreferenceUtils.getEmailParse((Context) PromoActivity.this);
                    PreferenceUtils.getInstance();
                    String location = PreferenceUtils.getLocalAddress((Context) PromoActivity.this);
                    SubscriptionViewModel viewModel = PromoActivity.getViewModel(PromoActivity.this);
                    String orderId = ((Purchase) purcahses.get(0)).getOrderId();
                    String sku = ((Purchase) purcahses.get(0)).getSku();
                    viewModel.saveSubscription(email, location, orderId, sku, ((Purchase) purcahses.get(0)).getPurchaseTime(), BillingPeriod.MONTHLY);
                }
                PreferenceUtils.getInstance();
                PreferenceUtils.setUserPremium((Context) PromoActivity.this, true);
                PreferenceUtils.getInstance();
                PreferenceUtils.setUserPremiumPlan((Context) PromoActivity.this, PlanKind.MONTHLY.toString());
                // -1 is Activity.RESULT_OK, telling the caller the purchase succeeded;
                // onBackPressed then finishes with the exit animation.
                PromoActivity.this.setResult(-1);
                PromoActivity.this.onBackPressed();
            } else if (billingResult.getResponseCode() == 1) {
                Toast.makeText((Context) PromoActivity.this, (CharSequence) "Subscription Canceled", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Static accessor that lets the anonymous listener reach the private viewModel.
     */
    public static final SubscriptionViewModel getViewModel(PromoActivity promoActivity) {
        return promoActivity.viewModel;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_promo_screen);
        // Scoped to this activity, so it outlives configuration changes but not the activity.
        this.viewModel = ViewModelProviders.of(this).get(SubscriptionViewModel.class);
        // The library requires enablePendingPurchases before build; pending purchases still reach
        // the listener but are not in PURCHASED state.
        this.billingClient = BillingClient.newBuilder(this).setListener(this.purchaseListener).enablePendingPurchases().build();
        // The connection result arrives later on the listener, which gets this activity to act on.
        this.billingClient.startConnection(new PromoBillingConnectionListener(this));
        findCachedView(AppResources.IdConstants.trial_upgrade).setOnClickListener(this);
        findCachedView(AppResources.IdConstants.promo_cancel).setOnClickListener(this);
    }

	@Override
	public final void onClick(View view) {
		Integer id = view != null ? Integer.valueOf(view.getId()) : null;
		if (id == null || id.intValue() != R.id.trial_upgrade) {
			if (id != null) {
				if (id.intValue() == R.id.promo_cancel) {
					finish();
					overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
				}
				return;
			}
			return;
		}
		// launchBillingFlow only starts the flow; the outcome is delivered to purchaseListener
		// rather than returned here.
		BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(selectedSku).build();
		BillingClient client = billingClient;
		client.launchBillingFlow((Activity) this, flowParams);
	}

    @Override
    public final void onBackPressed() {
        // Back and cancel finish with the same leave and enter animation pair.
        finish();
        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
    }

    public static final void querySkuDetails(PromoActivity promoActivity) {
        // If the client is not connected, this only prints to standard output and does not retry.
        if (promoActivity.billingClient.isReady()) {
            SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(promoActivity.subscriptionSkus).setType("subs").build();
            promoActivity.billingClient.querySkuDetailsAsync(params, new PromoSkuDetailsListener(promoActivity));
            return;
        }
        System.out.println("Billing Client not ready");
    }


    // Looks up views by id once and keeps them for later calls.
    @Override
    public final View findCachedView(int i) {
        // The map is created on first use, and a null lookup result is stored too, so a missing id
        // is searched again on every call.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
