/*
 * Entry screen that checks connectivity and then starts a session request. ProfileCallback handles
 * the result, loads the settings and moves on to the next screen. Without a connection, a blocking
 * dialog appears whose only choice exits the app.
 */
package com.dorterex.vpn.presentation.activities;

import afl.starkvpn.R;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.dorterex.vpn.base.BaseActivity;
import com.dorterex.vpn.util.NetworkUtils;
import com.pentaloop.plib.ApiClient;

import java.util.HashMap;

public final class SplashScreenActivity extends BaseActivity {
    private HashMap viewCache;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When launched into a task that already holds other activities, this instance closes at
        // once instead of starting a second session.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        // Full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);
        if (NetworkUtils.isNetworkConnected(this)) {
            ApiClient.startSession(this, new ProfileCallback(this));
            return;
        }
        // The dialog cannot be cancelled by Back or by an outside tap, so Exit is the only way
        // out, and it finishes the splash.
        new AlertDialog.Builder(this).setTitle(getString(R.string.error_connection_title)).setMessage(getString(R.string.error_connection_message)).setCancelable(false).setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                SplashScreenActivity.this.finish();
            }
        }).create().show();
    }

    /**
     * Same lazy cache from view id to view as in SettingActivity, created on first call.
     */
    @Override
    public final View findCachedView(int resId) {

        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(resId));
        if (view == null) {
            view = findViewById(resId);
            this.viewCache.put(Integer.valueOf(resId), view);
        }
        return view;
    }
}
