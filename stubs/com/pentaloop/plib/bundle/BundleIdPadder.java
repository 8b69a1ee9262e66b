// Replacement for plib's BundleIdPadder: makes the 16-character AES-128 key from an app's bundle id.
package com.pentaloop.plib.bundle;

public final class BundleIdPadder {
    private static final int KEY_LENGTH = 16;

    private BundleIdPadder() {
    }

    // The bundle id right-padded with '0' to 16 characters, or cut to 16 when longer.
    public static String padBundleId(String bundleId) {
        StringBuilder key = new StringBuilder(bundleId);
        while (key.length() < KEY_LENGTH) {
            key.append('0');
        }
        return key.substring(0, KEY_LENGTH);
    }
}
