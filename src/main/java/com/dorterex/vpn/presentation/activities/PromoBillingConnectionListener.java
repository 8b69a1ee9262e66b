/*
 * Receives the outcome of connecting PromoActivity's billing client. On success it calls
 * PromoActivity.querySkuDetails. On any other code, or on a disconnect, it only prints a line.
 */
package com.dorterex.vpn.presentation.activities;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

public final class PromoBillingConnectionListener implements BillingClientStateListener {
    final PromoActivity activity;

    PromoBillingConnectionListener(PromoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        // Response code 0 is the billing library's OK. Every other code, errors included, only
        // logs its number.
        if (billingResult.getResponseCode() == 0) {
            PromoActivity.querySkuDetails(activity);
            System.out.println("BILLING | startConnection | RESULT OK");
            return;
        }
        String message = "BILLING | startConnection | RESULT:  " + billingResult.getResponseCode();
        System.out.println(message);
    }

    @Override
    public final void onBillingServiceDisconnected() {
        System.out.println("BILLING | onBillingServiceDisconnected | DISCONNECTED");
    }
}
