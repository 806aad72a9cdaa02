/*
 * Handles the only button of the non-cancelable retry dialog, reporting index 0 to native code
 * through UtilityAndroid.onDialogButton.
 */
package jp.co.obraria.android.conanmysterytown;

import android.content.DialogInterface;

class ShowRetryDialogClickListener implements DialogInterface.OnClickListener {
	final ShowRetryDialogTask task;

    ShowRetryDialogClickListener(ShowRetryDialogTask task) {
        this.task = task;
    }

    public void onClick(final DialogInterface dialog, final int which) {
		UtilityAndroid.onDialogButton(0);
    }
}
