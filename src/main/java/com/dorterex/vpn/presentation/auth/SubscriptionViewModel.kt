/*
 * Records in-app subscriptions on a Parse backend and exposes the sync result as observable state.
 * saveSubscription sends one purchase with a computed expiry to ParseBackend. syncPurchases
 * reduces a list of store purchases to the one that expires last and sends it to the
 * updateSubscription cloud function. Both methods compute expiry as purchase time plus the plan's
 * day count in milliseconds, and both read the user id from StarkVPNApplication at call time.
 */
package com.dorterex.vpn.presentation.auth

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.billingclient.api.Purchase
import com.dorterex.vpn.StarkVPNApplication
import com.dorterex.vpn.backend.ParseBackend
import com.dorterex.vpn.backend.SubscriptionInfoRetryCallback
import com.dorterex.vpn.domain.model.BillingPeriod
import com.dorterex.vpn.domain.model.PlanKind
import com.dorterex.vpn.domain.model2.Resource
import com.dorterex.vpn.domain.subscription.SubscriptionInfo
import com.parse.ParseCloud
import java.util.concurrent.TimeUnit

class SubscriptionViewModel: ViewModel() {
    private val service = ParseBackend()
    val subscriptionInfo = MutableLiveData<Resource<SubscriptionInfo>>()
    private val statusLiveData = MutableLiveData<Resource<String>>()

    fun saveSubscription(
        email: String,
        location: String,
        transactionId: String,
        productId: String,
        purchaseTime: Long,
        plan: BillingPeriod
    ) {
        statusLiveData.value = Resource.ResourceFactory.loading()
        // Expiry is purchase time plus the plan length. For example, a plan whose days is 30 adds
        // 2,592,000,000 ms to purchaseTime.
        val expiryTime = purchaseTime + TimeUnit.DAYS.toMillis(plan.days.toLong())
        service.saveSubscription(
            email,
            location,
            StarkVPNApplication.userId,
            transactionId,
            productId,
            purchaseTime,
            expiryTime,
            plan)
    }

    fun syncPurchases(email: String, location: String, purchases: List<Purchase>) {
        subscriptionInfo.value = Resource.ResourceFactory.loading()
        var latestPurchase: Purchase? = null
        // Starting at 0 means only a purchase with a positive expiry can be chosen. Because the
        // comparison below is strict, the first of several purchases with equal expiries is kept.
        var latestExpiry = 0L
        var latestPlan: BillingPeriod? = null
        // Keep the purchase whose plan expires last; the plan is derived from the SKU
        for (purchase in purchases) {
            val planId = purchase.sku.toLowerCase()
            // The checks run in order, so a SKU naming more than one period takes the first match.
            // A SKU naming no period is treated as weekly.
            val plan  =  when {
                planId.contains(PlanKind.WEEKLY.toString().toLowerCase()) -> {
                    BillingPeriod.WEEKLY
                }
                planId.contains(PlanKind.MONTHLY.toString().toLowerCase()) -> {
                    BillingPeriod.MONTHLY
                }
                planId.contains(PlanKind.YEARLY.toString().toLowerCase()) -> {
                    BillingPeriod.YEARLY
                }
                else -> {
                    BillingPeriod.WEEKLY
                }
            }
            val expiryTime = purchase.purchaseTime + TimeUnit.DAYS.toMillis(
                plan.days.toLong())
            if (expiryTime > latestExpiry) {
                latestPurchase = purchase
                latestExpiry = expiryTime
                latestPlan = plan
            }
        }

        // An empty purchase list leaves all three values unset, so no cloud call is made.
        if (latestPurchase == null || latestExpiry <= 0 || latestPlan == null) return

        // Sends the chosen purchase's order id, SKU and purchase time, along with the computed
        // expiry and plan name, to the cloud function. The callback publishes the function's
        // result into subscriptionInfo as success.
        ParseCloud.callFunctionInBackground("updateSubscription",
            hashMapOf<String, Any>().apply {
                put("UserId", StarkVPNApplication.userId)
                put("Email", email)
                put("Location", location)
                put("TransactionId", latestPurchase.orderId)
                put("ProductId", latestPurchase.sku)
                put("PurchaseTime", latestPurchase.purchaseTime)
                put("ExpiryTime", latestExpiry)
                put("Platform", "Android")
                put("Plan", latestPlan.name)
            }, SubscriptionInfoRetryCallback<String> {
                subscriptionInfo.setValue(Resource.ResourceFactory.success(it as SubscriptionInfo))
            })
    }
}
