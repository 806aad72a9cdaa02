/*
 * Holds this package's C2D_MESSAGE permission name as a constant.
 */
package jp.co.obraria.android.conanmysterytown;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "jp.co.obraria.android.conanmysterytown.permission.C2D_MESSAGE";
	}
}
