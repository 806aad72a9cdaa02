package jp.co.obraria.android.conanmysterytown;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.text.ClipboardManager;
import android.widget.Toast;

import java.net.URI;
import java.util.HashMap;
import java.util.List;

import jp.co.obraria.app.android.lib.applauncher.AppLauncher;
import jp.co.obraria.app.android.lib.commons.misc.PackageUtil;
import jp.co.obraria.app.android.lib.commons.security.popgate.Codec;
import jp.co.obraria.app.android.lib.cybirdid.ObrariaCommonUserId;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Bridge for native code. Every method reads the static app, so it must be assigned before any of
 * them is called.
 */
public class UtilityAndroid {
	
	public static Activity app;
	/**
	 * Must be set before showAppListView is called.
	 */
	public static AppLauncher launcher;
	
	/**
	 * Returns UUID
	 * 
	 * @return UUID
	 */
	public static String getUUID() {
		return ObrariaCommonUserId.get(app);
	}
	
	/**
	 * Returns name of the device
	 * 
	 * @return Name of device
	 */
	public static String getDeviceName() {
		return Build.DEVICE;
	}
	
	/**
	 * Returns bundle ID (package name)
	 * 
	 * @return Bundle ID
	 */
	public static String getBundleID() {
		return app.getPackageName();
	}
	
	/**
	 * Returns application version
	 * 
	 * @return Application version name
	 */
	public static String getAppVersion() {
		// Stays "" if the package lookup fails.
		String version = "";
    	PackageManager packageManager = app.getPackageManager();
    	try {
    		PackageInfo packageInfo = packageManager.getPackageInfo(
    				app.getPackageName(), PackageManager.GET_ACTIVITIES);
    		
			version = packageInfo.versionName;			    			
		} 
    	catch (PackageManager.NameNotFoundException e) {
		}
    	
		return version;	
	}
	
	/**
	 * Returns version of Android OS
	 * 
	 * @return Operating System version
	 */
	public static String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * Encodes the string into its encoded value
	 * 
	 * @param str
	 *            String encoded value
	 * @return Encoded String value that matches with str
	 */
	public static String encode(final String str) {
		return Codec.encode(str);
	}

	/**
	 * Decodes the string into the original value
	 * 
	 * @param str
	 *            String encoded value
	 * @return Original String value that matches with str
	 */
	public static String decode(final String str) {
		return Codec.decode(str);
	}
	
	/**
	 * insert the string to clipboard
	 */
	public static void copyToClipboard(final String str) {
		app.runOnUiThread(new Runnable() {
			public void run() {
				// ClipData and android.content.ClipboardManager exist only from API 11, so older
				// devices use the android.text clipboard.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					ClipboardManager clipBoardManager = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
					clipBoardManager.setText(str);
				}
				else {
					android.content.ClipboardManager clipBoardManager = (android.content.ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clipData = ClipData.newPlainText("", str);
					clipBoardManager.setPrimaryClip(clipData);
				}
				
				// A Toast must be shown on the UI thread, which is why the whole copy runs in
				// runOnUiThread.
				Toast.makeText(app,"テキスト「" + str + "」をコピーしました", Toast.LENGTH_SHORT).show();			
			}
		});
	}
	
	/**
	 * open system browser
	 */
	public static void openSystemBrowser(final String url) {
		app.runOnUiThread(new Runnable() {
			public void run() {
				// The URL is percent-decoded before parsing, so an escaped form such as %3A
				// arrives as ':'.
				app.startActivity(new Intent(
						Intent.ACTION_VIEW, Uri.parse(
								Uri.decode(url))));				
			}
		});		
	}
	
	/**
	 * Builds a send intent from the query string. Each address field carries a one-element array,
	 * so there is only one recipient per field. Parameters that are missing or empty are left out.
	 */
	public static void sendMail(final String url) {
		HashMap<String, String> data = getParams(url);
						
        Intent sendMail = new Intent(Intent.ACTION_SEND);
        sendMail.setType("text/plain");
        // Needed in case the activity is started from a non-activity context.
        sendMail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        if (data.containsKey("to")) {
        	sendMail.putExtra(Intent.EXTRA_EMAIL,
        			new String[] { data.get("to").toString() });
        }
        
        if (data.containsKey("cc")) {
        	sendMail.putExtra(Intent.EXTRA_CC, 
        			new String[] { data.get("cc").toString() });
        }
        
        if (data.containsKey("bcc")) {
        	sendMail.putExtra(Intent.EXTRA_BCC,
        			new String[] { data.get("bcc").toString() });        	
        }
        
        if (data.containsKey("subject")) {
        	sendMail.putExtra(Intent.EXTRA_SUBJECT, 
        			data.get("subject").toString());        	
        }
        
        if (data.containsKey("body")) {
        	sendMail.putExtra(Intent.EXTRA_TEXT, 
        			data.get("body").toString());
        }       
        
        app.startActivity(sendMail);				
	}
	
