// Replacement for the maker's push library. The push service can't be had here, so registration is
// a plain stand-in: the registration id is made here once and kept.
package jp.co.obraria.android.lib.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import java.util.UUID;

public class GCMUtilities {
    private static final String PREFS = "gcm";
    private static final String REGISTRATION_ID = "registration_id";

    public static void runGCM(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(REGISTRATION_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(REGISTRATION_ID, id).apply();
        }
        Log.i("GCMUtilities", "registration id " + id);
    }

    /**
     * Opens the system's notification settings of this app.
     */
    public static void launchPerfActivity(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }
}
