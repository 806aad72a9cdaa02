// Stand-in for the maker's app launcher library (its cross-promotion list is served by the maker's server).
package jp.co.obraria.app.android.lib.applauncher;

public class AppLauncherConsts {
    public enum LAUNCHER_TYPE {
        list
    }
}
