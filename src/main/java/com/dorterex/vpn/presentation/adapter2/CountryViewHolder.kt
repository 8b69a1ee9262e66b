/*
 * Binds the views of one expandable country group row in a recycler list, and offers a static
 * lookup that turns a flag name into a mipmap resource id.
 */
package com.dorterex.vpn.presentation.adapter2

import afl.starkvpn.R
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Each view reference is found once, when the holder is built, using ids that the inflated row
 * layout must contain. The context is kept as a public property.
 */
class CountryViewHolder(itemView: View, val context: Context) : com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder(itemView) {
    val countryName = itemView.findViewById<TextView>(R.id.tvCountry)
    val cityName = itemView.findViewById<TextView>(R.id.tvCity)
    val countryIcon = itemView.findViewById<ImageView>(R.id.ivCountry)
    val arrowIcon = itemView.findViewById<ImageView>(R.id.img_down_arrow)
    val countryLayout = itemView.findViewById<LinearLayout>(R.id.country_layout)
    val rootView = itemView.findViewById<LinearLayout>(R.id.root_view)
    companion object {
        // Looks up a mipmap resource by its lowercased name
        @JvmStatic
        fun getFlagResId(drawableName: String, context: Context): Int {
            // getIdentifier returns 0 when no mipmap with that name exists, so callers get 0
            // rather than an exception for an unknown flag name.
            return context.resources.getIdentifier(drawableName.toLowerCase() , "mipmap", context.packageName);
        }
    }
}
