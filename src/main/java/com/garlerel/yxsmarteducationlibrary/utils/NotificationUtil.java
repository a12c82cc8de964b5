/*
 * Builds and posts local notifications on one channel with id "1" and one notification id, so each
 * new notification replaces the one currently shown instead of stacking. On Android O and later,
 * every method that builds a notification first registers that channel, because a channel id
 * passed to the builder has no effect until the channel exists. showNotification posts a
 * notification that opens the given intent when tapped. getServiceNotification only builds a
 * silent notification and returns it without posting. clearAll removes every notification this app
 * has posted.
 */
package com.garlerel.yxsmarteducationlibrary.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.garlerel.yxteacher.jj.R;

import java.util.concurrent.atomic.AtomicInteger;

public final class NotificationUtil {
    /**
     * Shared by every notify call, so a second showNotification overwrites the first one on
     * screen.
     */
    private static final int NOTIFICATION_ID = 1; // 所有通知都使用这个id
    /**
     * Gives each PendingIntent its own request code (1, then 2, and so on). Otherwise, with
     * FLAG_UPDATE_CURRENT, intents that match apart from their extras would share one
     * PendingIntent, and older notifications would open with the newest extras.
     */
    private static AtomicInteger requestCode = new AtomicInteger(1);

    private NotificationUtil() {
        // cannot be instantiate.
    }

    public static void showNotification(Context context, String title, String content, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode.getAndIncrement(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Calling createNotificationChannel with an id that already exists creates no second
        // channel, so repeating this on every call is harmless.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel chan1 = new NotificationChannel("1", "Channel1", NotificationManager.IMPORTANCE_DEFAULT);
            chan1.setShowBadge(true);
            notificationManager.createNotificationChannel(chan1);
        }
        notificationManager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, "1")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setTicker(content)
                .setAutoCancel(true) // 设置点击后自动销毁
                .setDefaults(-1)
                .setWhen(System.currentTimeMillis())
                .build());
    }

    /**
     * Builds but does not post the notification; the caller decides how to show it.
     */
    public static Notification getServiceNotification(Context context, String title, String content) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel chan1 = new NotificationChannel("1", "Channel1", NotificationManager.IMPORTANCE_DEFAULT);
            chan1.setShowBadge(true);
            notificationManager.createNotificationChannel(chan1);
        }
        Notification notification = new NotificationCompat.Builder(context, "1")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setSound(null, -1)
                .setAutoCancel(true) // 设置点击后自动销毁
                .setWhen(System.currentTimeMillis())
                .build();

        return notification;
    }

    public static void clearAll(Context context) {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
    }
}
