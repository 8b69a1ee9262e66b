package org.strongswan.android.ui

import afl.starkvpn.R
import android.content.DialogInterface
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.dorterex.vpn.StarkVPNApplication
import com.dorterex.vpn.domain.subscription.SubscriptionInfo
import com.dorterex.vpn.domain.model2.Resource
import com.dorterex.vpn.util.PreferenceUtils
import com.geoip.api.model.GeoIpResponse
import java.util.TimerTask
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeFragment : Fragment() {

    // Moves the banner pager to the next page, wrapping around after the last one
    private val autoScroll = object : Runnable {
        override fun run() {
            val currentItem = viewPager!!.currentItem
            val lastItem = pagerAdapter!!.count - 1
            if (currentItem == lastItem) {
                viewPager!!.setCurrentItem(0)
            } else {
                viewPager!!.setCurrentItem(viewPager!!.currentItem + 1, true)
            }
        }
    }

    class PostingTimerTask(
        private val handler: Handler,
        private val runnable: Runnable
    ) : TimerTask() {

        override fun run() {
            handler.post(runnable)
        }
    }

    private inner class PurchaseSuccessObserver : Observer<Any?> {

        override
        fun onChanged(value: Any?) {
            val resource = value as Resource<SubscriptionInfo>?
            if (resource != null) {
                val info = resource.data
                if (info != null && info.success) {
                    // Mark subscription as active
                    PreferenceUtils.getInstance()
                    PreferenceUtils.setUserPremium(activity, true)

                    // Save the subscription type
                    applySubscriptionType(info.subscriptionPlan)

                    updateLocationLabel()
                }
            }
        }
    }

    private inner class RestoreObserver : Observer<Any?> {

        override
        fun onChanged(value: Any?) {
            val resource = value as Resource<SubscriptionInfo>?
            if (resource != null) {
                val info = resource.data
                if (info != null) {
                    var finalTitle: String
                    var finalMsg: String

                    if (info.success) {
                        finalTitle = getString(R.string.lbl_success)
                        finalMsg = getString(R.string.msg_purchase_restored)
                        PreferenceUtils.getInstance()
                        PreferenceUtils.setUserPremium(activity, true)
                        applySubscriptionType(info.subscriptionPlan)
                        updateLocationLabel()
                    } else {
                        // Try to restore from Google Play
                        val result = billingClient.queryPurchases("subs")
                        if (result.purchasesList != null) {
                            if (result.purchasesList.size != 0) {
                                finalTitle = getString(R.string.lbl_success)
                                finalMsg = getString(R.string.msg_purchase_restored)
                                activePurchase = result.purchasesList.get(0)
                                viewModel.updateSetting(
                                    "TransactionId",
                                    activePurchase!!.orderId, "Subscription"
                                )
                            } else {
                                finalTitle = getString(R.string.lbl_error)
                                finalMsg = getString(R.string.msg_subscription_not_found)
                                PreferenceUtils.getInstance()
                                PreferenceUtils.setUserPremium(activity, false)
                                updateLocationLabel()
                            }
                        } else {
                            finalTitle = getString(R.string.lbl_error)
                            finalMsg = getString(R.string.msg_subscription_not_found)
                            PreferenceUtils.getInstance()
                            PreferenceUtils.setUserPremium(activity, false)
                            updateLocationLabel()
                        }
                    }

                    if (purchaseRefreshPending) {
                        finishPurchaseRefresh()
                        showAlertDialog(finalTitle, finalMsg)
                    }
                }
            }
        }
    }

    private inner class SubscriptionCheckObserver : Observer<Any?> {

        override
        fun onChanged(value: Any?) {
            val resource = value as Resource<Boolean>?
            if (resource != null) {
                val isExpired = resource.data
                if (isExpired != null) {
                    if (isExpired) {
                        // Expired
                        PreferenceUtils.getInstance()
                        PreferenceUtils.setUserPremium(activity, false)
                    } else {
                        // Save the subscription for a registered user
                        val userId = StarkVPNApplication.userId
                        if (!userId.isBlank()) {
                            PreferenceUtils.getInstance()
                            val email = PreferenceUtils.getEmailParse(activity)
                            PreferenceUtils.getInstance()
                            val localAddress = PreferenceUtils.getLocalAddress(activity)

                            subViewModel.saveSubscription(
                                email,
                                localAddress,
                                activePurchase!!.orderId,
                                activePurchase!!.sku,
                                activePurchase!!.c(),
                                subscriptionType
                            )
                        }

                        // Active
                        PreferenceUtils.getInstance()
                        PreferenceUtils.setUserPremium(activity, true)
                        applySubscriptionType(subscriptionType.name)
                    }
                    updateLocationLabel()
                }
            }
        }
    }

    inner class BillingStateListener internal constructor() : BillingClientStateListener {

        override
        fun onBillingSetupFinished(billingResult: BillingResult) {
            if (billingResult.responseCode == 0) {
                // Check the subscription once connected
                checkSubscription()
                billingConnected = true
                println("BILLING | startConnection | RESULT OK")
            } else {
                billingConnected = false
                println("BILLING | startConnection | RESULT:  " + billingResult.responseCode)
            }
        }

        override fun onBillingServiceDisconnected() {
            println("BILLING | onBillingServiceDisconnected | DISCONNECTED")
        }
    }

    private inner class ConnectToggleHandler internal constructor() : (View) -> Unit {

        override
        fun invoke(view: View) {
            if (!isConnectionInProgress(this@HomeFragment)) {
                PreferenceUtils.getInstance()
                if (!PreferenceUtils.isVpnConnection(StarkVPNApplication.getAppContext())) {
                    connectVpn()
                } else {
                    requestDisconnect()
                }
            }
        }
    }

    private inner class ClickListener : View.OnClickListener {

        override
        fun onClick(v: View) {
            launchPremiumScreenFor(this@HomeFragment, premiumRequestCode)
        }
    }

    class NoOpPageChangeListener : ViewPager.SimpleOnPageChangeListener() {

        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {}
    }

    inner class GeoIpCallback internal constructor() :
        Callback<GeoIpResponse> {

        override
        fun onResponse(call: Call<GeoIpResponse>, response: Response<GeoIpResponse>) {
            if (response.isSuccessful) {
                val geoIpResponse = response.body()
                // Extract values from the response
                val countryName = geoIpResponse?.countryName ?: "null"
                Log.v("ApiReponseGEoIP", countryName)
                val city = geoIpResponse?.city ?: "null"
                Log.v("ApiReponseGEoIP", city)
                val regionCode = geoIpResponse?.regionCode ?: "null"
                Log.v("ApiReponseGEoIP", regionCode)
                val ip = geoIpResponse?.ip ?: "null"
                Log.v("ApiReponseGEoIP", ip)
                val timezone = geoIpResponse?.timezone ?: "null"
                Log.v("ApiReponseGEoIP", timezone)
                val region = geoIpResponse?.region ?: "null"
                Log.v("ApiReponseGEoIP", region)
                val country = geoIpResponse?.country ?: "null"
                Log.v("ApiReponseGEoIP", country)

                // Log the computed local address
                val localAddress = geoIpResponse?.city + ", " + geoIpResponse?.country
                Log.d("LocalAddress", localAddress)
                PreferenceUtils.getInstance()
                PreferenceUtils.setLocalAddress(StarkVPNApplication.getAppContext(), localAddress)

                // Save country code in preferences
                PreferenceUtils.getInstance()
                PreferenceUtils.setLocalCountryCode(
                    StarkVPNApplication.getAppContext(),
                    getCountryCode(geoIpResponse?.country ?: "United States")
                )
            } else {
                Log.v("ApiReponseGEoIP", "ERROR")

            }
        }

        override fun onFailure(call: Call<GeoIpResponse>, t: Throwable) {
            val error = "" + t.localizedMessage
            Log.v("ApiReponseGEoIP", error)
        }
    }

    private object DismissClickListener : DialogInterface.OnClickListener {

        override
        fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    private object SimpleDismissListener : DialogInterface.OnClickListener {

        override
        fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }
}
