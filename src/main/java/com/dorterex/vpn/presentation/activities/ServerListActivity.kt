/*
 * Shows the servers of one country, passed in the launching intent, and returns the user's choice
 * to the caller as an activity result. onCreate flattens the country's cities and servers into one
 * list with a header entry per city and hands it to ServerAdapter; item clicks index into that
 * same list. When a premium user picks a server, its credentials are copied onto it, it is stored
 * as the recent and connected server, and the activity finishes with OptimalSelection false;
 * picking the optimal row finishes with true instead. Non-premium users are sent to PremiumScreen
 * with request code 201, and a successful return from there is reported on back as JustGotPremium.
 */
package com.dorterex.vpn.presentation.activities

import afl.starkvpn.R
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorterex.vpn.base.BaseActivity
import com.dorterex.vpn.data.storage.ServerStorage
import com.dorterex.vpn.domain.model3.Country
import com.dorterex.vpn.domain.model3.Server
import com.dorterex.vpn.presentation.adapter.ServerAdapter
import com.dorterex.vpn.presentation.listener.RecyclerTouchListener
import com.dorterex.vpn.util.PreferenceUtils
import com.dorterex.vpn.util.ServerHelper
import com.dorterex.vpn.util.ViewUtils
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_server_list.*

class ServerListActivity : BaseActivity(), View.OnClickListener {

    // Filled once in onCreate and shared by the adapter and the click listener, so click positions
    // map straight into this list.
    private val servers = ArrayList<Server>()
    private lateinit var adapter: ServerAdapter

    // If the intent has no extras, countryPosition stays null; if extras exist but lack the key,
    // getInt yields 0. Either value is echoed back unchanged in the result.
    private var countryPosition: Int? = null
    private var selectedCountry: Country? = null

    // isDarkMode is passed to the adapter only once, when it is created; later updates from
    // onResume do not reach the adapter.
    private var isDarkMode = false
    private var isOptimalSelected = false

