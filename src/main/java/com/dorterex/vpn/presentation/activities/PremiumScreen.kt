/*
 * Runs the subscription purchase screen: three plan cards whose prices come from Play Billing, and
 * a tap on a card starts a purchase. onCreate marks any plan bought earlier, builds the
 * BillingClient and starts its connection. BillingStateListener then queries the three
 * subscription SKUs, and SkuDetailsListener stores the returned SkuDetails on the activity, fills
 * in the price texts and sets packagesLoaded. A card tap records the plan in selectedPlanCode and
 * selectedPeriod, swaps that card's price for a spinner and calls launchBillingFlow, which only
 * goes ahead once packagesLoaded is true. The result arrives in purchaseListener, which restores
 * the prices and, on success, saves the subscription, marks the user premium and closes the screen
 * with RESULT_OK.
 */
package com.dorterex.vpn.presentation.activities

import afl.starkvpn.R
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProviders
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.dorterex.vpn.AppResources.IdConstants
import com.dorterex.vpn.StarkVPNApplication
import com.dorterex.vpn.base.BaseActivity
import com.dorterex.vpn.domain.model.BillingPeriod
import com.dorterex.vpn.domain.model.PlanKind
import com.dorterex.vpn.presentation.auth.SubscriptionViewModel
import com.dorterex.vpn.util.AnalyticsTracker
import com.dorterex.vpn.util.PreferenceUtils
import java.util.Currency
import java.util.Locale.getDefault

class PremiumScreen : BaseActivity(), View.OnClickListener {

    lateinit var weeklySubscriptionLayout: CardView
    lateinit var monthlySubscriptionLayout: CardView
    lateinit var yearlySubscriptionLayout: CardView
    lateinit var billingClient: BillingClient
    /**
     * The three SkuDetails are assigned only in SkuDetailsListener, one per matching SKU id, and
     * launchBillingFlow reads them.
     */
    lateinit var weeklySkuDetails: SkuDetails
    lateinit var monthlySkuDetails: SkuDetails
    lateinit var yearlySkuDetails: SkuDetails
    /**
     * Becomes true when the first non-empty SKU details response arrives and never goes back to
     * false. Until then, plan taps only show a toast.
     */
    var packagesLoaded = false
    private lateinit var viewModel: SubscriptionViewModel

    // 20 = weekly, 21 = monthly, 22 = yearly
    private var selectedPlanCode = 20
    /**
     * Kept in step with selectedPlanCode by every branch that sets one. It is the period that
     * purchaseListener reports and saves, so it always reflects the last card tapped before the
     * purchase dialog.
     */
    private var selectedPeriod = BillingPeriod.WEEKLY

