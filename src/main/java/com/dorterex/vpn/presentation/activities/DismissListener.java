/*
 * Stateless click listener that dismisses whichever dialog it is attached to, shared through the
 * single INSTANCE.
 */
package com.dorterex.vpn.presentation.activities;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

    public static final DismissListener INSTANCE = new DismissListener();

    DismissListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
