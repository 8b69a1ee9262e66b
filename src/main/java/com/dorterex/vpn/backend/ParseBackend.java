/*
 * Saves a user's subscription to the Parse "Subscription" class and checks whether records exist,
 * using asynchronous Parse background queries. saveSubscription looks up rows by UserId. It either
 * hands the first match to SubscriptionUpdateCallback, which fetches the row again by objectId and
 * overwrites its fields, or builds a new row itself. Both public methods return at once. Results
 * arrive later on Parse callbacks, and failures are only logged.
 */
package com.dorterex.vpn.backend;

import android.util.Log;

import com.dorterex.vpn.domain.model.BillingPeriod;
import com.dorterex.vpn.util.log.LogTags;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ParseBackend extends BackendBase {
    // Updates the user's existing subscription record, or creates a new one if none exists.
    public final void saveSubscription(
            final String email,
            final String location,
            final String userId,
            final String transactionId,
            final String productId,
            final long purchaseTime,
            final long expiryTime,
            final BillingPeriod plan
    ) {
        // The Kotlin null checks throw at once for any null argument, before a query is sent; plan
        // must also be non-null because its name() is stored.
        Intrinsics.checkParameterIsNotNull(email, "email");
        Intrinsics.checkParameterIsNotNull(location, "location");
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(transactionId, "transactionId");
        Intrinsics.checkParameterIsNotNull(productId, "productId");
        Intrinsics.checkParameterIsNotNull(plan, "plan");
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Subscription");
        Intrinsics.checkExpressionValueIsNotNull(query, "ParseQuery.getQuery(PARSE_SUBSCRIPTION_CLASS_NAME)");
        // Matching on UserId decides between update and insert; if one user has two rows, only the
        // first returned row is changed.
        query.whereEqualTo("UserId", userId);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public final void done(List<ParseObject> subscriptions, ParseException error) {
                if (error == null) {
                    if (subscriptions.size() > 0) {
                        ParseObject existing = subscriptions.get(0);
                        Intrinsics.checkExpressionValueIsNotNull(existing, "subscriptions[0]");
                        // The row is fetched again by objectId rather than edited in place, so the
                        // update runs in SubscriptionUpdateCallback using the values captured in
                        // its fields.
                        String objectId = existing.getObjectId();
                        Intrinsics.checkExpressionValueIsNotNull(objectId, "subscriptions[0].objectId");
                        ParseQuery<ParseObject> updateQuery = ParseQuery.getQuery("Subscription");
                        Intrinsics.checkExpressionValueIsNotNull(updateQuery, "ParseQuery.getQuery(PARSE_SUBSCRIPTION_CLASS_NAME)");
                        updateQuery.getInBackground(objectId, new SubscriptionUpdateCallback<ParseObject>(transactionId, email, location, productId, purchaseTime, expiryTime, plan));
                    } else {
                        // New row: unlike the update path, UserId is written here because no
                        // existing row carried it.
                        ParseObject subscription = new ParseObject("Subscription");
                        subscription.put("UserId", userId);
                        subscription.put("Email", email);
                        subscription.put("Location", location);
                        subscription.put("TransactionId", transactionId);
                        subscription.put("ProductId", productId);
                        subscription.put("PurchaseTime", purchaseTime);
                        subscription.put("ExpiryTime", expiryTime);
                        subscription.put("Platform", "Android");
                        // Plan stores plan.name(), so renaming a BillingPeriod constant changes
                        // what new rows hold.
                        subscription.put("Plan", plan.name());
                        // The save has no callback, so a failed save goes unreported.
                        subscription.saveInBackground();
                    }
                } else {
                    // Query errors are only logged; the caller is never told that the save did not
                    // happen.
                    Log.d(LogTags.getLogTag(ParseBackend.this), error.getMessage());
                }

            }
        });
    }

    /**
     * Asks the named Parse class for any row whose key equals value, and reports true if at least
     * one exists or false if none does. The callback runs from the Parse completion callback, not
     * when this method returns.
     */
    public final void checkRecordExists(String key, String value, String className, final Function1<? super Boolean, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(value, "value");
        Intrinsics.checkParameterIsNotNull(className, "className");
        Intrinsics.checkParameterIsNotNull(callback, "mCallback");
        ParseQuery<ParseObject> query = ParseQuery.getQuery(className);
        Intrinsics.checkExpressionValueIsNotNull(query, "ParseQuery.getQuery(className)");
        query.whereEqualTo(key, value);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public final void done(List<ParseObject> records, ParseException error) {
                if (error == null) {
                    callback.invoke(records.size() > 0);
                } else {
                    // On a query error the callback is never invoked, so a caller waiting on it
                    // gets no answer.
                    Log.d(LogTags.getLogTag(ParseBackend.this), error.getMessage());
                }

            }
        });
    }
}
