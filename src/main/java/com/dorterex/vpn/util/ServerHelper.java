/*
 * Helpers that restore the connected server from its JSON form in stored preferences, returning
 * null when nothing is stored, and that pick a random index.
 */
package com.dorterex.vpn.util;

import android.content.Context;
import android.util.Log;

import com.dorterex.vpn.domain.model3.Server;
import com.google.gson.Gson;

import java.util.Random;

public final class ServerHelper {

    public static Server getServer(Context context) {
        return parseServer(context);
    }

    public static int getRandomIndex(int bound) {
        // The range is 0 to bound minus 1; Random.nextInt throws for a bound of zero or less.
        int randomIndex = (new Random()).nextInt(bound);
        Log.v("RandomServerIndex", String.valueOf(randomIndex));
        return randomIndex;
    }

    private static Server parseServer(Context context) {
        Log.i("VPN_Util", "Parsing_server_from_json");
        String jsonServer = PreferenceUtils.getConnectedObject(context);
        // Null or empty text skips parsing and yields null.
        if (jsonServer != null && jsonServer.length() > 0) {
            Gson gson = new Gson();
            return gson.fromJson(jsonServer, Server.class);
        }

        return null;
    }
}
