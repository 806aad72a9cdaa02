/*
 * Builds and shows a two-button alert dialog on UtilityAndroid.app, posted to the UI thread by
 * UtilityAndroid.showRetryAndCancelDialog; the positive retry button reports 1 and the negative
 * cancel button reports 0 to native code.
 */
package jp.co.obraria.android.conanmysterytown;

import android.app.AlertDialog;

class ShowRetryAndCancelDialogTask implements Runnable {
    private final String title;
    private final String message;
    private final String retryButtonName;
    private final String cancelButtonName;

    /**
     * Takes retry before cancel, while UtilityAndroid.showRetryAndCancelDialog receives cancel
     * first and reorders the two labels when it builds this task.
     */
    ShowRetryAndCancelDialogTask(String title, String message, String retryButtonName, String cancelButtonName) {
        this.title = title;
        this.message = message;
        this.retryButtonName = retryButtonName;
        this.cancelButtonName = cancelButtonName;
    }

	public void run() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(UtilityAndroid.app);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(retryButtonName,
        		new RetryClickListener(this));
        alertDialog.setNegativeButton(cancelButtonName,
        		new CancelClickListener(this));
        alertDialog.show();
	}
}
