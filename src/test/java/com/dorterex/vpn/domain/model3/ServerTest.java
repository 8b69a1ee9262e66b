/*
 * Checks that the no-argument Server equals one built from empty strings, nulls, empty Credentials
 * and 0f, and that masked arguments fall back to those same defaults.
 */
package com.dorterex.vpn.domain.model3;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ServerTest {

    @Test
    public void maskBitsReplaceTheirArgumentsWithDefaults() {
        assertEquals(new Server("", "", "", "", null, new Credentials(), 0f, "", "", "", ""), new Server());

        // city, countryCode, credentials, password and certificate masked: 0b10100101010
        Credentials given = new Credentials(new Certificate("c"), new Psk("k"), new UserPass("p", "u"));
        // The masked arguments carry x or real values, so seeing the defaults in the expected
        // server shows that the mask was applied.
        Server server = new Server("10.0.0.1", "x", "Germany", "x", given, "Berlin 1", "x", "user", "x", 0b10100101010);
        assertEquals(new Server("10.0.0.1", "", "Germany", "", null, new Credentials(), 0f, "Berlin 1", "", "user", ""), server);
    }
}
