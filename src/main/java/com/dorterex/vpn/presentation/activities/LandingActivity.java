/*
 * Shows the entry screen that sends the user to sign-up, to sign-in, or straight to the VPN main
 * screen without an account. onCreate makes the window fullscreen, inflates the layout and shows
 * the skip text only when the showLaterButton setting equals "1". It then registers this activity
 * as the click handler for the three controls. onClick starts the chosen screen and finishes this
 * one, so pressing back never returns here.
 */
package com.dorterex.vpn.presentation.activities;

import afl.starkvpn.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.dorterex.vpn.AppResources;
import com.dorterex.vpn.StarkVPNApplication;
import com.dorterex.vpn.base.BaseActivity;
import com.dorterex.vpn.util.PreferenceUtils;

import java.util.HashMap;

import kotlin.text.StringsKt;

import org.strongswan.android.ui.MainActivity;

public final class LandingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created lazily by findCachedView and maps each view id to the View found for it.
     */
    private HashMap viewCache;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_landing);
        // The ignoreCase flag is false, so only an exact "1" shows the text; any other value hides
        // it with GONE, so it takes no layout space.
        findCachedView(AppResources.IdConstants.tvSkipForNow).setVisibility(
                StringsKt.equals(StarkVPNApplication.settings.showLaterButton, "1", false) ? View.VISIBLE : View.GONE);
        findCachedView(AppResources.IdConstants.btnSignIn).setOnClickListener(this);
        findCachedView(AppResources.IdConstants.btnSignUp).setOnClickListener(this);
        findCachedView(AppResources.IdConstants.layoutSkipForNow).setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // A null view gives a null id, which falls through every branch and does nothing.
        Integer id = view != null ? Integer.valueOf(view.getId()) : null;
        if (id == null || id.intValue() != R.id.btnSignUp) {
            if (id == null || id.intValue() != R.id.btnSignIn) {
                if (id != null) {
                    if (id.intValue() == R.id.layoutSkipForNow) {
                        // Skipping clears the user id both in memory and in stored preferences, so
                        // later screens see no signed-in user.
                        StarkVPNApplication.userId = "";
                        PreferenceUtils.setUserId(this, "");
                        Intent intent = new Intent(this, MainActivity.class);
                        // CLEAR_TOP brings an existing MainActivity in the task to the front and
                        // removes the activities above it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left);
                        finish();
                        return;
                    }
                    return;
                }
                return;
            }
            // Sign-in and sign-up both finish this screen after starting the next one, with the
            // same slide animation pair.
            startActivity(new Intent(this, SignInActivity.class));
            overridePendingTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left);
            finish();
            return;
        }
        startActivity(new Intent(this, SignUpActivity.class));
        overridePendingTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left);
        finish();
    }

    // Looks up views by id once and keeps them for later calls.
    @Override
    public final View findCachedView(int i) {
        // A null result from findViewById is also stored, but get then returns null, so a missing
        // id is looked up again on every call.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
