// Stand-in for Flurry Analytics' FlurryAgent: events are written to the log instead of being sent to Flurry.
package com.flurry.android;

import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    private FlurryAgent() {
    }

    /**
     * Returns void; Flurry's returns FlurryEventRecordStatus.
     */
    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.i("FlurryAgent", eventId + " " + parameters);
    }
}
