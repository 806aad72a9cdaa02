/*
 * Checks AppActivity's behaviour under Robolectric: each test starts it through StartedAppTest,
 * then inspects views, dialogs, preferences, alarms, notifications and started intents, or the
 * INFO lines that native code and the libraries wrote to the log.
 */
package jp.co.obraria.android.conanmysterytown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

public class AppActivityTest extends StartedAppTest {

    @Test
    public void startShowsGameViewAndAgreementOnce() throws Exception {
        AppActivity activity = start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content view's first child is a layout whose own first child must be the game's GL
        // surface view.
        assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertNotNull(activity.getAssets().open("eula.html"));

        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(agreement.isShowing());
        WebView page = (WebView) shadowOf(agreement).getView();
        assertEquals("file:///android_asset/eula.html", shadowOf(page).getLastLoadedUrl());
        // Agreeing stores the agreed version, and idle runs what the click posted before the
        // activity is torn down and started again.
        agreement.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        controller.pause().stop().destroy();

        start();
        // The latest dialog is still the first one, so the second start showed no agreement
        // because the version was already stored.
        assertSame(agreement, ShadowAlertDialog.getLatestAlertDialog());
        List<String> push = logs("GCMUtilities");
        assertEquals(2, push.size());
        // Each start logs one registration line, and both carry the same id because it is kept in
        // preferences after the first run.
        assertEquals(push.get(0), push.get(1));
    }

    @Test
    public void serialLinkIsStoredAndSentOnlyAfterTheTutorial() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Cocos2dxPrefsFile", 0);
        start(serialLink("si=12&sc=ABCD"));
        // Before the tutorial is marked ended the link is ignored: nothing is stored and nothing
        // reaches native code.
        assertFalse(prefs.contains("si"));
        assertFalse(nativeLog().contains("sendSerialCode"));

        // commit writes synchronously, so the next start already reads isEndTutorial as true.
        prefs.edit().putBoolean("isEndTutorial", true).commit();
        start(serialLink("si=12&sc=ABCD"));
        assertEquals("12", prefs.getString("si", null));
        assertEquals("ABCD", prefs.getString("sc", null));
        // Exactly one native line means the earlier start sent nothing.
        assertEquals(Arrays.asList("sendSerialCode"), nativeLog());

        prefs.edit().remove("sc").commit();
        start(serialLink("si=13"));
        assertEquals("13", prefs.getString("si", null));
        // A link with only si overwrites si and, since sc was removed just before, shows that an
        // absent parameter is not written.
        assertFalse(prefs.contains("sc"));
    }

    private static Intent serialLink(String query) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("gamehost://serial?" + query));
    }

    @Test
    public void adTrackingIsOffUntilSetUp() {
        start();
        // Sent before setupAdSDK, so it must not appear in the log.
        AppActivity.sendAdTrackEvent("early");
        AppActivity.setupAdSDK(true);
        // Calling setup twice must not double the events: each of the two below is logged once.
        AppActivity.setupAdSDK(true);
        AppActivity.sendAdTrackEvent("abc123");
        AppActivity.sendAdPurchaseTrackEvent("def456", 480.0);
        assertEquals(Arrays.asList("production event abc123", "production event def456 revenue 480.0 JPY"),
                logs("Adjust"));
    }

    @Test
    public void localNotificationsAreScheduledShownAndCancelled() throws Exception {
        AppActivity activity = start();
        long now = System.currentTimeMillis();
        AppActivity.showLocalNotification("Your energy is full", 60, 7);
        AppActivity.showLocalNotification("Daily bonus", 120, 8);
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        ShadowAlarmManager.ScheduledAlarm first = scheduled.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, first.getType());
        // A delay of 60 seconds becomes 60000 ms from now, with one second allowed for the time
        // the test itself takes.
        assertEquals(now + 60000, first.getTriggerAtMs(), 1000);

        // the alarm fires: its broadcast reaches the receiver that the manifest declares
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
            // Exactly one receiver in the manifest must match the saved intent; the test then
            // calls it directly because the alarm never fires here.
            assertEquals(1, activity.getPackageManager().queryBroadcastReceivers(broadcast, 0).size());
            new LocalNotificationReceiver().onReceive(activity, broadcast);
        }
        ShadowNotificationManager shown = shadowOf(activity.getSystemService(NotificationManager.class));
        Notification notification = shown.getNotification(7);
        // Game is the label of the app under test, which the receiver uses as the title.
        assertEquals("Game", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your energy is full", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(AppActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("Daily bonus", shown.getNotification(8).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        AppActivity.cancelLocalNotification(7);
        assertEquals(1, alarms.getScheduledAlarms().size());
        // Cancelling 7 leaves only the alarm whose request code is 8, so the request code is the
        // notification id.
        assertEquals(8, shadowOf(alarms.getScheduledAlarms().get(0).operation).getRequestCode());
    }

    @Test
    public void appListShowsAndClosesOnPause() {
        AppActivity activity = start();
        activity.clickShowLauncher(null);
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("App list", shadowOf(list).getTitle().toString());
        assertTrue(list.isShowing());
        controller.pause();
        // Pausing the activity dismisses the open list.
        assertFalse(list.isShowing());

        UtilityAndroid.showAppListView();
        // The list can be opened again through UtilityAndroid after the pause.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void settingsOpenThisAppsNotificationSettings() {
        AppActivity activity = start();
        activity.clickSettings(null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started.getAction());
        assertEquals(activity.getPackageName(), started.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
