/*
 * Turns an alarm broadcast into a notification titled with the app's label and posted under the
 * intent's id, on a channel from Android 8.0 (API 26) on.
 */
package jp.co.obraria.android.conanmysterytown;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Shows the local notification that AppActivity.showLocalNotification scheduled. The extras are
 * "notification_id" and "message"; tapping the notification opens AppActivity.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {
    static final String CHANNEL_ID = "local_notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without this extra posts under id 0, so such notifications replace one
        // another.
        int notifyID = intent.getIntExtra("notification_id", 0);
        String message = intent.getStringExtra("message");
        CharSequence title = context.getApplicationInfo().loadLabel(context.getPackageManager());
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // タップでアプリを開く
        Intent open = new Intent(context, AppActivity.class);
        // The request code is the notification id, so each id gets its own PendingIntent;
        // FLAG_UPDATE_CURRENT reuses a matching one with the new intent's extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notifyID, open, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists adds no second one, so this runs on every
            // broadcast.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        }
        else {
            builder = new Notification.Builder(context);
        }
        builder.setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        nm.notify(notifyID, builder.build());
    }
}
