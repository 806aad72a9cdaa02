/*
 * Builds and shows a one-button alert dialog with the given title, message and label;
 * UtilityAndroid.showDialog posts it to the UI thread, and UtilityAndroid.app must be set first,
 * since the builder uses that activity.
 */
package jp.co.obraria.android.conanmysterytown;

import android.app.AlertDialog;

class ShowDialogTask implements Runnable {
	private final String title;
	private final String message;
	private final String retryButtonName;

	ShowDialogTask(String title, String message, String retryButtonName) {
		this.title = title;
		this.message = message;
		this.retryButtonName = retryButtonName;
	}

	public void run() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(UtilityAndroid.app);
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog
				.setPositiveButton(retryButtonName, new ShowDialogClickListener(this));
		alertDialog.show();
	}
}
