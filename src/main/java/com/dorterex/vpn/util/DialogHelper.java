/*
 * Shows two kinds of AlertDialog: a fixed connection-error dialog whose text comes from resources,
 * and a general alert with a title and message supplied by the caller. Both are created and shown
 * immediately, so the Context must be able to host a dialog, such as a visible Activity.
 */
package com.dorterex.vpn.util;

import afl.starkvpn.R;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public final class DialogHelper {
    /**
     * The single negative button is labelled Exit, but its click only dismisses the dialog.
     */
    public static void showConnectionError(final Context context) {
        (new AlertDialog.Builder(context)).setTitle(
                context.getString(R.string.error_connection_title)).setMessage(
                context.getString(R.string.error_connection_message)).setNegativeButton(
                "Exit", (DialogInterface.OnClickListener) (new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        dismissDialog(dialog, which);
                    }
                })).create().show();
    }

    /**
     * Dismisses explicitly, which has the same effect as the automatic close that follows an
     * AlertDialog button click.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * setCancelable(false) leaves the OK button as the only way to close the dialog, because back
     * presses and outside taps are ignored.
     */
    public static void showAlert(final Context context, String title, String message) {
        (new AlertDialog.Builder(context)).setTitle(title).setMessage(message).setCancelable(false)
                .setNegativeButton(context.getString(R.string.lbl_ok),
                        (DialogInterface.OnClickListener) (new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialog, int which) {
                                onIgnoreClick(dialog, which);
                            }
                        })).create().show();
    }

    // No extra action; the button press closes the dialog on its own.
    private static void onIgnoreClick(DialogInterface dialog, int which) {

    }
}
