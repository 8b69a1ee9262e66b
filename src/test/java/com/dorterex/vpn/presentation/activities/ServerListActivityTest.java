/*
 * Robolectric tests cover the server list for one country, using the same bundled servers.json the
 * app ships. The start helper passes the file's first premium country as the "Country" extra, and
 * the screen's adapter then lists a header row for each city followed by that city's server rows.
 * A premium user's pick stores the server as the connected object and returns RESULT_OK with
 * OptimalSelection false. A free user's pick opens PremiumScreen and stores nothing. Another test
 * checks that a recycled row drops the bold style once it shows a different server.
 */
package com.dorterex.vpn.presentation.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import afl.starkvpn.R;

import com.dorterex.vpn.domain.model3.Servers;
import com.dorterex.vpn.util.PreferenceUtils;
import com.google.gson.Gson;

import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerListActivityTest {

    /**
     * Parses servers.json from the app assets with Gson, puts premiumServers.countries.get(0) in
     * the intent as "Country", builds the activity and idles the main looper so the list is
     * populated before the caller looks at it.
     */
    private ServerListActivity start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Servers servers = new Gson().fromJson(new InputStreamReader(context.getAssets().open("servers.json")), Servers.class);
        Intent intent = new Intent(context, ServerListActivity.class);
        intent.putExtra("Country", servers.premiumServers.countries.get(0));
        ServerListActivity activity = Robolectric.buildActivity(ServerListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void cityHeadersAndServersPremiumPickStoresServer() throws Exception {
        PreferenceUtils.setUserPremium(RuntimeEnvironment.getApplication(), true);
        ServerListActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.rvServers);
        // New York (2 servers), Los Angeles (1), Chicago (1), each under its city header
        assertEquals(7, list.getAdapter().getItemCount());
        // The 7 rows are laid out as 0 New York header, 1 and 2 New York servers, 3 Los Angeles
        // header, 4 its server, 5 Chicago header, 6 its server.
        assertEquals("New York", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("New York #2", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tvServer)).getText().toString());
        assertEquals("Los Angeles", ((TextView) list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tvTitle)).getText().toString());

        // Row 2 is the second New York server, so the stored connected object is expected to
        // contain its "us-ny2" value.
        CountryListActivityTest.tap(list.findViewHolderForAdapterPosition(2).itemView);

        assertTrue(PreferenceUtils.getConnectedObject(activity).contains("us-ny2"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The default of true makes this assertion fail if OptimalSelection is missing from the
        // result intent, not only if it is true.
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("OptimalSelection", true));
    }

    @Test
    public void rowReboundFromTheSelectedServerIsNoLongerBold() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceUtils.setUserPremium(context, true);
        PreferenceUtils.setOptimalSelected(context, false);
        Servers servers = new Gson().fromJson(new InputStreamReader(context.getAssets().open("servers.json")), Servers.class);
        // cities.get(0).servers.get(1) is the second New York server, which the list shows at row
        // 2, so that row should render as the connected one.
        PreferenceUtils.setConnectedObject(context, new Gson().toJson(servers.premiumServers.countries.get(0).cities.get(0).servers.get(1)));
        RecyclerView list = start().findViewById(R.id.rvServers);
        RecyclerView.Adapter adapter = list.getAdapter();
        // The holder is created directly with row 2's view type, so the same holder can be bound
        // to two positions in turn, as happens when a row is recycled.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(2));
        TextView title = holder.itemView.findViewById(R.id.tvServer);

        adapter.bindViewHolder(holder, 2);
        assertEquals(Typeface.BOLD, title.getTypeface().getStyle());
        // Rebinding the holder to row 1, the first New York server, must undo the bold from row 2;
        // a null typeface also counts as not bold.
        adapter.bindViewHolder(holder, 1);
        assertTrue(title.getTypeface() == null || title.getTypeface().getStyle() == Typeface.NORMAL);
    }

    @Test
    public void freeUserPickOpensPremiumScreen() throws Exception {
        ServerListActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.rvServers);

        // No premium flag is set in this test, and row 1 is the first New York server row, not a
        // header.
        CountryListActivityTest.tap(list.findViewHolderForAdapterPosition(1).itemView);

        assertEquals(PremiumScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The empty string shows that no server was stored as connected.
        assertEquals("", PreferenceUtils.getConnectedObject(activity));
    }
}
