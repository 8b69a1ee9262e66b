/*
 * Shows a premium page whose upgrade image opens PremiumScreen, and on each view creation builds a
 * Play Billing client and connects it. When BillingConnectionListener reports setup success it
 * calls the static querySkuDetails, which asks for three subscription SKUs; SkuDetailsListener
 * then writes prices into views found through findCachedViewById. That lookup memoizes views in
 * viewCache until onDestroyView clears it. billingClient is shared state and must be assigned in
 * onCreateView before the connection callback can reach querySkuDetails.
 */
package com.dorterex.vpn.presentation.fragments.premium;

import afl.starkvpn.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.dorterex.vpn.presentation.activities.PremiumScreen;

import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class BillingFragment extends Fragment {
    public static final Companion Companion = new Companion();

    private HashMap viewCache;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_first, container, false);
        View upgradeImage = view.findViewById(R.id.upgrade_image);
        Intrinsics.checkExpressionValueIsNotNull(upgradeImage, "view.findViewById(R.id.upgrade_image)");
        upgradeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Context context = getContext();
                Intent intent = new Intent(context, PremiumScreen.class);
                startActivity(intent);
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    // overridePendingTransition must follow startActivity to apply to that launch;
                    // the null check covers a click arriving after the fragment is detached.
                    activity.overridePendingTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left);
                }

            }
        });
        // requireActivity throws if the fragment is not attached; a new client is built every time
        // the view is created.
        com.android.billingclient.api.BillingClient.Builder billingClientBuilder = com.android.billingclient.api.BillingClient.newBuilder(this.requireActivity());
        billingClientBuilder.setListener(this.purchaseListener);
        billingClientBuilder.enablePendingPurchases();
        com.android.billingclient.api.BillingClient client = billingClientBuilder.build();
        Intrinsics.checkExpressionValueIsNotNull(client, "BillingClient.newBuilder\u2026\n                .build()");
        // Assigned before startConnection so that the setup callback, reading
        // fragment.billingClient, finds it.
        billingClient = client;

        client.startConnection(new BillingConnectionListener(this));
        return view;
    }

    /**
     * Field initializers run during construction, before onCreateView, so setListener always
     * receives this instance.
     */
    private PurchasesUpdatedListener purchaseListener = (PurchasesUpdatedListener)(new PurchaseListener());
    public com.android.billingclient.api.BillingClient billingClient;
    /**
     * SKU ids sent in the query; SkuDetailsListener turns only the weekly one into displayed
     * prices.
     */
    private static final List<String> subscriptionSkus = CollectionsKt.listOf(new String[]{"afl.starkvpn.weekly", "afl.starkvpn.monthly",
            "afl.starkvpn.yearly"});

    // Requests the subscription details once the billing client is ready
    public static final void querySkuDetails(BillingFragment fragment) {
        com.android.billingclient.api.BillingClient client = fragment.billingClient;
        // Throws if onCreateView has not yet assigned the client.
        if(client == null) {
            Intrinsics.throwUninitializedPropertyAccessException("billingClient");
        }

        // When client.isReady() is false, nothing is queried and nothing retries, so the price labels
        // keep their layout text.
        if(client.isReady()) {
            SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder().setSkusList(subscriptionSkus);
            // "subs" limits the query to subscription products, matching the three SKU ids.
            paramsBuilder.setType("subs");
            SkuDetailsParams params = paramsBuilder.build();
            Intrinsics.checkExpressionValueIsNotNull(params, "SkuDetailsParams\n       \u2026\n                .build()");
            // The result arrives asynchronously at SkuDetailsListener, which keeps this fragment
            // to update its views.
            client.querySkuDetailsAsync(params, new SkuDetailsListener(fragment));
            return;
        }

        System.out.println("Billing Client not ready");
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing drops views of the destroyed layout so a recreated view is not served stale
        // entries.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Returns the view with this id, creating the cache on first use and filling it lazily from
     * the current root view.
     */
    public final View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            // With no root view nothing is cached, so a later call after the view exists looks it
            // up again.
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            // A null result from findViewById is stored too, but get returns null for it, so the
            // lookup simply reruns next time.
            this.viewCache.put(id, view);
        }

        return view;
    }

    public static final class Companion {

        /**
         * Private constructor; only the static Companion instance exists.
         */
        private Companion() {
        }
    }
}
