/*
 * Purchase update listener installed on BillingFragment's billing client; it throws on a null
 * billingResult and otherwise returns without reading the purchases list.
 */
package com.dorterex.vpn.presentation.fragments.premium;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public final class PurchaseListener implements PurchasesUpdatedListener {

    PurchaseListener() {
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(billingResult, "billingResult");

    }
}
