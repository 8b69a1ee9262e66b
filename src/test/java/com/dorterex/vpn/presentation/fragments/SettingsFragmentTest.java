/*
 * Drives the settings sheet opened from the main screen and checks what its rows do. Every case
 * opens a new sheet through openSheet, which swaps the sheet's callback for one that appends each
 * reported code to the shared list, so the asserted lists grow across the test. The data plan and
 * restore rows report 11 and 10 and close the sheet. The logout row follows showSignInScreen. For
 * a premium user, restore shows a dialog instead.
 */
package com.dorterex.vpn.presentation.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import afl.starkvpn.R;

import com.dorterex.vpn.StarkVPNApplication;
import com.dorterex.vpn.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.strongswan.android.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private final List<Integer> reported = new ArrayList<>();
    private MainActivity main;

    // Opens the sheet from the main screen's settings icon; the test hears what it reports
    private SettingsFragment openSheet() {
        main.findViewById(R.id.ivSettings).performClick();
        // The click only schedules the fragment transaction; idling the main looper runs it, so
        // the tag lookup below finds the sheet.
        shadowOf(Looper.getMainLooper()).idle();
        SettingsFragment sheet = (SettingsFragment) main.getSupportFragmentManager().findFragmentByTag("home")
                .getChildFragmentManager().findFragmentByTag("settings");
        // Each new sheet needs this again. The lambda returns Unit.INSTANCE because the callback
        // is a Kotlin function type.
        sheet.setCallback(code -> {
            reported.add(code);
            return Unit.INSTANCE;
        });
        return sheet;
    }

    private static void click(SettingsFragment sheet, int id) {
        sheet.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rowsReportToTheMainScreenAndLogoutFollowsTheSetting() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Set before openSheet, so the newly opened sheet is the one checked against it.
        StarkVPNApplication.settings.showSignInScreen = "1";
        SettingsFragment sheet = openSheet();
        assertEquals(View.VISIBLE, sheet.getView().findViewById(R.id.layoutLogout).getVisibility());
        click(sheet, R.id.layoutDataPlan);
        assertEquals(Arrays.asList(11), reported);
        assertFalse(sheet.isAdded());

        StarkVPNApplication.settings.showSignInScreen = "0";
        sheet = openSheet();
        assertEquals(View.GONE, sheet.getView().findViewById(R.id.layoutLogout).getVisibility());
        click(sheet, R.id.layoutRestorePurchase);
        assertEquals(Arrays.asList(11, 10), reported);
        assertFalse(sheet.isAdded());

        // A premium user is told instead, and the sheet stays
        PreferenceUtils.setUserPremium(main, true);
        sheet = openSheet();
        click(sheet, R.id.layoutRestorePurchase);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.msg_already_subscribed), message.getText().toString());
        // Still [11, 10]: the premium tap reported nothing.
        assertEquals(Arrays.asList(11, 10), reported);
        assertTrue(sheet.isAdded());
    }
}
