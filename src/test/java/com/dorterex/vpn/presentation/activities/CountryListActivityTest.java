/*
 * Walks the country picker from the main screen. It checks the list's counts and labels, picks a
 * city as a free user, and then picks a country as a premium user. Each row is scrolled into view
 * before use, and the looper is idled after every action, so clicks and layout have taken effect
 * before each assertion.
 */
package com.dorterex.vpn.presentation.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import afl.starkvpn.R;

import com.dorterex.vpn.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.strongswan.android.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class CountryListActivityTest {

    @Test
    public void listsCountriesCityPickStoresServerPremiumCountryPickReturnsPosition() {
        // The main screen's location row sends the shipped server list as "ServerData"
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.select_country_layout).performClick();
        // getNextStartedActivity gives the intent that the location row started, and delivered
        // rebuilds it before the picker receives it.
        CountryListActivity activity = Robolectric.buildActivity(CountryListActivity.class, delivered(shadowOf(main).getNextStartedActivity())).setup().get();
        RecyclerView list = activity.findViewById(R.id.countrieslist);
        // Runs pending layout and posted work, so the adapter is filled before the rows are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();

        // There are eight rows before anything is expanded. After Canada expands, rows 2 and 3 are
        // its cities.
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("United States", text(list, 0, R.id.tvCountry));
        assertEquals("3 cities", text(list, 0, R.id.tvCity));
        assertEquals("2 cities", text(list, 1, R.id.tvCity));

        // A tap on Canada's arrow expands it; its second city stores that city's server
        tap(row(list, 1).findViewById(R.id.img_down_arrow));
        assertEquals("Vancouver", text(list, 3, R.id.tv_city_name));
        row(list, 3).findViewById(R.id.city_layout).performClick();
        assertTrue(PreferenceUtils.getConnectedObject(activity).contains("ca-va1"));
        // A free user is sent to the premium screen
        assertEquals(PremiumScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        PreferenceUtils.setUserPremium(activity, true);
        // With Canada's two cities shown, adapter row 4 holds the third country, so the expected
        // result is 2, its index among the countries.
        row(list, 4).findViewById(R.id.country_layout).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("SelectedCountry", -1));
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    // The row at a position, scrolled into view
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // Without the idle above, the row may not be laid out yet, and this lookup returns null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    // The intent as the host hands it to the started activity: through a Parcel
    private static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Needed so the app's Parcelable classes in the extras can be rebuilt from the copied
        // bytes.
        copy.setExtrasClassLoader(CountryListActivity.class.getClassLoader());
        return copy;
    }

    // A finger tap at the middle of the view, as the window delivers it
    static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up come 50 ms apart, well inside the long-press timeout, so a GestureDetector
        // such as RecyclerTouchListener's reads them as a single tap. performClick would send no
        // touch events at all.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }
}
