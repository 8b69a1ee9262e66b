/*
 * Writes a nested Servers value to a Parcel, reads it back through CREATOR, and checks that the
 * two are equal and that nothing was left unread.
 */
package com.dorterex.vpn.domain.model3;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ServersTest {

    @Test
    public void serversSurviveAParcelRoundTrip() {
        Credentials credentials = new Credentials(new Certificate("cert"), new Psk("psk"), new UserPass("secret", "user"));
        // The null fields and the empty Credentials check that null and empty values survive the
        // trip.
        Server free = new Server("10.0.0.1", "Paris", "France", null, null, new Credentials(), 0.25f, "Paris 1", "", "", "");
        Server berlin = new Server("10.0.0.2", "Berlin", "Germany", "DE", 7, credentials, 0.5f, "Berlin 1", "pw", "me", "ca");
        Server munich = new Server("10.0.0.3", "Munich", "Germany", "DE", 7, credentials, 0.75f, "Munich 1", "pw", "me", "ca");
        // Berlin is listed twice, and Munich appears again in the second premium list, so repeated
        // entries must be written and read as separate items.
        Country germany = new Country(Arrays.asList(
                new City(Arrays.asList(berlin, berlin), "Berlin"),
                new City(Collections.singletonList(munich), "Munich")), "Germany", "DE");
        Servers servers = new Servers(Collections.singletonList(free),
                new PremiumServers(Collections.singletonList(germany), Collections.singletonList(munich)));

        Parcel parcel = Parcel.obtain();
        servers.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Servers read = (Servers) Servers.CREATOR.createFromParcel(parcel);

        assertEquals(servers, read);
        // When no bytes are left, the reading side has consumed exactly what the writing side
        // wrote, in the same order.
        assertEquals(0, parcel.dataAvail());
        parcel.recycle();
    }
}
