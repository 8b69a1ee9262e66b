/*
 * Receives the answer to the subscription SKU query started by BillingFragment.querySkuDetails
 * and, for the weekly SKU only, fills two price views of that fragment: the store-formatted price
 * and a doubled amount shown as the original price. Every returned SkuDetails is logged, and other
 * SKUs change no view.
 */
package com.dorterex.vpn.presentation.fragments.premium;

import android.util.Log;
import android.widget.TextView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.dorterex.vpn.AppResources.IdConstants;

import java.util.Currency;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

final class SkuDetailsListener implements SkuDetailsResponseListener {
    final BillingFragment fragment;

    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        Intrinsics.checkExpressionValueIsNotNull(billingResult, "billingResult");
        int responseCode = billingResult.getResponseCode();
        // Response code 0 is the billing library's OK; any other code, or an empty list, leaves
        // the views untouched.
        if (responseCode == 0) {
            Intrinsics.checkExpressionValueIsNotNull(skuDetailsList, "skuDetailsList");
            if (!skuDetailsList.isEmpty()) {
                for (SkuDetails skuDetails : skuDetailsList) {
                    Intrinsics.checkExpressionValueIsNotNull(skuDetails, "skuDetails");
                    if (skuDetails.getSku().equals("afl.starkvpn.weekly")) {
                        Currency currency = Currency.getInstance(skuDetails.getPriceCurrencyCode());
                        Intrinsics.checkExpressionValueIsNotNull(currency, "currency");
                        String symbol = currency.getSymbol();
                        Log.v("TestPrice",  "" + skuDetails.getPrice());
                        // Multi-character symbols get a trailing space, so a symbol "US$" gives
                        // "US$ 5.98" while "$" gives "$5.98".
                        if (symbol.length() > 1) {
                            symbol = symbol + " ";
                        }
                        // The struck-through original price is shown as twice the weekly price
                        float twoTimes = skuDetails.getPriceAmountMicros() / 1000000.0F * 2.0F;
                        // Needs the fragment's view to still exist: findCachedViewById returns
                        // null otherwise and the following check throws.
                        TextView originalPrice = (TextView) fragment.findCachedViewById(IdConstants.tv_original_price);
                        Intrinsics.checkExpressionValueIsNotNull(originalPrice, "tv_original_price");
                        // Micros are millionths of the currency unit: 2,990,000 micros gives 2.99,
                        // doubled to 5.98; %.2f rounds to two decimals with the default locale's
                        // decimal separator.
                        String formattedPrice = String.format("%.2f", twoTimes);
                        Intrinsics.checkExpressionValueIsNotNull(formattedPrice, "java.lang.String.format(format, *args)");
                        originalPrice.setText(symbol + formattedPrice);
                        TextView discountedPrice = (TextView) fragment.findCachedViewById(IdConstants.discounted_price);
                        Intrinsics.checkExpressionValueIsNotNull(discountedPrice, "discounted_price");
                        // The discounted label shows getPrice() as the store formats it, without
                        // recomputation.
                        discountedPrice.setText(skuDetails.getPrice());
                    }
                    Log.v("SkuDetails", "" + skuDetails.toString());
                }
            }

        }


    }

    SkuDetailsListener(BillingFragment fragment) {
        this.fragment = fragment;
    }
}
