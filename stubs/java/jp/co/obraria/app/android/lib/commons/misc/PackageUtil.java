// Replacement for the maker's package helper library, which can't be had here.
package jp.co.obraria.app.android.lib.commons.misc;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtil {
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
