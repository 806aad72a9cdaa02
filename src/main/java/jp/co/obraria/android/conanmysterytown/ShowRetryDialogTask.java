/*
 * Shows a one-button retry dialog on UtilityAndroid.app, posted to the UI thread by
 * UtilityAndroid.showRetryDialog; its button reports index 0 to native code.
 */
package jp.co.obraria.android.conanmysterytown;

import android.app.AlertDialog;

class ShowRetryDialogTask implements Runnable {
    private final String title;
    private final String message;
    private final String retryButtonName;

    ShowRetryDialogTask(String title, String message, String retryButtonName) {
        this.title = title;
        this.message = message;
        this.retryButtonName = retryButtonName;
    }

	public void run() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(UtilityAndroid.app);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(retryButtonName,
        		new ShowRetryDialogClickListener(this));
        // Blocks dismissal by the back key or an outside touch, so the user can leave the dialog
        // only by pressing the button, which calls native code.
        alertDialog.setCancelable(false);
        alertDialog.show();
	}
}
