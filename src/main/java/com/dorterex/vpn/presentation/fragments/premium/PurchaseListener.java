package com.dorterex.vpn.presentation.fragments.premium;

import com.android.billingclient.api.f;
import com.android.billingclient.api.h;
import com.android.billingclient.api.i;

import java.util.List;

/**
 * Purchase updates reach this listener but are ignored; nothing is acknowledged or recorded.
 */
public final class PurchaseListener implements i {

    PurchaseListener() {
    }

    @Override
    public final void a(f billingResult, List<? extends h> purchases) {
        kotlin.c.b.c.b(billingResult, "billingResult");

    }
}
