/*
 * Picks the first screen to show after the splash, starts it, and then closes the splash activity
 * that posted this runnable.
 */
package com.dorterex.vpn.presentation.activities;

import android.content.Intent;

import com.dorterex.vpn.StarkVPNApplication;
import com.dorterex.vpn.util.PreferenceUtils;

import kotlin.text.StringsKt;

import org.strongswan.android.ui.MainActivity;

final class LaunchRunnable implements Runnable {

    final ProfileCallback profileCallback;

    @Override
    public final void run() {
        // Reloads the stored user id and publishes it through the static field, which the settings
        // screen reads later.
        String userId = PreferenceUtils.getUserId(this.profileCallback.activity);
        StarkVPNApplication.userId = userId;
        // Sign-in is shown only when no user is stored and the settings ask for it
        if (StringsKt.isBlank((CharSequence) userId) & (StringsKt.equals(StarkVPNApplication.settings.showSignInScreen, "1", false))) {
            this.profileCallback.activity.startActivity(new Intent(this.profileCallback.activity.getApplicationContext(), SignInActivity.class));
        } else {
            this.profileCallback.activity.startActivity(new Intent(this.profileCallback.activity.getApplicationContext(), MainActivity.class));
        }
        // Finishing the splash keeps it off the back stack, so Back from the next screen does not
        // return to it.
        this.profileCallback.activity.finish();
    }

    LaunchRunnable(ProfileCallback profileCallback) {
        this.profileCallback = profileCallback;
    }
}
