/*
 * Premium page fragment that inflates fragment_second and makes its upgrade image open
 * PremiumScreen with a slide transition. onCreate copies the optional "param1" and "param2"
 * arguments into fields before the view is built; the click handler reads neither. onDestroyView
 * clears viewCache when one exists.
 */
package com.dorterex.vpn.presentation.fragments.premium;

import afl.starkvpn.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dorterex.vpn.presentation.activities.PremiumScreen;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class SecondFragment extends Fragment {
    public static final Companion Companion = new Companion();
    private String firstArgument;
    private String secondArgument;
    private HashMap viewCache;
    public static final class Companion {
        private Companion() {
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        // Without an arguments bundle both fields stay null; a missing key also yields null.
        if (arguments != null) {
            this.firstArgument = arguments.getString("param1");
            this.secondArgument = arguments.getString("param2");
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_second, container, false);
        View upgradeImage = view.findViewById(R.id.upgrade_image);
        Intrinsics.checkExpressionValueIsNotNull(upgradeImage, "view.findViewById(R.id.upgrade_image)");
        // The listener is attached to the freshly inflated view, so it is set again each time the
        // view is recreated.
        upgradeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Context context = SecondFragment.this.getContext();
                Intent intent = new Intent(context, PremiumScreen.class);
                startActivity(intent);
                FragmentActivity activity = SecondFragment.this.getActivity();
                // The transition must be set right after startActivity to apply to that launch;
                // the null check covers a click after the fragment is detached.
                if (activity != null) {
                    activity.overridePendingTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left);
                }

            }
        });
        return view;
    }



    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The cache is only cleared if it was ever created; this class never fills it itself.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }
}