    /**
     * Play Billing calls this with the outcome of the flow launched from launchBillingFlow.
     * Response code 0 is BillingResponseCode.OK. Only the first purchase in the list is saved.
     * Premium status and the plan name are stored locally even when there is no user id to send to
     * the view model.
     */
    private val purchaseListener = PurchasesUpdatedListener { billingResult, purchases ->
        showPriceLayouts()
        if (billingResult.responseCode == 0 && purchases != null) {
            AnalyticsTracker.logSubscriptionPurchased(this, selectedPeriod)
            val userId = StarkVPNApplication.userId
            if (userId.isNotBlank()) {
                val email = PreferenceUtils.getEmailParse(this)
                val country = PreferenceUtils.getLocalAddress(this)
                viewModel.saveSubscription(email, country, purchases[0].orderId, purchases[0].sku, purchases[0].purchaseTime, selectedPeriod)
            }
            PreferenceUtils.setUserPremium(this, true)
            saveSubscribedPlan(this, purchases[0].sku)
            setResult(Activity.RESULT_OK)
            // Closes the screen so the caller receives RESULT_OK and can refresh its premium
            // state.
            onBackPressed()
        } else {
            showPriceLayouts()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_premium_screen)


        // Light status bar icons need API 23, so the white bar and dark icons are only applied
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = this.window
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorWhite))

            // this code for make status bar icons 'dark color'
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        weeklySubscriptionLayout = findViewById(R.id.weekly_subscription)
        monthlySubscriptionLayout = findViewById(R.id.monthly_subscription)
        yearlySubscriptionLayout = findViewById(R.id.yearly_subscription)
        val subscript = findViewById<TextView>(R.id.subscription_text)

        findViewById<ImageView>(IdConstants.ivCross).setOnClickListener(this)
        weeklySubscriptionLayout.setOnClickListener(this)
        monthlySubscriptionLayout.setOnClickListener(this)
        yearlySubscriptionLayout.setOnClickListener(this)
        findViewById<TextView>(IdConstants.tvPrivacyPolicy).setOnClickListener(this)
        findViewById<TextView>(IdConstants.tvSubscriptionInfo).setOnClickListener(this)
        findViewById<TextView>(IdConstants.tvTermsAndCondition).setOnClickListener(this)

        viewModel = ViewModelProviders.of(this).get(SubscriptionViewModel::class.java)

        findViewById<TextView>(IdConstants.tvSubscriptionHeading2).setText(
            HtmlCompat.fromHtml(getString(R.string.msg_subscription_selection), 0))
        // For a premium user, the card of the stored plan is highlighted and made the current
        // selection, so the screen opens on the plan already owned.
        if (PreferenceUtils.isUserPremium(StarkVPNApplication.getAppContext())) {
            findViewById<TextView>(IdConstants.tvSubscriptionHeading2).setText(
                HtmlCompat.fromHtml(getString(R.string.msg_premium_user), 0))

            val planSelected = PreferenceUtils.getUserPremiumPlan(this)
            if (planSelected == PlanKind.WEEKLY.toString()) {
                clearSubscriptionHighlights()
                selectedPlanCode = 20
                selectedPeriod = BillingPeriod.WEEKLY
                highlightSelectedPlan(weeklySubscriptionLayout, findViewById(IdConstants.tvSubscribedWeekly))
            } else if (planSelected == PlanKind.MONTHLY.toString()) {
                clearSubscriptionHighlights()
                selectedPlanCode = 21
                selectedPeriod = BillingPeriod.MONTHLY
                highlightSelectedPlan(monthlySubscriptionLayout, findViewById(IdConstants.tvSubscribedMonthly))
            } else if (planSelected == PlanKind.YEARLY.toString()) {
                clearSubscriptionHighlights()
                selectedPlanCode = 22
                selectedPeriod = BillingPeriod.YEARLY
                highlightSelectedPlan(yearlySubscriptionLayout, findViewById(IdConstants.tvSubscribedYearly))
            }
        } else {
            findViewById<TextView>(IdConstants.tvSubscriptionHeading2).setText(
                HtmlCompat.fromHtml(getString(R.string.msg_subscription_selection), 0))
        }
        val context = this
        // enablePendingPurchases must be called before build(). The listener set here receives
        // every purchase update for this client.
        billingClient = BillingClient
            .newBuilder(context)
            .setListener(purchaseListener)
            .enablePendingPurchases()
            .build()
        // The connection is asynchronous. Prices only appear after BillingStateListener gets a
        // successful setup and the SKU query returns.
        billingClient.startConnection(BillingStateListener(this))
        if (PreferenceUtils.isUserPremium(context)) subscript.text = "You are using PRO"
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.ivCross -> onBackPressed()
            R.id.weekly_subscription -> {
                selectedPlanCode = 20
                selectedPeriod = BillingPeriod.WEEKLY
                // The spinner replaces this card's price until showPriceLayouts runs again from
                // purchaseListener.
                findViewById<ProgressBar>(IdConstants.progressBarWeekly).visibility = View.VISIBLE
                findViewById<LinearLayout>(IdConstants.layoutWeeklyPrice).visibility = View.GONE

                launchBillingFlow()
            }
            R.id.monthly_subscription -> {
                selectedPlanCode = 21
                selectedPeriod = BillingPeriod.MONTHLY
                findViewById<ProgressBar>(IdConstants.progressBarMonthly).visibility = View.VISIBLE
                findViewById<LinearLayout>(IdConstants.layoutMonthlyPrice).visibility = View.GONE

                launchBillingFlow()
            }
            R.id.yearly_subscription -> {
                selectedPlanCode = 22
                selectedPeriod = BillingPeriod.YEARLY
                findViewById<ProgressBar>(IdConstants.progressBarYearly).visibility = View.VISIBLE
                findViewById<LinearLayout>(IdConstants.layoutYearlyPrice).visibility = View.GONE

                launchBillingFlow()
            }
            R.id.tvPrivacyPolicy -> {
                val intent = Intent(this, com.dorterex.vpn.presentation.activities.WebView::class.java)
                intent.putExtra("headingText", getString(R.string.lbl_privacy_policy))
                intent.putExtra("url", "https://www.app-vendor.example/app/privacy.html")
                this.startActivity(intent)
            }
            R.id.tvTermsAndCondition -> {
                val intent = Intent(this, com.dorterex.vpn.presentation.activities.WebView::class.java)
                intent.putExtra("headingText", getString(R.string.lbl_terms_and_condition))
                intent.putExtra("url", "https://www.app-vendor.example/app/terms.html")
                this.startActivity(intent)
            }
            R.id.tvSubscriptionInfo -> {
                val intent = Intent(this, com.dorterex.vpn.presentation.activities.WebView::class.java)
                intent.putExtra("headingText", getString(R.string.lbl_subscription_info))
                intent.putExtra("url", "https://www.app-vendor.example/app/subscription.html")
                this.startActivity(intent)
            }
        }
    }

    /**
     * Picks the SkuDetails for the stored plan code and opens the Play purchase dialog. Codes
     * other than 20, 21 and 22 do nothing.
     */
    private fun launchBillingFlow() {
        if (packagesLoaded) {
            when (selectedPlanCode) {
                20 -> {
                    val flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(weeklySkuDetails)
                        .build()
                    billingClient.launchBillingFlow(this, flowParams)
                }
                21 -> {
                    val flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(monthlySkuDetails)
                        .build()
                    billingClient.launchBillingFlow(this, flowParams)
                }
                22 -> {
                    val flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(yearlySkuDetails)
                        .build()
                    billingClient.launchBillingFlow(this, flowParams)
                }
            }
        } else {
            Toast.makeText(this.applicationContext, R.string.toast_packages_not_loaded, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Hides all three spinners and shows all three price rows. It is called after the SKU details
     * load and after every purchase result, whatever card was tapped.
     */
    fun showPriceLayouts() {
        findViewById<ProgressBar>(IdConstants.progressBarWeekly).visibility = View.GONE
        findViewById<ProgressBar>(IdConstants.progressBarMonthly).visibility = View.GONE
        findViewById<ProgressBar>(IdConstants.progressBarYearly).visibility = View.GONE

        findViewById<LinearLayout>(IdConstants.layoutWeeklyPrice).visibility = View.VISIBLE
        findViewById<LinearLayout>(IdConstants.layoutMonthlyPrice).visibility = View.VISIBLE
        findViewById<LinearLayout>(IdConstants.layoutYearlyPrice).visibility = View.VISIBLE
    }

    override fun onBackPressed() {
        // The transition is set after finish() so it applies to this activity's exit animation.
        finish()
        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter)
    }

    /**
     * Resets every card to a transparent background and hides all promotion and "subscribed"
     * labels, so exactly one card is highlighted after highlightSelectedPlan.
     */
    private fun clearSubscriptionHighlights() {
        findViewById<TextView>(IdConstants.tvPromotion).visibility = View.GONE
        findViewById<View>(IdConstants.weeklyPromotion).visibility = View.GONE
        findViewById<View>(IdConstants.yearlyPromotion).visibility = View.GONE

        weeklySubscriptionLayout.setBackgroundColor(resources.getColor(android.R.color.transparent))
        monthlySubscriptionLayout.setBackgroundColor(resources.getColor(android.R.color.transparent))
        yearlySubscriptionLayout.setBackgroundColor(resources.getColor(android.R.color.transparent))

        findViewById<TextView>(IdConstants.tvSubscribedWeekly).visibility = View.GONE
        findViewById<TextView>(IdConstants.tvSubscribedMonthly).visibility = View.GONE
        findViewById<TextView>(IdConstants.tvSubscribedYearly).visibility = View.GONE
    }

    companion object {
        /**
         * Queried together in one subscription request; SkuDetailsListener matches the same ids to
         * decide which card each result fills.
         */
        private val skuIds = listOf("afl.starkvpn.weekly", "afl.starkvpn.monthly", "afl.starkvpn.yearly")

        /**
         * The view must be a CardView or the cast throws. The radius is given in pixels, and the
         * label passed as promoView is made visible.
         */
        private fun highlightSelectedPlan(view: View, promoView: View) {
            view.setBackgroundResource(R.drawable.bg_selected_subscription)
            val cardView = view as CardView
            cardView.radius = 10f
            promoView.visibility = View.VISIBLE
        }


        /**
         * Holds the activity so the companion code can reach its billing client. SKU details are
         * only requested when setup returns code 0; any other result is just logged, which leaves
         * packagesLoaded false.
         */
        private class BillingStateListener(private val screen: PremiumScreen) : BillingClientStateListener {
             override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode ==  0) {
                     querySkuDetails(screen)
                   println("BILLING | startConnection | RESULT OK")
                } else {
                  println("BILLING | startConnection | RESULT:  ${billingResult.responseCode}")
                }
            }
            /**
             * Only logs. The connection is not restarted here, and packagesLoaded keeps whatever
             * value it already had.
             */
            override fun onBillingServiceDisconnected() {
               println("BILLING | onBillingServiceDisconnected | DISCONNECTED")
            }
        }

        /**
         * Runs only for response code 0 with a non-empty list. In every other case the spinners
         * stay and packagesLoaded stays false.
         */
        private class SkuDetailsListener(private val screen: PremiumScreen) : SkuDetailsResponseListener {
            override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: List<SkuDetails>) {
                if (billingResult.responseCode == 0) {
                    if (skuDetailsList.isNotEmpty()) {
                        screen.packagesLoaded = true
                        screen.findViewById<ProgressBar>(IdConstants.progressBarWeekly).visibility = View.GONE
                        screen.findViewById<ProgressBar>(IdConstants.progressBarMonthly).visibility = View.GONE
                        screen.findViewById<ProgressBar>(IdConstants.progressBarYearly).visibility = View.GONE

                        for (skuDetails in skuDetailsList) {
                            if (skuDetails.sku.equals("afl.starkvpn.weekly")) {
                                screen.weeklySkuDetails = skuDetails
                                screen.findViewById<TextView>(IdConstants.weekly_price).text = skuDetails.price
                                val currency = Currency.getInstance(skuDetails.priceCurrencyCode)
                                // Single-character symbols are used as they are, for example "$"
                                // stays "$". Longer symbols get a space, so "CHF" becomes "CHF "
                                // before the amount.
                                val symbol = currency.symbol.let {
                                    if (it.length > 1) "$it " else it
                                }
                                // approximate monthly cost of the weekly plan
                                val amount = skuDetails.priceAmountMicros.div(1000000.0) * 4.2
                                screen.findViewById<TextView>(IdConstants.tvDescriptionWeekly).text = screen.getString(R.string.desc_package_weekly, symbol, "%.2f".format(amount))
                            } else if (skuDetails.sku.equals("afl.starkvpn.monthly")) {
                                screen.monthlySkuDetails = skuDetails
                                screen.findViewById<TextView>(IdConstants.monthly_price).text = skuDetails.price
                                screen.findViewById<TextView>(IdConstants.tvDescriptionMonthly).text = screen.getString(R.string.desc_package_monthly)
                            } else if (skuDetails.sku.equals("afl.starkvpn.yearly")) {
                                screen.yearlySkuDetails = skuDetails
                                screen.findViewById<TextView>(IdConstants.yearly_price).text = skuDetails.price
                                val currency = Currency.getInstance(skuDetails.priceCurrencyCode)
                                val symbol = currency.symbol.let {
                                    if (it.length > 1) "$it " else it
                                }
                                // Monthly equivalent of the yearly price: 29.99 (29990000 micros)
                                // / 12 = 2.499, shown as "2.50". Float is used here and Double for
                                // the weekly amount.
                                val amount = skuDetails.priceAmountMicros.div(1000000f) / 12f
                                screen.findViewById<TextView>(IdConstants.tvDescriptionYearly).text = screen.getString(R.string.desc_package_yearly, symbol, "%.2f".format(amount))
                            }

                            Log.v("SkuDetails", "" + skuDetails.toString())
                        }
                        // Shows the price rows of all three cards, even if the list lacked one of
                        // the SKUs.
                        screen.showPriceLayouts()
                    }
                }
            }
        }

        /**
         * The query needs a connected client. If it is not ready, only a message is printed and no
         * retry follows. The "subs" type asks for subscription products rather than one-time
         * items.
         */
        private fun querySkuDetails(screen: PremiumScreen) {
            if (!screen.billingClient.isReady()) {
                println("Billing Client not ready")
            } else {
                val params = SkuDetailsParams.newBuilder()
                    .setSkusList(skuIds)
                    .setType("subs")
                    .build()
                screen.billingClient.querySkuDetailsAsync(params, SkuDetailsListener(screen))
            }
        }

        /**
         * Finds the plan by case-insensitive substring: the SKU name is checked for the lowercased
         * text of each PlanKind, weekly first. If PlanKind prints its enum name,
         * "afl.starkvpn.monthly" matches MONTHLY. A name that matches none leaves the stored plan
         * unchanged.
         */
        fun saveSubscribedPlan(context: Context, planName: String) {
            if (planName.lowercase(getDefault()).contains(PlanKind.WEEKLY.toString().lowercase(getDefault()))) {
                PreferenceUtils.setUserPremiumPlan(context, PlanKind.WEEKLY.toString())
            } else if (planName.lowercase(getDefault()).contains(PlanKind.MONTHLY.toString().lowercase(getDefault()))) {
                PreferenceUtils.setUserPremiumPlan(context, PlanKind.MONTHLY.toString())
            } else if (planName.lowercase(getDefault()).contains(PlanKind.YEARLY.toString().lowercase(getDefault()))) {
                PreferenceUtils.setUserPremiumPlan(context, PlanKind.YEARLY.toString())
            }
        }
    }
}
