/*
 * Lets the user pick a server. onCreate reads a Servers parcel from the launching intent and fills
 * a country list from its premium countries. For premium users with stored recent servers, it also
 * fills a recent-servers list. Taps on the auto-select row, a country or a recent server are gated
 * by PreferenceUtils.isUserPremium. Premium users get their preferences updated and the screen
 * closed through finishActivity, which returns the choice as a "SelectedCountry" result, while
 * other users are sent to PremiumScreen. When PremiumScreen returns RESULT_OK under request code
 * 201, restartActivity relaunches this screen so the premium checks run again.
 */
package com.dorterex.vpn.presentation.activities

import afl.starkvpn.R
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorterex.vpn.base.BaseActivity
import com.dorterex.vpn.base.listener.ItemClickListener
import com.dorterex.vpn.data.storage.ServerStorage
import com.dorterex.vpn.domain.model3.Country
import com.dorterex.vpn.domain.model3.Server
import com.dorterex.vpn.domain.model3.Servers
import com.dorterex.vpn.presentation.adapter.CountryCityAdapter
import com.dorterex.vpn.presentation.adapter.RecentServerAdapter
import com.dorterex.vpn.presentation.listener.RecyclerTouchListener
import com.dorterex.vpn.util.PreferenceUtils
import com.google.gson.Gson

