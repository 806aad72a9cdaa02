// Replacement for the maker's push library's agreement dialog, which can't be had here.
package jp.co.obraria.android.lib.gcm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.webkit.WebView;

public class AgreementDialog {
    private static final String PREFS = "agreement";
    private static final String AGREED_VERSION = "agreed_version";

    private final Activity activity;
    private final int version;
    private final String url;

    public AgreementDialog(Activity activity, int version, String url) {
        this.activity = activity;
        this.version = version;
        this.url = url;
    }

    /**
     * Shows the terms at url until the user agrees to this version; declining closes the activity.
     */
    public void showAgreement() {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getInt(AGREED_VERSION, 0) >= version) {
            return;
        }
        WebView webView = new WebView(activity);
        webView.loadUrl(url);
        new AlertDialog.Builder(activity)
                .setView(webView)
                .setCancelable(false)
                .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putInt(AGREED_VERSION, version).apply();
                    }
                })
                .setNegativeButton("Decline", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }
}
