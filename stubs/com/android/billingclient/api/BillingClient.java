// Stand-in for Google Play Billing's BillingClient. It talks to no store: it connects at once, answers SKU
// details from sku-catalogue.json, and is unpaid: no purchases, and every billing flow ends cancelled by the
// user. Only a test's own call to recordTestPurchase records a purchase. Answers arrive on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BillingClient {
    private static final String TAG = "BillingClient";
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    // Recorded purchases live in the app's own preferences, as the store keeps them on the device.
    private static final String PURCHASES = "billing-stand-in-purchases";
    private static BillingClient current;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        // The stand-in has no pending purchases, so there is nothing to switch on.
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds with no checks, whereas Play Billing's build() throws when no listener is set or
         * enablePendingPurchases was not called.
         */
        public BillingClient build() {
            current = new BillingClient(context, listener);
            return current;
        }
    }

    /**
     * Always reports OK on the next main-loop turn and never calls onBillingServiceDisconnected.
     * In the library, the connection to the Play service can fail or drop.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(new BillingResult(OK));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * ready is never checked here, so lookups answer OK even before startConnection, where Play
     * Billing answers SERVICE_DISCONNECTED.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> found = new ArrayList<>();
        try {
            JSONArray entries = catalogue().optJSONArray(params.type);
            for (int i = 0; entries != null && i < entries.length(); i++) {
                if (params.skus.contains(entries.getJSONObject(i).getString("productId"))) {
                    found.add(new SkuDetails(entries.getJSONObject(i).toString()));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException("bad sku-catalogue.json", e);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(new BillingResult(OK), found);
            }
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        try {
            JSONArray recorded = new JSONArray(store(context).getString(PURCHASES, "[]"));
            for (int i = 0; i < recorded.length(); i++) {
                Purchase purchase = new Purchase(recorded.getString(i), "");
                if (skuType.equals(typeOf(purchase.getSku()))) {
                    purchases.add(purchase);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new Purchase.PurchasesResult(purchases);
    }

    /**
     * No ready check here either, whereas the library returns SERVICE_DISCONNECTED before a
     * connection exists.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Log.i(TAG, "billing flow for " + params.skuDetails + ": no store here, the user cancels");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(new BillingResult(USER_CANCELED), null);
            }
        });
        return new BillingResult(OK);
    }

    /**
     * TEST ONLY: records a purchase of a catalogue SKU as the store would after a paid flow. It then shows in
     * queryPurchases, and the most recently built client of the same app hears it as PURCHASED.
     */
    public static void recordTestPurchase(Context context, String sku, String orderId) {
        if (typeOf(sku) == null) {
            throw new IllegalArgumentException("not in sku-catalogue.json: " + sku);
        }
        try {
            String json = new JSONObject().put("orderId", orderId).put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", Purchase.PurchaseState.PURCHASED).toString();
            JSONArray recorded = new JSONArray(store(context).getString(PURCHASES, "[]")).put(json);
            store(context).edit().putString(PURCHASES, recorded.toString()).commit();
            final Purchase purchase = new Purchase(json, "");
            final BillingClient client = current;
            if (client != null && client.context == context.getApplicationContext()) {
                client.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        client.listener.onPurchasesUpdated(new BillingResult(OK), Collections.singletonList(purchase));
                    }
                });
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences(PURCHASES, Context.MODE_PRIVATE);
    }

    // The catalogue's type key that lists the SKU, or null when no type does.
    private static String typeOf(String sku) {
        JSONObject catalogue = catalogue();
        for (java.util.Iterator<String> types = catalogue.keys(); types.hasNext(); ) {
            String type = types.next();
            JSONArray entries = catalogue.optJSONArray(type);
            for (int i = 0; entries != null && i < entries.length(); i++) {
                if (sku.equals(entries.optJSONObject(i).optString("productId"))) {
                    return type;
                }
            }
        }
        return null;
    }

    private static JSONObject catalogue() {
        try (InputStream in = BillingClient.class.getResourceAsStream("sku-catalogue.json")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read sku-catalogue.json", e);
        }
    }
}
