package com.dorterex.vpn.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorterex.vpn.StarkVPNApplication;

public final class NetworkUtils2 {
    /**
     * Returns true when the package manager knows the name. It returns false only on
     * NameNotFoundException; other exceptions pass through.
     */
    public static boolean isAppInstalled(String packageName) {
        PackageManager pm2 = StarkVPNApplication.getInstance().getPackageManager();

        try {
            pm2.getPackageInfo(packageName, 1);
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
        // The string "connectivity" is Context.CONNECTIVITY_SERVICE.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo[] info = manager.getAllNetworkInfo();
        boolean WifiExist = false;
        boolean MobileExist = false;
        NetworkInfo[] networks = info;
        int count = info.length;

        for (int index = 0; index < count; ++index) {
            NetworkInfo anInfo = networks[index];
            if (anInfo.getTypeName().equalsIgnoreCase("WIFI") && anInfo.isConnected()) {
                WifiExist = true;
            }

            if (anInfo.getTypeName().equalsIgnoreCase("MOBILE") && anInfo.isConnected()) {
                MobileExist = true;
            }
        }

        return WifiExist || MobileExist;
    }
}
