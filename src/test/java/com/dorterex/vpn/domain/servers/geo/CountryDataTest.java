/*
 * Round-trips a CountryData with two countries through a Parcel, in the same way ServersTest does.
 */
package com.dorterex.vpn.domain.servers.geo;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CountryDataTest {

    @Test
    public void countryDataSurvivesAParcelRoundTrip() {
        // France has an empty city list, so an empty list must come back as an empty list, neither
        // skipped nor misread.
        CountryData data = new CountryData(new Countrymap(Arrays.asList(
                new Country("Germany", "DE", 51.1, 10.4, Arrays.asList(
                        new City(13.4, "Berlin", 52.5), new City(11.6, "Munich", 48.1))),
                new Country("France", "FR", 46.2, 2.2, Collections.<City>emptyList()))));

        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        CountryData read = (CountryData) CountryData.CREATOR.createFromParcel(parcel);

        assertEquals(data, read);
        // This check also fails if a nested City writes more or fewer values than its reader
        // takes.
        assertEquals(0, parcel.dataAvail());
        parcel.recycle();
    }
}
