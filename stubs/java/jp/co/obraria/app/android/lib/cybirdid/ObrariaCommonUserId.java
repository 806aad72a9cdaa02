// Replacement for the maker's common user id library, which can't be had here.
package jp.co.obraria.app.android.lib.cybirdid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class ObrariaCommonUserId {
    private static final String PREFS = "common_user_id";
    private static final String USER_ID = "user_id";

    /**
     * Returns the user id, made once and kept.
     */
    public static String get(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(USER_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(USER_ID, id).apply();
        }
        return id;
    }
}
