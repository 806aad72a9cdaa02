/*
 * Handles the negative button of the retry-and-cancel dialog, reporting index 0 to native code,
 * while the retry button reports 1.
 */
package jp.co.obraria.android.conanmysterytown;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final ShowRetryAndCancelDialogTask task;

    CancelClickListener(ShowRetryAndCancelDialogTask task) {
        this.task = task;
    }

    public void onClick(final DialogInterface dialog, final int which) {
		UtilityAndroid.onDialogButton(0);
    }
}
