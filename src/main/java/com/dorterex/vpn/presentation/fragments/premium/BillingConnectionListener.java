/*
 * Connection callback for BillingFragment's billing client: a successful setup starts the
 * subscription price query, and every outcome is printed to standard output.
 */
package com.dorterex.vpn.presentation.fragments.premium;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import kotlin.jvm.internal.Intrinsics;

public final class BillingConnectionListener implements BillingClientStateListener {
    final BillingFragment fragment;

    BillingConnectionListener(BillingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        Intrinsics.checkParameterIsNotNull(billingResult, "billingResult");
        // Code 0 is the billing library's OK response; only then is querySkuDetails run, while
        // other codes are printed and nothing retries.
        if (billingResult.getResponseCode() == 0) {
            BillingFragment.querySkuDetails(this.fragment);
            System.out.println("BILLING | startConnection | RESULT OK");
        } else {
            System.out.println("BILLING | startConnection | RESULT:  " + billingResult.getResponseCode());
        }
    }

    /**
     * A disconnect is only logged; no reconnection is attempted here.
     */
    @Override
    public final void onBillingServiceDisconnected() {
        System.out.println("BILLING | onBillingServiceDisconnected | DISCONNECTED");
    }
}
