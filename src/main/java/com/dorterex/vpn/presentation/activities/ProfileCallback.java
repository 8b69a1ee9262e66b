/*
 * Handles the session response that the splash screen requests. It decrypts and parses the app
 * settings, stores the installation id, and schedules LaunchRunnable half a second later. The
 * settings must be assigned before that runnable runs, because it reads settings.showSignInScreen
 * to choose the next screen.
 */
package com.dorterex.vpn.presentation.activities;

import android.os.Handler;
import android.util.Log;

import com.android.volley.VolleyError;
import com.dorterex.vpn.StarkVPNApplication;
import com.dorterex.vpn.domain.settings.model.AflSettings;
import com.dorterex.vpn.util.PreferenceUtils;
import com.dorterex.vpn.util.log.LogTags;
import com.google.gson.Gson;
import com.pentaloop.plib.bundle.BundleIdPadder;
import com.pentaloop.plib.callback.ResponseListener;
import com.pentaloop.plib.crypto.AesCipher;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileCallback implements ResponseListener {
    final SplashScreenActivity activity;

    ProfileCallback(SplashScreenActivity splashScreenActivity) {
        this.activity = splashScreenActivity;
    }

    @Override
    public final void onResponse(String response, String requestTag) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String installationId = jsonObject.get("installID").toString();
            // The encrypted field is decrypted with a key built from the padded bundle id, and the
            // result is mapped onto AflSettings, replacing the shared static settings.
            StarkVPNApplication.settings = (AflSettings) new Gson().fromJson(AesCipher.decrypt(jsonObject.get("profile-history-compressed").toString(), BundleIdPadder.padBundleId("afl.starkvpn")), AflSettings.class);
            PreferenceUtils.setUserInstallationId(StarkVPNApplication.getAppContext(), installationId);
            new Handler().postDelayed(new LaunchRunnable(this), 500);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError error) {
        Log.v(LogTags.getLogTag(this), "" + error.networkResponse);
    }
}
