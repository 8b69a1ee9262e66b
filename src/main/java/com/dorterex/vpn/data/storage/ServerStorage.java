/*
 * Each save reads the whole list, drops earlier copies of the server, puts the server in front and
 * writes the list back, so reads and saves always go through one JSON string under RecentServers.
 * getRecentServers reads through the app's static context, which needs
 * StarkVPNApplication.onCreate to have run.
 */
package com.dorterex.vpn.data.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorterex.vpn.StarkVPNApplication;
import com.dorterex.vpn.domain.model3.Server;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Recent servers, kept as JSON in the "StarkVpn" preferences, the newest first and one entry per
 * server (a server is the same when address and title match).
 */
public final class ServerStorage {

    private ServerStorage() {
    }

    public static void saveRecentServer(Server server, Context context) {
        ArrayList<Server> servers = readServers(context);
        Iterator<Server> iterator = servers.iterator();
        while (iterator.hasNext()) {
            Server saved = iterator.next();
            // Both fields must match. Saving A when the list is [B, A] gives [A, B], but a server
            // with A's address and another title is kept beside it.
            if (saved.address.equals(server.address) && saved.title.equals(server.title)) {
                iterator.remove();
            }
        }
        servers.add(0, server);
        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        SharedPreferences.Editor e = pref.edit();
        e.putString("RecentServers", new Gson().toJson(servers));
        // commit writes before it returns, on the calling thread.
        e.commit();
    }

    public static ArrayList<Server> getRecentServers() {
        return readServers(StarkVPNApplication.getAppContext());
    }

    private static ArrayList<Server> readServers(Context context) {
        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        String json = pref.getString("RecentServers", "");
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<ArrayList<Server>>() {
        }.getType());
    }
}
