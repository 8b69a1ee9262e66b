/*
 * Child row holder for an expandable city list; it looks up the row's name label, tick and
 * location icons and container layout once, at construction, so binding code can reuse the
 * references instead of searching the view tree for every bind.
 */
package com.dorterex.vpn.presentation.adapter2;

import afl.starkvpn.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class CityViewHolder extends com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder {

    public CityViewHolder(View itemView) {
        // itemView reaches the superclass before the null check runs; the lookups below then read
        // the same view.
        super(itemView);
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        this.cityName = itemView.findViewById(R.id.tv_city_name);
        this.locationIcon = itemView.findViewById(R.id.img_location);
        this.tickIcon = itemView.findViewById(R.id.ivTick);
        this.cityLayout = itemView.findViewById(R.id.city_layout);
    }

    public final TextView cityName;
    private final ImageView locationIcon;
    public final ImageView tickIcon;
    public final LinearLayout cityLayout;
}
