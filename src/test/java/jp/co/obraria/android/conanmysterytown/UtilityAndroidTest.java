/*
 * Tests UtilityAndroid's static helpers against a started AppActivity: dialogs and their button
 * callbacks, device and app facts, encoding, clipboard, browser, mail and LINE intents, and
 * vibration, reading results from Robolectric shadows and the native log.
 */
package jp.co.obraria.android.conanmysterytown;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Vibrator;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

public class UtilityAndroidTest extends StartedAppTest {

    /**
     * Clicks a button of the newest dialog and idles the main looper so that whatever the click
     * posted has run before the checks; returns the dialog.
     */
    private static AlertDialog click(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        idle();
        return dialog;
    }

    @Test
    public void dialogsShowTheirTextAndReportButtons() {
        start();
        UtilityAndroid.showDialog("Title", "Message", "OK");
        AlertDialog single = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Title", shadowOf(single).getTitle().toString());
        assertEquals("Message", shadowOf(single).getMessage().toString());
        assertEquals("OK", click(AlertDialog.BUTTON_POSITIVE).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        UtilityAndroid.showRetryDialog("Error", "Offline", "Retry");
        // The retry dialog cannot be cancelled, so its button is the only way out.
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
        click(AlertDialog.BUTTON_POSITIVE);

        UtilityAndroid.showRetryAndCancelDialog("Error", "Offline", "Cancel", "Retry");
        AlertDialog two = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Retry", two.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", two.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        click(AlertDialog.BUTTON_POSITIVE);
        UtilityAndroid.showRetryAndCancelDialog("Error", "Offline", "Cancel", "Retry");
        click(AlertDialog.BUTTON_NEGATIVE);

        // In order: single OK gives 0, Retry gives 0, then in the two-button dialog Retry
        // (positive) gives 1 and Cancel (negative) gives 0, so the number is not tied to the
        // button's position.
        assertEquals(Arrays.asList("onDialogButton 0", "onDialogButton 0", "onDialogButton 1", "onDialogButton 0"),
                nativeLog());
    }

    @Test
    public void deviceAndAppFacts() {
        AppActivity activity = start();
        assertEquals(AppActivity.class.getPackage().getName(), UtilityAndroid.getBundleID());
        // 1.0 is the version name of the app under test.
        assertEquals("1.0", UtilityAndroid.getAppVersion());
        assertEquals(Build.DEVICE, UtilityAndroid.getDeviceName());
        assertEquals(Build.VERSION.RELEASE, UtilityAndroid.getOSVersion());
        assertTrue(UtilityAndroid.getFreeSize() > 0);
        assertFalse(UtilityAndroid.getUUID().isEmpty());
        // The id stays the same across calls.
        assertEquals(UtilityAndroid.getUUID(), UtilityAndroid.getUUID());
        assertTrue(UtilityAndroid.appInstalledOrNot(activity.getPackageName()));
        assertFalse(UtilityAndroid.appInstalledOrNot("com.example.none"));

        assertTrue(UtilityAndroid.isNetworkConnect());
        // With no active network the check reports offline.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(UtilityAndroid.isNetworkConnect());
    }

    @Test
    public void encodeThenDecodeGivesTheTextBack() {
        start();
        String text = "クーポン abc=123";
        assertNotEquals(text, UtilityAndroid.encode(text));
        // Japanese text, spaces and = survive the round trip.
        assertEquals(text, UtilityAndroid.decode(UtilityAndroid.encode(text)));
    }

    @Test
    public void copyToClipboardCopiesAndToasts() {
        AppActivity activity = start();
        UtilityAndroid.copyToClipboard("クーポン123");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("クーポン123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The toast quotes the copied text in Japanese brackets.
        assertEquals("テキスト「クーポン123」をコピーしました", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void browserAndUrlOpenOrToast() {
        AppActivity activity = start();
        UtilityAndroid.openSystemBrowser("https%3A%2F%2Fexample.com%2Fnews");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/news", browser.getDataString());

        UtilityAndroid.openURL("https://example.com/", "開けません");
        assertEquals("https://example.com/", shadowOf(activity).getNextStartedActivity().getDataString());

        // From here on, startActivity throws when no activity can handle an intent, which sends
        // openURL to its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The second argument is the toast text shown when the URL can't be opened.
        UtilityAndroid.openURL("nothing://opens/this", "開けません");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("開けません", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendMailBuildsSendIntentFromQuery() {
        AppActivity activity = start();
        UtilityAndroid.sendMail("mail://send?to=a@example.com&subject=Hi&body=");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // to becomes a one-element EXTRA_EMAIL array; an empty body adds no EXTRA_TEXT.
        assertArrayEquals(new String[] {"a@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertFalse(mail.hasExtra(Intent.EXTRA_TEXT));

        // A value is everything after the first =, so subject=a=b gives a=b.
        assertEquals("a=b", UtilityAndroid.getParams("mail://send?subject=a=b&body=").get("subject"));
    }

    @Test
    public void openLineSharesWhenInstalledElseToasts() throws InterruptedException {
        AppActivity activity = start();
        final RuntimeException[] thrown = new RuntimeException[1];
        // openLine runs on a thread other than the main one; any exception there is caught and
        // checked below.
        Thread gameThread = new Thread(new Runnable() {
            public void run() {
                try {
                    UtilityAndroid.openLine("line://share?text=hello");
                } catch (RuntimeException e) {
                    thrown[0] = e;
                }
            }
        });
        gameThread.start();
        gameThread.join();
        // The toast is posted to the main looper, so it appears only after idle.
        idle();
        assertNull(thrown[0]);
        assertEquals("LINE is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        PackageInfo line = new PackageInfo();
        line.packageName = "jp.naver.line.android";
        // Installing a package named jp.naver.line.android makes LINE count as installed.
        shadowOf(activity.getPackageManager()).installPackage(line);
        UtilityAndroid.openLine("line://share?text=hello");
        assertEquals("line://msg/text/hello", shadowOf(activity).getNextStartedActivity().getDataString());
        UtilityAndroid.openLine("line://share?text=100%25%20off%3F%20%23sale");
        assertEquals("line://msg/text/100%25%20off%3F%20%23sale", shadowOf(activity).getNextStartedActivity().getDataString());
        UtilityAndroid.openLine("line://share?text=");
        // Empty text gives just the bare path.
        assertEquals("line://msg/text/", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void vibrationReachesTheVibrator() {
        AppActivity activity = start();
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        UtilityAndroid.vibrate(200);
        assertEquals(200, vibrator.getMilliseconds());
        UtilityAndroid.vibrateWithPattern(new long[] {0, 100, 50, 100}, -1);
        assertArrayEquals(new long[] {0, 100, 50, 100}, vibrator.getPattern());
        // -1 means the pattern plays once without repeating.
        assertEquals(-1, vibrator.getRepeat());
        UtilityAndroid.cancelVibrate();
        assertTrue(vibrator.isCancelled());
    }
}
