/*
 * Turns a Parse cloud-function result, expected to be a JSON string, into a SubscriptionInfo using
 * Gson and passes it to the callback. The callback always receives exactly one SubscriptionInfo:
 * the parsed one, or a default new SubscriptionInfo() when the call failed or the JSON could not
 * be parsed.
 */
package com.dorterex.vpn.backend;

import android.util.Log;

import com.dorterex.vpn.domain.subscription.SubscriptionInfo;
import com.google.gson.Gson;
import com.parse.FunctionCallback;
import com.parse.ParseException;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionInfoCallback<T> implements FunctionCallback<T> {
    final Function1 callback;

    @Override
    public final void done(T result, ParseException error) {
        String subscriptionInfoJson = (String) result;
        if (error == null) {
            try {
                SubscriptionInfo subscriptionInfo = (new Gson()).fromJson(subscriptionInfoJson, SubscriptionInfo.class);
                // With a null result Gson returns null, this check then throws, and the catch
                // below substitutes a default SubscriptionInfo.
                Intrinsics.checkExpressionValueIsNotNull(subscriptionInfo, "subscriptionInfo");
                this.callback.invoke(subscriptionInfo);
            } catch (Exception e) {
                this.callback.invoke(new SubscriptionInfo());

            }
        } else {
            // The error is logged before falling back, so callers see a default object rather than
            // the failure.
            Log.d("CloudTest", "In Error : " + error.getMessage());
            this.callback.invoke(new SubscriptionInfo());
        }
    }

    public SubscriptionInfoCallback(Function1 callback) {
        this.callback = callback;
    }
}
