/*
 * Takes a product-details answer and stores the monthly plan's SkuDetails on
 * PromoActivity.selectedSku.
 */
package com.dorterex.vpn.presentation.activities;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

final class PromoSkuDetailsListener implements SkuDetailsResponseListener {
    final PromoActivity activity;

    // Keeps the monthly plan's details for the upgrade button.
    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        if (billingResult.getResponseCode() == 0) {
            if (!skuDetailsList.isEmpty()) {
                for (SkuDetails skuDetails : skuDetailsList) {
                    // A failed answer, an empty list or no matching id leaves selectedSku as it
                    // was. If the id appears twice, the last match wins.
                    if (skuDetails.getSku().equals("afl.starkvpn.monthly")) {
                        activity.selectedSku = skuDetails;
                    }
                }
            }
        }
    }

    PromoSkuDetailsListener(PromoActivity activity) {
        this.activity = activity;
    }
}
