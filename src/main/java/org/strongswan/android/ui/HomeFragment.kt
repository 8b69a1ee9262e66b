/*
 * Runs the VPN home screen: it loads the bundled server list, shows the connection state and
 * chosen location, and connects or disconnects through VpnStateService. A Play billing connection
 * starts here, and once setup succeeds it runs checkSubscription. Three LiveData observers then
 * turn subscription results into the stored premium flag, the saved plan and a refreshed location
 * label. Results from the premium and country screens return through onActivityResult, told apart
 * by two request codes. A Timer posts the banner auto-scroll to the main-thread handler every four
 * seconds. onDestroyView stops that timer and unregisters the VPN listener that onViewCreated
 * registered.
 */
package org.strongswan.android.ui

import afl.starkvpn.R
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.dorterex.vpn.StarkVPNApplication
import com.dorterex.vpn.domain.model.BillingPeriod
import com.dorterex.vpn.domain.model.PlanKind
import com.dorterex.vpn.domain.model3.Server
import com.dorterex.vpn.domain.model3.Servers
import com.dorterex.vpn.domain.subscription.SubscriptionInfo
import com.dorterex.vpn.domain.model2.Resource
import com.dorterex.vpn.geoip.GeoIpClient
import com.dorterex.vpn.presentation.activities.CountryListActivity
import com.dorterex.vpn.presentation.activities.PremiumScreen
import com.dorterex.vpn.presentation.adapter.MainPagerAdapter
import com.dorterex.vpn.presentation.auth.AccountViewModel
import com.dorterex.vpn.presentation.auth.SubscriptionViewModel
import com.dorterex.vpn.presentation.fragments.SettingsFragment
import com.dorterex.vpn.util.PreferenceUtils
import com.dorterex.vpn.util.ServerHelper
import com.dorterex.vpn.util.ViewUtils
import com.geoip.api.model.GeoIpResponse
import com.google.gson.Gson
import java.io.InputStreamReader
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import org.strongswan.android.logic.VpnStateService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeFragment : Fragment() {

    private var viewPager: ViewPager? = null
    private var pagerAdapter: MainPagerAdapter? = null
    /**
     * The handler is bound to the main looper, so work posted from the Timer thread runs on the UI
     * thread, where the ViewPager may be touched.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var timer: Timer? = null
    private var vpnConnectionText: TextView? = null
    private var vpnStateImage: ImageView? = null
    private var countryText: TextView? = null
    /**
     * Parsed from assets in onViewCreated and null before then; the connect and country-result
     * paths dereference it with !!.
     */
    private var servers: Servers? = null
    private lateinit var viewModel: AccountViewModel
    private lateinit var subViewModel: SubscriptionViewModel
    /**
     * Set from the first queried purchase by checkSubscription or the restore fallback.
     * SubscriptionCheckObserver reads its order id, SKU and purchase time.
     */
    private var activePurchase: Purchase? = null
    /**
     * Derived from the purchase SKU in checkSubscription. It stays WEEKLY when no purchase has
     * been seen or no plan name matched.
     */
    private var subscriptionType = BillingPeriod.WEEKLY
    private var billingConnected = false
    /**
     * Set when Settings asks for a refetch. RestoreObserver shows its result dialog only while
     * this is set and then clears it, so restore results from any other trigger stay silent.
     */
    private var purchaseRefreshPending = false
    /**
     * The two request codes let onActivityResult tell premium-screen results from country-list
     * results.
     */
    private val premiumRequestCode = 101
    private val countryRequestCode = 100
    /**
     * Kept in a field so the same instance registered in onViewCreated can be unregistered in
     * onDestroyView.
     */
    private val vpnStateListener = VpnStateService.VpnStateListener { showVpnState() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ViewModels are scoped to the fragment, but the observers are bound to
        // viewLifecycleOwner. They are therefore dropped when the view is destroyed and attached
        // again on each new view.
        viewModel = ViewModelProviders.of(this).get(AccountViewModel::class.java)
        subViewModel = ViewModelProviders.of(this).get(SubscriptionViewModel::class.java)
        viewModel.booleanLiveData.observe(viewLifecycleOwner, SubscriptionCheckObserver())
        viewModel.subscriptionLiveData.observe(viewLifecycleOwner, RestoreObserver())
        subViewModel.subscriptionInfo.observe(viewLifecycleOwner, PurchaseSuccessObserver())

        // The server list ships with the app
        servers = InputStreamReader(requireContext().assets.open("servers.json")).use { Gson().fromJson(it, Servers::class.java) }

        vpnConnectionText = view.findViewById(R.id.vpn_connection_text)
        vpnStateImage = view.findViewById(R.id.vpn_state_image_view)
        countryText = view.findViewById(R.id.country_text)
        ViewUtils.setSingleOnClickListener(view.findViewById(R.id.btnVpnConnection), ConnectToggleHandler())
        view.findViewById<View>(R.id.btnUpgradePlan).setOnClickListener(ClickListener())
        view.findViewById<View>(R.id.ivSettings).setOnClickListener { showSettings() }
        view.findViewById<View>(R.id.select_country_layout).setOnClickListener {
            val intent = Intent(requireContext(), CountryListActivity::class.java)
            // The whole Servers object goes to the country list. The result comes back as an index
            // into premiumServers.countries.
            intent.putExtra("ServerData", servers)
            startActivityForResult(intent, countryRequestCode)
        }

        viewPager = view.findViewById(R.id.viewpager)
        pagerAdapter = MainPagerAdapter(childFragmentManager)
        viewPager!!.adapter = pagerAdapter
        viewPager!!.addOnPageChangeListener(NoOpPageChangeListener())
        timer = Timer()
        // The first tick comes after 4000 ms and then every 4000 ms. The task only posts
        // autoScroll to the handler, because the Timer runs on its own thread.
        timer!!.schedule(PostingTimerTask(handler, autoScroll), 4000, 4000)

        VpnStateService.getInstance().registerListener(vpnStateListener)
        // Called once right after registering, so the label matches the current state before any
        // change callback arrives.
        showVpnState()
        updateLocationLabel()

        // The purchases listener runs checkSubscription again only when an update arrives with
        // response code 0; other codes are ignored.
        billingClient = BillingClient.newBuilder(requireContext())
            .setListener(PurchasesUpdatedListener { billingResult, _ ->
                if (billingResult.responseCode == 0) checkSubscription()
            })
            .enablePendingPurchases()
            .build()
        // The connection is asynchronous. BillingStateListener checks subscriptions only after a
        // successful setup.
        billingClient.startConnection(BillingStateListener())

        // This geo lookup is asynchronous. GeoIpCallback stores the local address and country code
        // that the purchase sync later reads.
        GeoIpClient.createService().getGeoIp().enqueue(GeoIpCallback())
    }

    override fun onDestroyView() {
        // The timer is cancelled first so nothing new is posted. Removing the callback then drops
        // any autoScroll already queued, which would otherwise touch the pager after the view is
        // gone.
        timer!!.cancel()
        handler.removeCallbacks(autoScroll)
        VpnStateService.getInstance().unregisterListener(vpnStateListener)
        super.onDestroyView()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result from either screen is dropped here, so the location label is not
        // refreshed in that case.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == premiumRequestCode) {
            // A signed-in user's store purchases go to the backend
            if (StarkVPNApplication.userId.isNotBlank()) {
                // Reads subscription purchases from the companion billingClient, which must
                // already have been assigned in onViewCreated.
                val purchases = billingClient.queryPurchases("subs").purchasesList
                if (purchases != null) {
                    // The local address is null until the geo lookup has stored one, and an empty
                    // string is passed then.
                    subViewModel.syncPurchases(
                        PreferenceUtils.getEmailParse(activity),
                        PreferenceUtils.getLocalAddress(activity) ?: "",
                        purchases
                    )
                }
            }
        } else if (requestCode == countryRequestCode) {
            // A chosen country stores one of its servers as the pick
            val countryPosition = data?.getIntExtra("SelectedCountry", -1) ?: -1
            // The index is -1 when data or the extra is missing, so only a non-negative index
            // stores a pick.
            if (countryPosition >= 0) {
                // Flattens every city of the chosen country. For example, cities with 2 and 3
                // servers give 5 candidates, and the index from ServerHelper.getRandomIndex(5)
                // selects one.
                val countryServers = servers!!.premiumServers.countries[countryPosition].cities.flatMap { it.servers }
                val server = countryServers[ServerHelper.getRandomIndex(countryServers.size)]
                // Stored as JSON. pickedServer reads it back through ServerHelper.getServer, but
                // only for a premium user with optimal location off.
                PreferenceUtils.setConnectedObject(activity, Gson().toJson(server))
            }
            // Runs even when no index came back, so the label reflects the current preferences.
            updateLocationLabel()
        }
    }

    private fun showSettings() {
        val settingsFragment = SettingsFragment()
        // Callback code 11 opens the premium screen with premiumRequestCode, so its result syncs
        // purchases. Code 10 marks a pending refresh, so RestoreObserver will show its outcome.
        settingsFragment.setCallback { code ->
            if (code == 11) {
                launchPremiumScreenFor(this, premiumRequestCode)
            } else if (code == 10) {
                purchaseRefreshPending = true
                viewModel.fetchSubscriptionInfo()
            }
        }
        settingsFragment.show(childFragmentManager, "settings")
    }

    private fun finishPurchaseRefresh() {
        purchaseRefreshPending = false
    }

    // The stored pick counts only for a premium user who turned the optimal location off
    private fun pickedServer(): Server? {
        val context = requireContext()
        return if (!PreferenceUtils.isOptimalSelected(context) && PreferenceUtils.isUserPremium(context)) {
            // This can still be null if ServerHelper finds no stored server. Callers then fall
            // back to the optimal label or a random free server.
            ServerHelper.getServer(context)
        } else {
            null
        }
    }

    private fun connectVpn() {
        val freeServers = servers!!.freeServers
        // With no pick and, say, 3 free servers, one is chosen at random by index. Only the
        // server's address is passed to connect.
        val server = pickedServer() ?: freeServers[ServerHelper.getRandomIndex(freeServers.size)]
        VpnStateService.getInstance().connect(server.address)
    }

    /**
     * Asks for confirmation, and only the positive button disconnects.
     */
    fun requestDisconnect() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.home_disconnect_title)
            .setMessage(R.string.home_disconnect_message)
            .setPositiveButton(R.string.home_disconnect) { _, _ ->
                VpnStateService.getInstance().disconnect()
                // Clears the stored connection flag, which showVpnState only ever sets to true.
                // ConnectToggleHandler reads this flag to choose between connecting and
                // disconnecting.
                PreferenceUtils.setVpnConnection(activity, false)
            }
            .setNegativeButton(R.string.home_cancel, DismissClickListener)
            .show()
    }

    private fun showAlertDialog(title: String, message: String) {
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.lbl_ok, SimpleDismissListener)
            .show()
    }

    /**
     * Called at startup and on every VPN state change. Only CONNECTED sets the flag and the
     * connected icon. Every other state shows the disconnected icon, with the text distinguishing
     * CONNECTING from the rest.
     */
    private fun showVpnState() {
        val state = VpnStateService.getInstance().state
        if (state == VpnStateService.State.CONNECTED) {
            PreferenceUtils.setVpnConnection(activity, true)
            vpnConnectionText!!.setText(R.string.home_vpn_connected)
            vpnStateImage!!.setImageResource(R.drawable.ic_vpn_connected)
        } else {
            vpnConnectionText!!.setText(
                if (state == VpnStateService.State.CONNECTING) R.string.home_vpn_connecting else R.string.home_vpn_disconnected
            )
            vpnStateImage!!.setImageResource(R.drawable.ic_vpn_disconnected)
        }
    }

    private fun updateLocationLabel() {
        // For example, a premium user with optimal off and a stored server sees that server's
        // country; everyone else sees the optimal-location string.
        countryText!!.text = pickedServer()?.country ?: getString(R.string.home_optimal_location)
    }

    private fun checkSubscription() {
        val purchases = billingClient.queryPurchases("subs").purchasesList
        // A null or empty list clears the premium flag, and the label falls back to optimal
        // location.
        if (purchases == null || purchases.isEmpty()) {
            PreferenceUtils.setUserPremium(activity, false)
            updateLocationLabel()
        } else {
            // Only the first purchase is considered.
            activePurchase = purchases[0]
            // The plan comes from the SKU, as SubscriptionViewModel.syncPurchases derives it
            val planId = activePurchase!!.sku.toLowerCase()
            // The first match wins, in the order weekly, monthly, yearly. A SKU matching none of
            // the lowercased PlanKind strings falls back to WEEKLY.
            subscriptionType = when {
                planId.contains(PlanKind.WEEKLY.toString().toLowerCase()) -> BillingPeriod.WEEKLY
                planId.contains(PlanKind.MONTHLY.toString().toLowerCase()) -> BillingPeriod.MONTHLY
                planId.contains(PlanKind.YEARLY.toString().toLowerCase()) -> BillingPeriod.YEARLY
                else -> BillingPeriod.WEEKLY
            }
            // The premium flag is not set here; the observers set it.
            viewModel.updateSetting("TransactionId", activePurchase!!.orderId, "Subscription")
        }
    }

    private fun applySubscriptionType(plan: String) {
        // Receives either the backend's subscriptionPlan or a BillingPeriod name such as MONTHLY.
        PremiumScreen.saveSubscribedPlan(requireContext(), plan)
    }

    // The ISO code of an English country name (or of the code itself), "US" when none matches
    fun getCountryCode(countryName: String): String {
        // A linear scan over ISO codes that matches either the code itself or its English display
        // name, ignoring case. For example, "germany" and "de" both give "DE", and an unmatched
        // name gives "US".
        for (code in Locale.getISOCountries()) {
            if (code.equals(countryName, ignoreCase = true) ||
                Locale("", code).getDisplayCountry(Locale.ENGLISH).equals(countryName, ignoreCase = true)
            ) {
                return code
            }
        }
        return "US"
    }

    // Moves the banner pager to the next page, wrapping around after the last one
    private val autoScroll = object : Runnable {
        override fun run() {
            val currentItem = viewPager!!.currentItem
            val lastItem = pagerAdapter!!.count - 1
            // With 3 pages, the pager steps 0→1→2 with smooth scrolling, then the one-argument
            // overload sends it back to page 0.
            if (currentItem == lastItem) {
                viewPager!!.setCurrentItem(0)
            } else {
                viewPager!!.setCurrentItem(viewPager!!.currentItem + 1, true)
            }
        }
    }

    /**
     * A TimerTask whose run only posts the runnable to the handler, moving the work from the Timer
     * thread to the handler's looper.
     */
    class PostingTimerTask(
        private val handler: Handler,
        private val runnable: Runnable
    ) : TimerTask() {

        override fun run() {
            handler.post(runnable)
        }
    }

    /**
     * Observes subViewModel.subscriptionInfo. Only a non-null resource whose data reports success
     * marks the user premium; anything else is ignored.
     */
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

    /**
     * Observes viewModel.subscriptionLiveData. A backend success restores premium; otherwise it
     * falls back to the subscriptions held by Play billing.
     */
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
                                // When Play has a purchase, the premium flag is not set here. The
                                // order id is sent through updateSetting and the dialog reports
                                // success.
                                activePurchase = result.purchasesList.get(0)
                                viewModel.updateSetting(
                                    "TransactionId",
                                    activePurchase!!.orderId, "Subscription"
                                )
                            } else {
                                // No purchase in Play clears the premium flag, and the label
                                // reverts to optimal location.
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

                    // The dialog appears only for a refresh requested from Settings, and the flag
                    // is cleared before it shows.
                    if (purchaseRefreshPending) {
                        finishPurchaseRefresh()
                        showAlertDialog(finalTitle, finalMsg)
                    }
                }
            }
        }
    }

    /**
     * Observes viewModel.booleanLiveData. True clears the premium flag. False sets it, saves the
     * plan and, for a signed-in user, saves the subscription.
     */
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

                            // Dereferences activePurchase with !!, so it relies on
                            // checkSubscription or the restore fallback having set it first.
                            subViewModel.saveSubscription(
                                email,
                                localAddress,
                                activePurchase!!.orderId,
                                activePurchase!!.sku,
                                activePurchase!!.purchaseTime,
                                subscriptionType
                            )
                        }

                        // Active
                        PreferenceUtils.getInstance()
                        PreferenceUtils.setUserPremium(activity, true)
                        // Saves the BillingPeriod name, for example MONTHLY when the SKU matched
                        // the monthly plan.
                        applySubscriptionType(subscriptionType.name)
                    }
                    // Runs in both branches, so the label follows the new premium state.
                    updateLocationLabel()
                }
            }
        }
    }

    inner class BillingStateListener internal constructor() : BillingClientStateListener {

        override
        fun onBillingSetupFinished(billingResult: BillingResult) {
            // 0 is the billing library's OK code. checkSubscription runs before billingConnected
            // becomes true.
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

        /**
         * A disconnect is only logged; this listener never reconnects.
         */
        override fun onBillingServiceDisconnected() {
            println("BILLING | onBillingServiceDisconnected | DISCONNECTED")
        }
    }

    private inner class ConnectToggleHandler internal constructor() : (View) -> Unit {

        override
        fun invoke(view: View) {
            // Taps while connecting do nothing. Otherwise the stored connection flag decides
            // between connecting and confirming a disconnect.
            if (!isConnectionInProgress(this@HomeFragment)) {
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
            // The premium screen result returns to onActivityResult under premiumRequestCode.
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
                val localAddress = listOfNotNull(geoIpResponse?.city, geoIpResponse?.country).joinToString(", ")
                Log.d("LocalAddress", localAddress)
                PreferenceUtils.setLocalAddress(StarkVPNApplication.getAppContext(), localAddress)

                // Save country code in preferences
                PreferenceUtils.setLocalCountryCode(
                    StarkVPNApplication.getAppContext(),
                    getCountryCode(geoIpResponse?.country ?: "United States")
                )
            } else {
                Log.v("ApiReponseGEoIP", "ERROR")

            }
        }

        /**
         * A failure is only logged, so the stored address and country code keep their earlier
         * values.
         */
        override fun onFailure(call: Call<GeoIpResponse>, t: Throwable) {
            val error = "" + t.localizedMessage
            Log.v("ApiReponseGEoIP", error)
        }
    }

    private object DismissClickListener : DialogInterface.OnClickListener {

        override
        fun onClick(dialog: DialogInterface, which: Int) {
            // Dismisses the confirmation dialog without disconnecting.
            dialog.dismiss()
        }
    }

    private object SimpleDismissListener : DialogInterface.OnClickListener {

        override
        fun onClick(dialog: DialogInterface, which: Int) {
            // Dismisses the result dialog; no state changes.
            dialog.dismiss()
        }
    }

    companion object {
        /**
         * Held in the companion object and assigned anew on each onViewCreated. Reading it before
         * the first assignment throws UninitializedPropertyAccessException.
         */
        lateinit var billingClient: BillingClient

        fun isConnectionInProgress(fragment: HomeFragment): Boolean {
            // Reads only the global VPN state.
            return VpnStateService.getInstance().state == VpnStateService.State.CONNECTING
        }

        fun launchPremiumScreenFor(fragment: Fragment, requestCode: Int) {
            // The result is delivered to the given fragment's onActivityResult with this
            // requestCode.
            fragment.startActivityForResult(Intent(fragment.requireContext(), PremiumScreen::class.java), requestCode)
        }
    }
}