	public static void openLine(final String url) {
	
		HashMap<String, String> data = getParams(url);					
		
		if(PackageUtil.isInstalled(app, "jp.naver.line.android")) {
									
			Intent i = new Intent();
			i.setAction(Intent.ACTION_VIEW);
			// getParams has decoded the text, so it is encoded again; a missing text opens an empty message.
			i.setData(Uri.parse("line://msg/text/" + Uri.encode(data.containsKey("text") ? data.get("text") : "")));
			
			app.startActivity(i);
		}
		else {
			// Native code calls this off the UI thread, where a Toast can't be made.
			app.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(app, "LINE is not installed", Toast.LENGTH_SHORT).show();
				}
			});
		}									
	}
	
	/**
	 * Parses the query of url into a name-to-value map. URI.create throws IllegalArgumentException
	 * if url is malformed. Values are decoded as UTF-8.
	 */
	public static HashMap<String, String> getParams(final String url) {		
		List <NameValuePair> data = URLEncodedUtils.parse(URI.create(url), "UTF-8");
		HashMap<String, String> map = new HashMap<String, String>();	
		
		for (int i=0; i<data.size(); i++) {		
			
			// Split into name and value at the first "=" character
			String value = data.get(i).toString();			
			// The limit of 2 keeps later '=' signs in the value. For example, "?subject=a=b&body="
			// gives subject "a=b" and no body.
			String[] paramValue = value.split("=", 2);
			
			// Pairs with no value or an empty value are dropped. A repeated name keeps its last
			// value.
			if (paramValue.length == 2 && paramValue[1].length() > 0) {
				map.put(paramValue[0], paramValue[1]);			
			}			
		}		
		
		return map;	
	}
	
	/**
	 * show dialog with a single button
	 */
	public static void showDialog(final String title, final String message, final String retryButtonName) {		
    	//Show alert dialog
		app.runOnUiThread(new ShowDialogTask(title, message, retryButtonName));		
	}
    	
	/**
	 * show non-cancelable dialog for retry
	 */
	public static void showRetryDialog(final String title, final String message, final String retryButtonName) {
		app.runOnUiThread(new ShowRetryDialogTask(title, message, retryButtonName));
	}    

	/**
	 * show dialog for retry and cancel
	 */
	public static void showRetryAndCancelDialog(final String title, final String message,
			final String cancelButtonName, final String retryButtonName) {
		// The task constructor takes retry before cancel, the reverse of this method's parameter
		// order.
		app.runOnUiThread(new ShowRetryAndCancelDialogTask(title, message, retryButtonName, cancelButtonName));
	}    

	/**
	 * open URL
	 */
	public static void openURL(final String url, final String error) {
		app.runOnUiThread(new Runnable() {
			public void run() {
				Intent i = new Intent();
				i.setAction(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				
				// Starting the activity fails when no installed app handles the URI. The
				// caller-supplied error text is shown instead of crashing.
				try {
					app.startActivity(i);
				} catch (Exception e) {				
					Toast.makeText(app, error, Toast.LENGTH_SHORT).show();					
				}
			}
		});  
	}
	
	/**
	 * check whether the package is installed
	 */
	public static boolean appInstalledOrNot(final String packageName) {
		PackageManager pm = app.getPackageManager();
		boolean app_installed = false;
		
	    try {
	        pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
	        app_installed = true;
	    } catch (PackageManager.NameNotFoundException e) {
	        app_installed = false;
	    }
	    
	    return app_installed;
	}	
	
	/**
	 * Vibrate
	 */
	public static void vibrate(final long time) {
		Vibrator v = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(time);
	}
	
	/**
	 * Vibrate and repeat
	 */
	public static void vibrateWithPattern(final long[] pattern, final int repeat) {
		Vibrator v = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(pattern, repeat);
	}
	
	/**
	 * Vibrate CANCEL
	 */
	public static void cancelVibrate() {
		Vibrator v = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		v.cancel();
	}
	
	/**
	 * Get free space of the app's files directory
	 */
	public static long getFreeSize() {
		// Bytes free on the files directory's partition. The value is 0 if the path names no
		// partition.
		return app.getFilesDir().getFreeSpace();
	}
	
	/**
	 * Implemented natively. It receives the index of the pressed dialog button.
	 */
	static native void onDialogButton(int buttonIndex);

	/**
	 * App list view
	 */
	public static void showAppListView() {
		app.runOnUiThread(new Runnable() {
			public void run() {
				UtilityAndroid.launcher.showLauncher();	
			}
		});				
	}
	
	public static boolean isNetworkConnect() {		
		ConnectivityManager connect = 
				(ConnectivityManager) app.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// No active network means not connected
		NetworkInfo info = connect.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
	
	/**
	 * app sleep start / finish (does nothing)
	 */
	public static void enableAppSleep(boolean trueOrFalse) {		
	}
	
}
