/*
 * Sends two connectivity broadcasts with different active networks and records what
 * ConnectivityReceiver's static listener is told each time.
 */
package com.dorterex.vpn.domain.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityReceiverTest {

    @After
    public void clearListener() {
        // The listener lives on the companion object, so it outlasts the test; clearing it keeps
        // later tests from feeding this list.
        ConnectivityReceiver.Companion.setListener(null);
    }

    @Test
    public void connectivityBroadcastReachesTheListener() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        List<Boolean> states = new ArrayList<>();
        ConnectivityReceiver.Companion.setListener(states::add);

        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Delivers the first broadcast before the network info changes. Without this step, both
        // broadcasts could run after the second change.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(manager).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        // A network that is still connecting is reported as true, and no active network is
        // reported as false.
        assertEquals(Arrays.asList(true, false), states);
    }
}
