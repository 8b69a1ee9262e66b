/*
 * Saves two servers and then the first one again, and checks that the list keeps one entry per
 * server with the newest in front.
 */
package com.dorterex.vpn.data.storage;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dorterex.vpn.domain.model3.Credentials;
import com.dorterex.vpn.domain.model3.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ServerStorageTest {

    private static Server server(String address, String title) {
        return new Server(address, "Berlin", "Germany", "DE", null, new Credentials(), 0f, title, "", "", "");
    }

    @Test
    public void recentServersAreNewestFirstWithOneEntryEach() {
        Context context = RuntimeEnvironment.getApplication();
        Server first = server("10.0.0.1", "Berlin 1");
        Server second = server("10.0.0.2", "Berlin 2");

        ServerStorage.saveRecentServer(first, context);
        ServerStorage.saveRecentServer(second, context);
        // Saving first again removes its old entry from [second, first] and puts it in front,
        // which gives [first, second].
        ServerStorage.saveRecentServer(first, context);

        // getRecentServers reads through the app's static context, while the saves used
        // RuntimeEnvironment's application; both reach the same preferences file by its name.
        assertEquals(Arrays.asList(first, second), ServerStorage.getRecentServers());
    }
}
