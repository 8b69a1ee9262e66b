package com.dorterex.vpn.presentation.activities;

import afl.starkvpn.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorterex.vpn.AppResources;
import com.dorterex.vpn.StarkVPNApplication;
import com.dorterex.vpn.base.BaseActivity;
import com.dorterex.vpn.presentation.views.TextViewSfUiSemiBold;
import com.dorterex.vpn.util.PreferenceUtils;

import java.util.HashMap;

import kotlin.text.StringsKt;

import org.strongswan.android.ui.MainActivity;

public final class LandingActivity extends BaseActivity implements View.OnClickListener {
    private HashMap viewCache;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFlags(1024, 1024);
        setContentView((int) R.layout.activity_landing);
        TextViewSfUiSemiBold tvSkipForNow = (TextViewSfUiSemiBold) findCachedView((AppResources.IdConstants.tvSkipForNow));
        tvSkipForNow.setVisibility(StringsKt.equals(StarkVPNApplication.settings.showLaterButton, "1", false) ? 0
            : 8);
        ((Button) findCachedView((AppResources.IdConstants.btnSignIn))).setOnClickListener((View.OnClickListener) this);
        ((Button) findCachedView((AppResources.IdConstants.btnSignUp))).setOnClickListener((View.OnClickListener) this);
        ((ConstraintLayout) findCachedView((AppResources.IdConstants.layoutSkipForNow))).setOnClickListener((View.OnClickListener) this);
    }

    @Override
    public final void onClick(View view) {
        Integer id = view != null ? Integer.valueOf(view.getId()) : null;
        if (id == null || id.intValue() != R.id.btnSignUp) {
            if (id == null || id.intValue() != R.id.btnSignIn) {
                if (id != null) {
                    if (id.intValue() == R.id.layoutSkipForNow) {
                        String userId = "";
                        StarkVPNApplication.userId = userId;
                        PreferenceUtils.getInstance();
                        Context context = this;
                        PreferenceUtils.setUserId(context, userId);
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.setFlags(67108864);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left);
                        finish();
                        return;
                    }
                    return;
                }
                return;
            }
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