@Suppress(
 "DEPRECATION", "UNUSED_LAMBDA_EXPRESSION", "UNREACHABLE_CODE", "RedundantSuppression",
 "LocalVariableName", "UNUSED_EXPRESSION"
)
class CountryListActivity : BaseActivity(), View.OnClickListener, ItemClickListener {
    /**
     * Private and never reassigned, so it stays false; it is only handed to RecentServerAdapter.
     */
    private var isConnected: Boolean = false
    private var isPremium = false
    private var headingText: TextView? = null
    private var autoSelectionText: TextView? = null
    private var serverData: Servers? = null
    /**
     * Request code checked in onActivityResult; a result under it may carry JustGotPremium,
     * OptimalSelection and CountryPosition extras.
     */
    private val serverListRequestCode = 200
    private var autoSelectImage: ImageView? = null
    private var countries: ArrayList<Country>? = null
    /**
     * The same list instance is given to RecentServerAdapter, so a touched position from
     * CountryItemListener indexes it directly.
     */
    private var recentServers: ArrayList<Server>? = null
    private var serverList: ArrayList<Server>? = null
    private var countryAdapter: CountryCityAdapter? = null
    private var recentAdapter: RecentServerAdapter? = null
    private var countriesList: RecyclerView? = null
    private var recentServersList: RecyclerView? = null
    private var recentServersLayout: LinearLayout? = null
    private var serverItems: ArrayList<Server> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.new_countrylist)

        isPremium = PreferenceUtils.isOptimalInCountrySelected(this@CountryListActivity)

        headingText = findViewById(R.id.headingAutoSelection)
        autoSelectionText = findViewById(R.id.tvAutoSelection)
        countriesList = findViewById(R.id.countrieslist)
        recentServersList = findViewById(R.id.rvRecentServers)

        val backImage: ImageView = findViewById(R.id.backImage)
        autoSelectImage = findViewById(R.id.auto_select)
        val autoSelectionLayout: LinearLayout = findViewById(R.id.autoselect_layout)
        recentServersLayout = findViewById(R.id.layoutRecentServers)

        backImage.setOnClickListener(this)
        autoSelectionLayout.setOnClickListener(this)
        autoSelectImage?.setOnClickListener(this)

        recentServersList?.addOnItemTouchListener(
            RecyclerTouchListener(
                applicationContext,
                countriesList,
                CountryItemListener(this)
            )
        )

        // Start empty so the null assertions further down hold when the intent has no extras.
        countries = ArrayList()
        recentServers = ArrayList()
        serverList = ArrayList()

        // Without extras, countries and recentServers stay empty, so the list shows nothing and
        // the recent section stays hidden. With extras, serverData!! throws if "ServerData" is absent.
        if (intent.extras != null) {
            val extras = intent.extras
            serverData = extras!!.getParcelable("ServerData")
            recentServers = ServerStorage.getRecentServers()
            // Only the premium group's countries are listed; the cast throws ClassCastException if
            // that list is not an ArrayList.
            countries = serverData!!.premiumServers.countries as ArrayList<Country>

            Log.d("ServerData",""+serverData.toString())

        }

        // Whatever visibility this block sets is reset to GONE further down before onCreate
        // returns, so only its adapter setup lasts.
        if (recentServers!!.size != 0) {
            if(PreferenceUtils.isUserPremium(this@CountryListActivity)){
                recentServersLayout!!.visibility = View.VISIBLE
                recentAdapter = RecentServerAdapter(
                    this@CountryListActivity,
                    recentServers,
                    isConnected
                )
                val recentMLayoutManager = LinearLayoutManager(applicationContext)
                recentServersList!!.layoutManager = recentMLayoutManager
                recentServersList!!.itemAnimator = DefaultItemAnimator()
                recentServersList!!.adapter = recentAdapter
            }
            else{
                recentServersLayout!!.visibility = View.GONE
            }
        }else{
            recentServersLayout!!.visibility = View.GONE
        }
      // For non-premium users the auto-select image is always shown; for premium users it is set
      // later from isOptimalSelected.
      if (!PreferenceUtils.isUserPremium(this@CountryListActivity)) {
            autoSelectImage!!.visibility  = View.VISIBLE
        }

        countryAdapter = CountryCityAdapter(countries, this@CountryListActivity)

        val mLayoutManager = LinearLayoutManager(applicationContext)
        countriesList!!.layoutManager = mLayoutManager
        countriesList!!.itemAnimator = DefaultItemAnimator()
        countriesList!!.adapter = countryAdapter


        // Country taps come back through this activity's onItemClick(countryPosition, viewType).
        countryAdapter!!.clickListener = this
        // Net effect: the recent section is visible only for a premium user with at least one
        // recent server; for example, a premium user with 0 recent servers keeps it GONE.
        recentServersLayout!!.visibility = View.GONE
        if (PreferenceUtils.isUserPremium(this@CountryListActivity)) {
            headingText!!.setText(getString(R.string.lbl_recommended))
            autoSelectionText!!.setText(getString(R.string.lbl_best_high_speed_available_server))

            if(recentServers!!.size >0) {
                recentServersLayout!!.visibility = View.VISIBLE
            }

            if (PreferenceUtils.isOptimalSelected(this@CountryListActivity)) {
                autoSelectImage!!.visibility = View.VISIBLE
            } else {
                autoSelectImage!!.visibility = View.GONE
            }
        } else {
            // Same texts as the premium branch; only the recent-section and auto-select handling
            // differ.
            headingText!!.setText(getString(R.string.lbl_recommended))
            autoSelectionText!!.setText(getString(R.string.lbl_best_high_speed_available_server))
        }
    }

    private class CountryItemListener constructor(val activity: CountryListActivity) :
         RecyclerTouchListener.OnItemClickListener {

        /**
         * Premium users get the tapped recent server saved again as recent, auto-select turned
         * off, and the server stored as the connected object. The screen then closes with -1, so
         * the server itself travels through preferences rather than the result.
         */
        override fun onItemClick(position: Int) {
            if (PreferenceUtils.isUserPremium(activity.applicationContext)) {
                Log.v("positionIs", "position is : \$position")
                ServerStorage.saveRecentServer(activity.recentServers!![position], activity)
                PreferenceUtils.setOptimalSelected(activity, false)
                var selectedServer:String? = null
                try {
                    // If serialization throws, selectedServer stays null and null is what
                    // setConnectedObject receives.
                    selectedServer = Gson().toJson(activity.recentServers!![position])
                } catch (ex: Exception) {
                    Log.v("HelloException", "" + ex.message)
                }
                PreferenceUtils.setConnectedObject(activity, selectedServer)
                activity.finishActivity(-1)
            } else {
                // Started without a request code, so coming back from PremiumScreen here does not
                // restart this screen.
                activity.startActivity(Intent(activity, PremiumScreen::class.java))
                activity.overridePendingTransition(
                    R.anim.slide_left_to_right, R.anim.slide_right_to_left
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.backImage -> {
                finish()
                     overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter)
                    }
            // Both the row and the auto_select image use this listener, but only a view with this
            // id reaches the branch.
            R.id.autoselect_layout -> {
                if (PreferenceUtils.isUserPremium(this@CountryListActivity)) {
                    // Auto-select is recorded only as a preference flag; the result carries -1
                    // rather than a country index.
                    PreferenceUtils.setOptimalSelected(this@CountryListActivity, true)
                    finishActivity(-1)

                } else {
                    // Request code 201 makes onActivityResult restart this screen once
                    // PremiumScreen returns RESULT_OK.
                    startActivityForResult(
                        Intent(
                           this@CountryListActivity,
                            PremiumScreen::class.java
                        ), 201
                    )
                    overridePendingTransition(
                       R.anim.slide_left_to_right, R.anim.slide_right_to_left
                    )
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == serverListRequestCode) {
                data?.let {
                    val extras = data.extras
                    // extras!! throws if the returned intent has no extras; JustGotPremium wins
                    // over any selection extras.
                    if (extras!!.containsKey("JustGotPremium")) {
                        restartActivity()
                        return
                    }
                    val optimalSelection = extras.getBoolean("OptimalSelection")
                    val countryPosition = extras.getInt("CountryPosition")
                    // OptimalSelection true clears the auto-select flag and returns
                    // CountryPosition. When it is false or absent (getBoolean defaults to false),
                    // the result is -1; CountryPosition also defaults to 0 if missing.
                    if (optimalSelection) {
                        PreferenceUtils.setOptimalSelected(
                            this@CountryListActivity,
                            false
                        )
                        finishActivity(countryPosition)
                    } else {
                        finishActivity(-1)
                    }
                }
            } else if (requestCode == 201) {
                restartActivity()
            }
        }
    }

    /**
     * Overrides Activity.finishActivity(int), which otherwise finishes a child activity started
     * for a result. Here the int becomes the SelectedCountry extra of this screen's own result, so
     * finishActivity(3) returns RESULT_OK with SelectedCountry=3, and finishActivity(-1) returns
     * -1.
     */
    override fun finishActivity(countryPosition: Int) {
        val returnIntent = Intent()
        returnIntent.putExtra("SelectedCountry", countryPosition)
        setResult(RESULT_OK, returnIntent)
        finish()
        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter)
    }

    /**
     * Adds the leave/enter transition to back navigation; no result is set here, so the caller
     * gets RESULT_CANCELED unless setResult ran earlier.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter)
    }

    override fun onItemClick(countryPosition: Int, viewType: Int) {
        // For premium users, viewType 21 returns the clicked position and any other viewType
        // returns -1, both after turning auto-select off. Non-premium users go to PremiumScreen,
        // which is started for a result (and so can trigger a restart) only on the 21 path.
        if (viewType == 21) {
            if (PreferenceUtils.isUserPremium(applicationContext)) {
                PreferenceUtils.setOptimalSelected(this@CountryListActivity, false)
                finishActivity(countryPosition)
            } else {
                startActivityForResult(
                    Intent(
                        this@CountryListActivity,
                        PremiumScreen::class.java
                    ), 201
                )
                overridePendingTransition(
                    R.anim.slide_left_to_right,
                    R.anim.slide_right_to_left
                )
            }
        } else {
            if (PreferenceUtils.isUserPremium(this@CountryListActivity)) {
                Log.v("positionIs", "position is : $countryPosition")
                PreferenceUtils.setOptimalSelected(this@CountryListActivity, false)
                finishActivity(-1)
            } else {
                startActivity(
                    Intent(
                        this@CountryListActivity,
                        PremiumScreen::class.java
                    )
                )
                overridePendingTransition(
                    R.anim.slide_left_to_right,
                    R.anim.slide_right_to_left
                )
            }
        }
    }

    /**
     * Relaunches with the same intent, so the extras are read again and every premium check in
     * onCreate re-runs against current preferences.
     */
    private fun restartActivity() {
        finish()
        startActivity(intent)
    }

    companion object

}
