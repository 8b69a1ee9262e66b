/*
 * Reacts to a received broadcast by asking the UI to show a dialog, but only while preferences
 * record a VPN connection. In that case it sends the "com.showDialog" broadcast. When the app is
 * not in the foreground it also starts the main activity with a showDialog extra, so the dialog
 * can be shown after the activity opens. Nothing happens when no connection is recorded.
 */
package com.dorterex.vpn.domain.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorterex.vpn.StarkVPNApplication;
import com.dorterex.vpn.util.PreferenceUtils;

import org.strongswan.android.ui.MainActivity;

public class AlarmBroadCast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("AlarmStarter","DICONNECT Outside : " + PreferenceUtils.isVpnConnection(context) + " : " +StarkVPNApplication.isAppInForeground());
        if (PreferenceUtils.isVpnConnection(context)) {
            // In the foreground only the broadcast is sent; starting the activity is left to the
            // background branch.
            if (StarkVPNApplication.isAppInForeground()) {
                Log.v("AlarmStarter","disconnect vpn BroadCast");
                context.sendBroadcast(new Intent("com.showDialog"));
            } else {
                Log.v("AlarmStarter","disconnect vpn new MainActivity");
                context.sendBroadcast(new Intent("com.showDialog"));
                Intent mIntent = new Intent(context, MainActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                // receiver's context, not from an activity.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("showDialog",true);
                context.startActivity(mIntent);
            }
        }
    }
}
