/*
 * Binds an expandable list in which each group is a Country and each child is a City, inflating
 * the country and city rows and wiring up their clicks. A country tap reports its group position
 * to clickListener. A city tap takes the city's first server, copies its credentials onto it,
 * saves it as the recent server, clears the optimal-server preference and stores the server as
 * JSON before notifying clickListener. For premium users who picked a specific server, rows that
 * match the server read at construction are highlighted.
 */
package com.dorterex.vpn.presentation.adapter

import afl.starkvpn.R
import android.content.Context
import android.graphics.Typeface
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorterex.vpn.StarkVPNApplication
import com.dorterex.vpn.base.listener.ItemClickListener
import com.dorterex.vpn.data.storage.ServerStorage
import com.dorterex.vpn.domain.model3.City
import com.dorterex.vpn.domain.model3.Country
import com.dorterex.vpn.domain.model3.Server
import com.dorterex.vpn.presentation.adapter2.CityViewHolder
import com.dorterex.vpn.presentation.adapter2.CountryViewHolder
import com.dorterex.vpn.util.PreferenceUtils
import com.dorterex.vpn.util.ServerHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson

/**
 * Groups are cast to Country and their items to City during binding, so the list must hold only
 * those types.
 */
class CountryCityAdapter(
    list: List<com.thoughtbot.expandablerecyclerview.models.ExpandableGroup<*>>?,
    private val context: Context
) : com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter(list) {

    var clickListener: ItemClickListener? = null
    /**
     * This is read once when the adapter is created, and highlighting compares against this
     * snapshot, so a later selection only shows once a new adapter is built.
     */
    private val selectedServer: Server? =
        ServerHelper.getServer(context)

    override fun onCreateGroupViewHolder(
        group: ViewGroup?, viewType: Int
    ): com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder {
        val view: View = LayoutInflater.from(group?.context)
            .inflate(R.layout.item_country, group, false)
        return CountryViewHolder(view, context)
    }

    override fun onCreateChildViewHolder(group: ViewGroup?, viewType: Int): com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder {
        val view: View = LayoutInflater.from(group?.context)
            .inflate(R.layout.item_cities, group, false)
        return CityViewHolder(view)
    }

    override fun onBindChildViewHolder(
        holder: com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder?, groupPosition: Int,
        group: com.thoughtbot.expandablerecyclerview.models.ExpandableGroup<*>?, childIndex: Int
    ) {
        val cityViewHolder = holder as CityViewHolder?
        val city: City = group?.items?.get(childIndex) as City

        // Selection marks are applied only for premium users whose stored choice is a specific
        // server rather than the optimal one.
        if (PreferenceUtils.isUserPremium(StarkVPNApplication.getAppContext())) {
            if (!PreferenceUtils.isOptimalSelected(StarkVPNApplication.getAppContext()) && selectedServer != null) {
                // A city counts as selected when its first server's address equals the snapshot's
                // address, so each city is expected to hold at least one server.
                if (city.servers[0].address.equals(selectedServer.address)) {
                     cityViewHolder!!.tickIcon.visibility = View.VISIBLE
                } else {
                     cityViewHolder!!.tickIcon.visibility = View.GONE
                }
            }
        }

        cityViewHolder?.cityLayout?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                Log.v("positionIs","position : $groupPosition -- city is ${city.title}" + "main Country : $childIndex")
                // newServer refers to the same object as city.servers[0], so the credential fields
                // copied here are already set when that server is serialized below.
                var newServer = city.servers[0]
                newServer.userName = newServer.credentials.userpass.userName
                newServer.password = newServer.credentials.userpass.password
                newServer.certificate = newServer.credentials.certificate.certificate

                // The recent server is saved, the optimal flag is cleared and the JSON is stored
                // before the listener is called, so all three describe the same server by the time
                // it runs.
                ServerStorage.saveRecentServer(newServer, context)

                PreferenceUtils.setOptimalSelected(context, false)
                val gson = Gson()
                // If serialization throws, the message is logged and null is stored as the
                // connected object.
                val serverJson = try {
                    gson.toJson(city.servers[0])
                }catch (e:Exception){
                    Log.v("HelloException","${e.message}")
                    null
                }
                PreferenceUtils.setConnectedObject(context, serverJson)

                // A position of -1 with code 22 marks a city pick, while country taps send their
                // group position with code 21, so the listener can tell the two apart.
                clickListener!!.onItemClick(-1, 22)
            }
        })

        cityViewHolder?.cityName?.text = city.title
    }

    override fun onBindGroupViewHolder(
        holder: com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder?, groupPosition: Int,
        group: com.thoughtbot.expandablerecyclerview.models.ExpandableGroup<*>?
    ) {
        val countryViewHolder = holder as CountryViewHolder?
        val country = group as Country
        Log.v("HelloAbcSizes","Country : ${country.country} -- CitySize : ${country.cities.size}")



        if (PreferenceUtils.isUserPremium(StarkVPNApplication.getAppContext()) ) {
            if (!PreferenceUtils.isOptimalSelected(StarkVPNApplication.getAppContext()) && selectedServer != null) {
                // Countries are matched to the snapshot by country name, not by code, and a match
                // gets the light selection background, a bold name and the blue circle behind the
                // icon.
                if (country.country.equals(selectedServer.country)) {
                    countryViewHolder!!.rootView.setBackgroundColor(context.resources.getColor(R.color.colorSelectionLight))
                    countryViewHolder.countryName.setTypeface(null, Typeface.BOLD)
                    countryViewHolder.countryIcon.setBackground(context.resources.getDrawable(R.drawable.circle_blue));
                } else {
                    countryViewHolder!!.rootView.setBackgroundColor(context.resources.getColor(R.color.colorWhite))
                    countryViewHolder.countryName.setTypeface(null, Typeface.NORMAL)
                    countryViewHolder.countryIcon.setBackgroundColor(context.resources.getColor(R.color.colorWhite));
                }
            }
        }



        countryViewHolder?.countryLayout!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                Log.v("helloAbc","Position is : $groupPosition")
                clickListener!!.onItemClick(groupPosition, 21)
            }
        })

        if (countryViewHolder != null) {
            countryViewHolder.countryName.text = country.country
            // With several cities the subtitle shows a count plus the arrow, for example 3 cities
            // gives "3 cities", while with one city the subtitle is that city's title, so an empty
            // city list is not expected here.
            if (country.cities.size > 1) {
                countryViewHolder.cityName.text = country.cities.size.toString() + " cities"
                countryViewHolder.arrowIcon.visibility = View.VISIBLE
            } else {
                countryViewHolder.arrowIcon.visibility = View.GONE
                countryViewHolder.cityName.text = country.cities[0].title
            }

        // A result of 0 means no bundled flag drawable was found for the code, so the icon is
        // loaded from the network instead.
        var flagResId = CountryViewHolder.getFlagResId(country.countryCode, countryViewHolder.context)
            if (flagResId == 0){
                // The image file name is the lower-cased country code, for example code "DE" gives
                // de.png.
                val imageUrl = "https://assets.vpnservice.example:1337/public/app_images/vpn_images_circle/${country.countryCode.toLowerCase()}.png"
                Log.v("helloABCImagePage","CountryList GLide")
                countryViewHolder.countryIcon?.let {
                    // Glide caches the image on disk, crops it to a circle and shows the globe
                    // drawable until the download finishes.
                    Glide.with(countryViewHolder.context)
                        .load(imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .circleCrop()
                        .placeholder(R.drawable.ic_globe)
                        .into(it)
                }
            }else{
                Log.v("helloABCImagePage","CountryList Simple")
                countryViewHolder.countryIcon.setImageResource(flagResId)
            }
        }
    }
}
