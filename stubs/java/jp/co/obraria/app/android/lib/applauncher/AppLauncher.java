// Stand-in for the maker's app launcher: its list of the maker's other apps comes from the maker's
// server, which can't be had here, so the list shows that there is nothing to show.
package jp.co.obraria.app.android.lib.applauncher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class AppLauncher {
    private static Context userAgentContext;
    private static AppLauncherConsts.LAUNCHER_TYPE schemeType;
    private static Object schemeData;

    private final Activity activity;
    private final AppLauncherConsts.LAUNCHER_TYPE type;
    private final Object data;
    private AlertDialog dialog;

    public AppLauncher(Activity activity, AppLauncherConsts.LAUNCHER_TYPE type, Object data) {
        this.activity = activity;
        this.type = type;
        this.data = data;
    }

    public static void setUserAgent(Context context) {
        userAgentContext = context.getApplicationContext();
    }

    public static void prepareSchemeData(Context context, AppLauncherConsts.LAUNCHER_TYPE type, Object data) {
        schemeType = type;
        schemeData = data;
    }

    public void showLauncher() {
        dialog = new AlertDialog.Builder(activity)
                .setTitle("App list")
                .setMessage("There are no apps to show here.")
                .setPositiveButton("Close", null)
                .show();
    }

    public void onResume() {
        // nothing to refresh: the list is never fetched here
    }

    public void onPause() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
