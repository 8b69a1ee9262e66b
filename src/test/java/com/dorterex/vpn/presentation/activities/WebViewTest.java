/*
 * A Robolectric test covers the app's own WebView activity, which shares its simple name with
 * android.webkit.WebView, so the page view is written with the full platform name. The activity
 * takes its title and address from the headingText and url extras, loads the address and keeps the
 * spinner showing. Once its WebViewClient reports onPageFinished, the spinner hides and the page
 * shows, and the back icon finishes the activity.
 */
package com.dorterex.vpn.presentation.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import afl.starkvpn.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    @Test
    public void showsHeadingLoadsPageHidesSpinnerAndGoesBack() {
        // The address points at the local Parse health endpoint; only the recorded load is
        // checked, so its content does not matter.
        String url = "http://localhost:1337/parse/health";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebView.class)
                .putExtra("headingText", "Privacy Policy").putExtra("url", url);
        WebView activity = Robolectric.buildActivity(WebView.class, intent).setup().get();
        android.webkit.WebView page = activity.findViewById(R.id.subscribtion_webview);
        View spinner = activity.findViewById(R.id.spinKit);
        assertEquals("Privacy Policy", ((TextView) activity.findViewById(R.id.heading_text)).getText().toString());
        // getLastLoadedUrl returns the address the activity passed to loadUrl, as recorded by
        // Robolectric's WebView shadow.
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, spinner.getVisibility());

        // The host reports the page loaded
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(View.VISIBLE, page.getVisibility());

        activity.findViewById(R.id.backicon).performClick();
        // The back icon finishes the activity and does not navigate within the page.
        assertTrue(activity.isFinishing());
    }
}
