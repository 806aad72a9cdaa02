/*
 * Handles the single button of the plain dialog from ShowDialogTask by reporting index 0 to the
 * native onDialogButton callback.
 */
package jp.co.obraria.android.conanmysterytown;

import android.content.DialogInterface;

class ShowDialogClickListener implements DialogInterface.OnClickListener {
	final ShowDialogTask task;

    ShowDialogClickListener(ShowDialogTask task) {
        this.task = task;
    }

    public void onClick(final DialogInterface dialog, final int which) {
		UtilityAndroid.onDialogButton(0);
    }
}
