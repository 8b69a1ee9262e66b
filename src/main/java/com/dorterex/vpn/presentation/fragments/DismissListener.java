/*
 * Shared, stateless button listener that only closes the dialog it was attached to, so callers
 * reuse one instance.
 */
package com.dorterex.vpn.presentation.fragments;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

    public static final DismissListener instance = new DismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
