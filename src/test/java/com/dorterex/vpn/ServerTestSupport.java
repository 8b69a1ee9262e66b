/*
 * Helpers for tests that talk to the local stub servers. waitFor advances the main looper until a
 * condition holds, and startDevice makes Robolectric's network state look like a device's. signUp
 * and http call the Parse REST API directly, and signUp can finish e-mail verification by reading
 * the link the stub server logs. PARSE is the base URL these calls build on.
 */
package com.dorterex.vpn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

/** For tests against the servers of stubs/server: waits on the main looper, calls Parse's REST API. */
public final class ServerTestSupport {
    public static final String PARSE = "http://localhost:1337/parse/";

    /** Runs the main looper, its clock moving with real time, until done holds, for at most 15 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each pass checks the condition, then the time, then idles 50 ms of looper time and
        // sleeps 50 ms of real time, so the looper clock keeps pace with the wall clock.
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); Thread.sleep(50)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * A device as the app meets it: Robolectric's networks get the type names "MOBILE" and "WIFI" a device
     * reports, and the clock moves past its first 3 s after boot (a safe click is refused within 3 s of 0).
     */
    public static void startDevice() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        String[] names = {"MOBILE", "WIFI"};
        for (int type = 0; type < names.length; type++) {
            // Type 0 is ConnectivityManager.TYPE_MOBILE and type 1 is TYPE_WIFI, so each slot gets
            // its matching name.
            NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
            // Set by reflection because NetworkUtils.isNetworkConnected compares type names, not
            // type numbers.
            ReflectionHelpers.setField(info, "mTypeName", names[type]);
            shadowOf(manager).setNetworkInfo(type, info);
        }
    }

    public static String uniqueEmail() {
        // nanoTime makes each address new, so repeated sign-ups against one server never reuse an
        // account.
        return "u" + System.nanoTime() + "@example.com";
    }

    /** Signs a user up through the REST API, optionally opening the verification link the server printed. */
    public static String signUp(String email, String password, boolean verified) throws Exception {
        String id = new JSONObject(http("POST", PARSE + "users", new JSONObject()
                .put("username", email).put("email", email).put("password", password).toString())).getString("objectId");
        // Polls the log up to 100 times, 100 ms apart, for about 10 s in all. When verified is
        // false, the loop never runs.
        for (int i = 0; verified && i < 100; i++, Thread.sleep(100)) {
            for (String line : Files.readAllLines(Paths.get("stubs/server/.data/server.log"))) {
                if (line.startsWith("VERIFY_LINK " + email + " ")) {
                    // The line holds VERIFY_LINK, the e-mail and then the link, so the third
                    // space-separated field is the URL.
                    http("GET", line.split(" ")[2], null);
                    return id;
                }
            }
        }
        assertTrue("no verification link", !verified);
        return id;
    }

    public static String http(String method, String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("X-Parse-Application-Id", "starkvpn");
        c.setRequestProperty("X-Parse-Client-Key", "starkvpn-client-key");
        c.setRequestProperty("Content-Type", "application/json");
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws IOException on an error status, so a failed call ends the test
        // instead of returning the error body.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
