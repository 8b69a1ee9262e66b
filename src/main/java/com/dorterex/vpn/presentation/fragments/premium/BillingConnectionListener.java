package com.dorterex.vpn.presentation.fragments.premium;

import com.android.billingclient.api.d;
import com.android.billingclient.api.f;

import kotlin.c.b.c;

/**
 * Starts the price query only after a connection result of 0. Other codes are printed and no new
 * connection is attempted.
 */
public final class BillingConnectionListener implements d {
    final BillingFragment fragment;

    BillingConnectionListener(BillingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(f billingResult) {
        c.b(billingResult, "billingResult");
        int responseCode = billingResult.a;
        if (responseCode == 0) {
            BillingFragment.querySkuDetails(this.fragment);
            System.out.println((Object)"BILLING | startConnection | RESULT OK");
        } else {
            int code = billingResult.a;
            String message = "BILLING | startConnection | RESULT:  " + code;
            System.out.println((Object)message);
        }
    }

    /**
     * A dropped connection is only printed; nothing here reconnects.
     */
    @Override
    public final void a() {
        System.out.println((Object)"BILLING | onBillingServiceDisconnected | DISCONNECTED");
    }
}
