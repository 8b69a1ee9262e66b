/*
 * Checks how DeviceInfo.getDeviceName joins the Build maker and model, which are set through
 * Robolectric's ShadowBuild.
 */
package com.dorterex.vpn.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void deviceNameIsCapitalisedAndNamesTheMakerOnce() {
        ShadowBuild.setManufacturer("google");
        ShadowBuild.setModel("pixel 7");
        assertEquals("Google pixel 7", DeviceInfo.getDeviceName());

        ShadowBuild.setManufacturer("Samsung");
        // Here the model already begins with the maker in lower case, and the expected name has
        // the maker once, capitalised.
        ShadowBuild.setModel("samsung SM-G991B");
        assertEquals("Samsung SM-G991B", DeviceInfo.getDeviceName());
    }
}
