// Stand-in for the ad-tracking SDK: an ad service is not rebuilt, and nothing is sent off this device.
// Tracked events are written to the log with tag "Adjust".
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    private static AdjustConfig config;
    private static boolean enabled;
    private static boolean inSession;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        enabled = true;
    }

    public static void setEnabled(boolean enabled) {
        Adjust.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void trackEvent(AdjustEvent event) {
        if (!enabled) {
            return;
        }
        String line = config.environment + " event " + event.eventToken;
        if (event.revenue != null) {
            line += " revenue " + event.revenue + " " + event.currency;
        }
        Log.i("Adjust", line);
    }

    /**
     * Only sets a flag here; the real SDK's onResume also drives its session tracking.
     */
    public static void onResume() {
        inSession = true;
    }

    public static void onPause() {
        inSession = false;
    }
}
