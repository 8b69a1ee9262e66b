package com.dorterex.vpn.backend;

import com.dorterex.vpn.domain.model.BillingPeriod;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

/**
 * Receives the Subscription row that ParseBackend.saveSubscription fetched by objectId. It
 * overwrites that row's purchase fields with the values captured at construction and then saves it
 * in the background. UserId is left as it is, because the row was found by that field.
 */
final class SubscriptionUpdateCallback<T extends ParseObject> implements GetCallback<T> {
    @Override
    public final void done(T subscription, ParseException error) {
        // On a fetch error nothing is written or logged, and subscription may be null, so it is
        // only used on success.
        if (error == null) {
            subscription.put("TransactionId", this.transactionId);
            subscription.put("Email", this.email);
            subscription.put("Location", this.location);
            subscription.put("ProductId", this.productId);
            subscription.put("PurchaseTime", this.purchaseTime);
            subscription.put("ExpiryTime", this.expiryTime);
            // Platform and Plan are written the same way as on the insert path, so rows from both
            // paths look alike.
            subscription.put("Platform", "Android");
            subscription.put("Plan", this.plan.name());
            subscription.saveInBackground();
        }

    }

    /**
     * Captured by the constructor so the values are still available when the asynchronous fetch
     * completes.
     */
    final String transactionId;
    final String email;
    final String location;
    final String productId;
    final long purchaseTime;
    final long expiryTime;
    final BillingPeriod plan;

    SubscriptionUpdateCallback(String transactionId, String email, String location, String productId, long purchaseTime, long expiryTime, BillingPeriod plan) {
        this.transactionId = transactionId;
        this.email = email;
        this.location = location;
        this.productId = productId;
        this.purchaseTime = purchaseTime;
        this.expiryTime = expiryTime;
        this.plan = plan;
    }
}
