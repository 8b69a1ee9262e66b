/*
 * Two device checks that go through platform services: whether a package is installed, and whether
 * a WIFI or MOBILE network is up. isAppInstalled goes through StarkVPNApplication's instance, so
 * the application must be created first.
 */
package com.dorterex.vpn.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorterex.vpn.StarkVPNApplication;

public final class NetworkUtils {
    /**
     * Returns true when the package manager knows the name. It returns false only on
     * NameNotFoundException; other exceptions pass through.
     */
    public static boolean isAppInstalled(String packageName) {
        PackageManager packageManager = StarkVPNApplication.getInstance().getPackageManager();

        try {
            // The returned info is dropped; only whether the lookup throws decides the answer.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True if any network reporting type name WIFI or MOBILE, in any letter case, is connected.
     * Networks with other type names never count.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean wifiExists = false;
        boolean mobileExists = false;

        // Every network is checked, not only the active one. ServerTestSupport.startDevice sets
        // these type names because this check compares names, not type numbers.
        for (NetworkInfo anInfo : manager.getAllNetworkInfo()) {
            if (anInfo.getTypeName().equalsIgnoreCase("WIFI") && anInfo.isConnected()) {
                wifiExists = true;
            }

            if (anInfo.getTypeName().equalsIgnoreCase("MOBILE") && anInfo.isConnected()) {
                mobileExists = true;
            }
        }

        return wifiExists || mobileExists;
    }
}