    // Set when PremiumScreen returns RESULT_OK and read only by onBackPressed.
    private var justGotPremium = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_server_list)
        // Must run after setContentView, because it sets ivRecommendedServer, and before the
        // adapter is built, so the adapter gets the current isDarkMode.
        updateNightMode()

        layoutOptimalSelection.setOnClickListener(OptimalSelectionClickListener())
        backImage.setOnClickListener(this)

        rvServers.addOnItemTouchListener(RecyclerTouchListener(applicationContext, rvServers, ServerItemClickListener()))

        // If no Country extra is present, the block below is skipped, so the list stays empty and
        // no adapter is attached.
        selectedCountry = intent.extras?.getParcelable<Country>("Country")
        countryPosition = intent.extras?.getInt("CountryPosition")
        tvBestInCountry.text = getString(R.string.lbl_best_server_in_country, selectedCountry?.country)

        /* Selected country validation */
        selectedCountry?.let { selected ->

            /* Activity context */
            val context = this

            /* Check if we are optimal selected */
            isOptimalSelected = PreferenceUtils.isOptimalInCountrySelected(context)

            /* Obtain connected server */
            val connectedServer = ServerHelper.getServer(context)
            // The auto-select marker is shown only when the optimal-in-country preference is on
            // and the connected server's country matches this one, ignoring case.
            if (isOptimalSelected && connectedServer.country.equals(selected.country, true)) auto_select.visibility = View.VISIBLE

            tvTitle.text = selected.country

            // Cities and servers are flattened into one list. Each city adds a header Server (empty
            // title, city set to the city's title), followed by its own servers. For example, city A
            // with 2 servers and city B with 1 gives 5 entries, and click positions index into it.
            for (city in selected.cities) {
                servers.add(Server().also { it.city = city.title })

                for (server in city.servers) {
                    servers.add(server)
                }
            }

            /* Obtain country image resource */
            val cc = selected.countryCode ?: "US"
            // The lowercased country code names a mipmap resource, so 'US' looks up 'us'.
            // getIdentifier returns 0 when no such resource exists, and that value goes to the
            // adapter as is.
            val res = resources.getIdentifier(cc.toLowerCase(), "mipmap", packageName)

            adapter = ServerAdapter(context, servers, res, isDarkMode, isOptimalSelected)
            rvServers.layoutManager = LinearLayoutManager(applicationContext)
            rvServers.itemAnimator = DefaultItemAnimator()
            rvServers.adapter = adapter
        }
    }

    override fun onResume() {
        super.onResume()
        updateNightMode()
    }

    override fun onClick(view: View?) {
        // A null view returns early.
        when (view?.id ?: return) {
            R.id.backImage -> {
                onBackPressed()
            }
        }
    }

    // The result carries whether the optimal row was chosen and the country position received at
    // launch, which may be null.
    fun finishWithSelection(optimalSelection: Boolean) {
        val returnIntent = Intent()
        returnIntent.putExtra("OptimalSelection", optimalSelection)
        returnIntent.putExtra("CountryPosition", countryPosition)

        setResult(RESULT_OK, returnIntent)
        finish()
        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter)
    }

    override fun onBackPressed() {
        // Unless a premium purchase came back, no result is set, so the caller gets the default
        // canceled result.
        if (justGotPremium) {
            val returnIntent = Intent()
            returnIntent.putExtra("JustGotPremium", true)
            setResult(RESULT_OK, returnIntent)
        }
        finish()
        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter)
    }

    private fun updateNightMode(){
        /* Setting theme */
        try{ if (Build.VERSION.SDK_INT >= 29)
            // On API 29 and later only the hardware-acceleration flag is set; on older versions
            // night mode is forced off app-wide. Any exception is shown as a toast.
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        else AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        } catch (e: Exception){ ViewUtils.showToast(this, e.toString()) }

        // Sets isDarkMode and the recommended-server icon from the current configuration; an
        // undefined mode is treated as day.
        when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_NO -> { // Night mode is not active
                isDarkMode = false
                ivRecommendedServer.setImageResource(R.drawable.ic_flash) }

            Configuration.UI_MODE_NIGHT_YES -> { // Night mode is active
                isDarkMode = true
                ivRecommendedServer.setImageResource(R.drawable.ic_flash_dark) }

            Configuration.UI_MODE_NIGHT_UNDEFINED -> { // We don't know what mode we're in, assume not night
                isDarkMode = false
                ivRecommendedServer.setImageResource(R.drawable.ic_flash) }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?){
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK){
            when (requestCode){
                // 201 is the request code used by both PremiumScreen launches below.
                201 -> justGotPremium = true
            }
        }
    }

    private inner class OptimalSelectionClickListener : View.OnClickListener{

        override fun onClick(view: View?) {
            /* Check if user is premium */
            if (PreferenceUtils.isUserPremium(applicationContext)) finishWithSelection(true)
            else {
                startActivityForResult(Intent(this@ServerListActivity, PremiumScreen::class.java),
                        201)
                overridePendingTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
            }
        }
    }

    private inner class ServerItemClickListener : RecyclerTouchListener.OnItemClickListener{

        override fun onItemClick(position: Int) {
            /* Check if user is premium */
            if (PreferenceUtils.isUserPremium(applicationContext)) {
                Log.v("positionIs", "position is : $position")
                /* Obtain selected server */
                val server = servers[position]
                /* Set credentials info */
                server.userName = server.credentials.userpass.userName
                server.password = server.credentials.userpass.password
                server.certificate = server.credentials.certificate.certificate
                /* Store our server */
                ServerStorage.saveRecentServer(server, this@ServerListActivity)

                /* Update optimal selection status */
                PreferenceUtils.setOptimalSelected(this@ServerListActivity, false)

                val gson = Gson()
                var strObj: String? = null
                try {
                    /* Store selected server as json string */
                    strObj = gson.toJson(servers[position])
                } catch (e: Exception){ Log.v("HelloException", "" + e.message) }
                // If Gson throws, strObj is still null and null is stored as the connected object.
                PreferenceUtils.setConnectedObject(this@ServerListActivity, strObj)

                finishWithSelection(false)
            }
            else {
                startActivityForResult(Intent(this@ServerListActivity, PremiumScreen::class.java),
                        201)
                overridePendingTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
            }
        }
    }

    companion object
}
