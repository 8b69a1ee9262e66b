/*
 * Value holder for a subscription result: a success flag and a plan name. The public constructor
 * fills the plan with the WEEKLY billing period's enum name and leaves success false. equals,
 * hashCode and toString cover both fields.
 */
package com.dorterex.vpn.domain.subscription;

import com.dorterex.vpn.domain.model.BillingPeriod;

import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionInfo {
    public final boolean success;
    public final String subscriptionPlan;

    private SubscriptionInfo(String subscriptionPlan) {
        Intrinsics.checkParameterIsNotNull(subscriptionPlan, "subscriptionPlan");
        this.success = false;
        this.subscriptionPlan = subscriptionPlan;
    }

    public SubscriptionInfo() {
        // name() gives the constant's declared name, so the plan text is WEEKLY.
        this(BillingPeriod.WEEKLY.name());
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof SubscriptionInfo) {
                SubscriptionInfo other = (SubscriptionInfo)o;
                return this.success == other.success && Intrinsics.areEqual(this.subscriptionPlan, other.subscriptionPlan);
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        int flag = this.success ? 1 : 0;
        // Example: with success false the first term is 0, so the hash is just the plan string's
        // hash.
        return (flag != 0 ? 1 : flag) * 31 + (this.subscriptionPlan != null ? this.subscriptionPlan.hashCode() : 0);
    }

    @Override
    public final String toString() { return "SubscriptionInfoParse(success=" + this.success + ", subscriptionPlan=" + this.subscriptionPlan + ")"; }
}
