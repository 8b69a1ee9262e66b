package com.dorterex.vpn.presentation.fragments.premium;

import android.util.Log;
import android.widget.TextView;

import com.android.billingclient.api.f;
import com.android.billingclient.api.j;
import com.android.billingclient.api.l;
import com.dorterex.vpn.AppResources.IdConstants;

import java.util.Arrays;
import java.util.Collection;
import java.util.Currency;
import java.util.List;

import kotlin.c.b.c;
import kotlin.c.b.g;

/**
 * Fills BillingFragment's price labels from the query result. A code other than 0 or an empty list
 * leaves them unchanged.
 */
final class SkuDetailsListener implements l {
    final BillingFragment fragment;

    @Override
    public final void a(f billingResult, List<j> skuDetailsList) {
        c.a(billingResult, "billingResult");
        int responseCode = billingResult.a;
        if (responseCode == 0) {
            c.a(skuDetailsList, "skuDetailsList");
            if (!((Collection) skuDetailsList).isEmpty()) {
                for (j skuDetails : skuDetailsList) {
                    c.a(skuDetails, "skuDetails");
                    if (skuDetails.a().equals("afl.starkvpn.weekly")) {
                        // Symbols longer than one character get a space before the amount so they
                        // do not run into the digits.
                        Currency currency = Currency.getInstance(skuDetails.d());
                        c.a(currency, "currency");
                        String symbol5 = currency.getSymbol();
                        Log.v("TestPrice",  "" + skuDetails.b());
                        if (symbol5.length() > 1) {
                            symbol5 = symbol5 + " ";
                        }
                        // The struck-through original price is shown as twice the weekly price
                        float twoTimes = skuDetails.c() / 1000000L * 2.0F;
                        skuDetails.c();
                        // findCachedViewById gives null once the fragment's view is gone, so a
                        // late answer has no label to write to.
                        TextView tv_original_price = (TextView) fragment.findCachedViewById(IdConstants.tv_original_price);
                        c.a(tv_original_price, "tv_original_price");
                        g stringCompanion = g.a;
                        // "%.2f" follows the default locale, so the decimal separator can be a
                        // comma, e.g. 8,00.
                        String formattedPrice = String.format("%.2f", Arrays.copyOf(new Object[]{Float.valueOf(twoTimes)}, 1));
                        c.a((Object) formattedPrice, "java.lang.String.format(format, *args)");
                        tv_original_price.setText((CharSequence) (symbol5 + formattedPrice));
                        TextView discountedPrice = (TextView) fragment.findCachedViewById(IdConstants.discounted_price);
                        c.a(discountedPrice, "discounted_price");
                        discountedPrice.setText((CharSequence) skuDetails.b());
                    }
                    // Every returned entry is logged, not only the weekly one.
                    Log.v("SkuDetails", "" + skuDetails.toString());
                }
            }

        }


    }

    SkuDetailsListener(BillingFragment fragment) {
        this.fragment = fragment;
    }
}
