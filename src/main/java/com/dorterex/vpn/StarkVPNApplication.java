/*
 * Keeps one process-wide handle on the Application and counts started activities, so any code can
 * ask whether a screen is showing. onCreate stores the instance before anything else, then hooks
 * the counter into the activity lifecycle and initializes Parse from string resources. The static
 * getters read that instance, so they throw NullPointerException if called before onCreate has
 * run. userId and settings are plain shared fields that any caller may replace.
 */
package com.dorterex.vpn;

import afl.starkvpn.R;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.dorterex.vpn.domain.settings.model.AflSettings;
import com.parse.Parse;

public class StarkVPNApplication extends Application {
    /**
     * The signed-in user's id; empty while no user is signed in.
     */
    public static String userId = "";
    /**
     * The profile settings; empty settings until the profile server's answer replaces them.
     */
    public static AflSettings settings = new AflSettings();

    private static StarkVPNApplication instance;
    /**
     * Only lifecycle callbacks change this count, and they run on the main thread. Switching from
     * screen A to screen B goes 1, then 2 when B starts, then 1 when A stops, so the count stays
     * above zero and the app never looks backgrounded in the middle of a switch.
     */
    private int startedActivities;

    public static StarkVPNApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    /**
     * True while at least one of the app's activities is started.
     */
    public static boolean isAppInForeground() {
        return instance.startedActivities > 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ForegroundCounter());
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .build());
    }

    // Counts the started activities, so isAppInForeground can tell foreground from background.
    private final class ForegroundCounter implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
