/*
 * Handles the positive button of the retry-and-cancel dialog, reporting index 1 to native code so
 * it can tell retry from cancel.
 */
package jp.co.obraria.android.conanmysterytown;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
	final ShowRetryAndCancelDialogTask task;

    RetryClickListener(ShowRetryAndCancelDialogTask task) {
        this.task = task;
    }

    public void onClick(final DialogInterface dialog, final int which) {
		UtilityAndroid.onDialogButton(1);
    }
}
