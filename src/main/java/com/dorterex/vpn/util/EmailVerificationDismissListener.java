/*
 * Click listener that closes whatever dialog it is attached to, whichever button is pressed.
 */
package com.dorterex.vpn.util;

import android.content.DialogInterface;

public final class EmailVerificationDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
