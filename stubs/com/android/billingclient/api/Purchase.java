// Stand-in for Google Play Billing's Purchase: one purchase, read from its JSON form (the signature is not checked).
package com.android.billingclient.api;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    private final JSONObject purchase;

    /**
     * The signature argument is dropped, unlike Play Billing's Purchase, which keeps it for
     * getSignature.
     */
    public Purchase(String json, String signature) throws JSONException {
        this.purchase = new JSONObject(json);
    }

    public String getOrderId() {
        return purchase.optString("orderId");
    }

    public String getSku() {
        return purchase.optString("productId");
    }

    public long getPurchaseTime() {
        return purchase.optLong("purchaseTime");
    }

    public int getPurchaseState() {
        return purchase.optInt("purchaseState");
    }

    public @interface PurchaseState {
        int PURCHASED = 1;
    }

    public static final class PurchasesResult {
        private final List<Purchase> purchases;

        PurchasesResult(List<Purchase> purchases) {
            this.purchases = purchases;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
