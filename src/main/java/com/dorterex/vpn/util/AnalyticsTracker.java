/*
 * Sends subscription events to Flurry, each with the same attribute map: platform, device name,
 * Android version, stored local address and subscription type. logSubscriptionPurchased reports a
 * paid plan by its BillingPeriod name. logTrialPromo reports a trial under a separate event name,
 * with the type fixed to Trial.
 */
package com.dorterex.vpn.util;

import android.content.Context;
import android.os.Build;

import com.dorterex.vpn.domain.model.BillingPeriod;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class AnalyticsTracker {

    public static final AnalyticsTracker instance = new AnalyticsTracker();


    private AnalyticsTracker() {
    }

    public static void logSubscriptionPurchased(Context context, BillingPeriod subscriptionType) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(subscriptionType, "subscriptionType");
        Map map = new HashMap();
        map.put("PLATFORM", "Android");
        // The device name joins manufacturer and model with one space; for example, manufacturer X
        // and model Y1 give "X Y1".
        StringBuilder builder = (new StringBuilder()).append(Build.MANUFACTURER).append(" ");
        builder.append(Build.MODEL);
        map.put("DEVICE_NAME", builder.toString());
        String s = Build.VERSION.RELEASE;
        Intrinsics.checkExpressionValueIsNotNull(s, "Build.VERSION.RELEASE");
        map.put("ANDROID_VERSION", s);
        // COUNTRY is filled from the stored local address, not from the stored country code; the
        // null check throws if that lookup returns null.
        s = PreferenceUtils.getLocalAddress(context);
        Intrinsics.checkExpressionValueIsNotNull(s, "PreferenceUtils.getInsta\u2026tVpnLocaladdress(context)");
        map.put("COUNTRY", s);
        // Uses the enum constant name, so renaming a BillingPeriod constant changes the reported
        // value.
        map.put("SUBSCRIPTION_TYPE", subscriptionType.name());
        FlurryAgent.logEvent("SUBSCRIPTION_PURCHASED", map);
    }

    public static void logTrialPromo(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Map map = new HashMap();
        map.put("PLATFORM", "Android");
        StringBuilder builder = (new StringBuilder()).append(Build.MANUFACTURER).append(" ");
        builder.append(Build.MODEL);
        map.put("DEVICE_NAME", builder.toString());
        String s = Build.VERSION.RELEASE;
        Intrinsics.checkExpressionValueIsNotNull(s, "Build.VERSION.RELEASE");
        map.put("ANDROID_VERSION", s);
        s = PreferenceUtils.getLocalAddress(context);
        Intrinsics.checkExpressionValueIsNotNull(s, "PreferenceUtils.getInsta\u2026tVpnLocaladdress(context)");
        map.put("COUNTRY", s);
        map.put("SUBSCRIPTION_TYPE", "Trial");
        // Uses a different event name from the paid case while keeping the same attribute keys.
        FlurryAgent.logEvent("SUBSCRIPTION_PURCHASED_PROMOSCREEN", map);
    }
}
