package com.garlerel.yxsmarteducationlibrary.utils;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.mvp.view.LoginActivity;
import com.garlerel.yxsmarteducationlibrary.main.newmessage.NewPushMessage;
import com.garlerel.yxteacher.jj.R;

import java.util.concurrent.atomic.AtomicInteger;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.litepal.crud.DataSupport;

/**
 * Posts a notification that carries the launcher badge count. Intents are handled one at a time on
 * the IntentService worker thread, so notificationId is only touched from there.
 */
public class BadgeIntentService extends IntentService {
    private static AtomicInteger requestCode = new AtomicInteger(1);
    private NotificationManager mNotificationManager;
    private int notificationId = 0;

    public BadgeIntentService() {
        super("BadgeIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs the service in the foreground for its whole life, using the channel "1"
        // notification from NotificationUtil. Id 258 is kept for this notification;
        // stopForeground(true) in onDestroy removes it.
        startForeground(258, NotificationUtil.getServiceNotification(this,
                "智慧教育", "service"));
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        mNotificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        super.onStart(intent, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // Extract the badge count from the intent
            int badgeCount = intent.getIntExtra("badgeCount", 0);
            // A missing, zero or negative count posts nothing and leaves the badge unchanged.
            if (badgeCount > 0) {
                // Create a new notification to increment the badge count
                if (mNotificationManager == null) {
                    return;
                }
                // Starts at 0 for each service instance, so each badge intent gets its own
                // notification (1, 2, ...) instead of replacing the previous one.
                notificationId ++;

                Intent notificationIntent = new Intent(getApplication(), LoginActivity.class);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Newest unread message for the current cloud and account. isRead is matched as
                // the string "0".
                NewPushMessage newPushMessage = DataSupport.where("cloudId = ? and accountId = ? and isRead = ?",
                        SharePreferencesManagers.INSTANCE.getCloudId(), String.valueOf(SharePreferencesManagers.INSTANCE.getCurrentAccountId()), "0").order("updateDatetime desc").findFirst(NewPushMessage.class);

                // Messages with an empty text show their content instead.
                if (newPushMessage != null && (newPushMessage.getText() == null || newPushMessage.getText().isEmpty())) {
                    newPushMessage.setText(newPushMessage.getContent());
                }
                // With no unread row, a generic entry is used. For example, badgeCount 3 gives the
                // text "3条消息".
                if (newPushMessage == null) {
                    newPushMessage = new NewPushMessage();
                    newPushMessage.setTitle("您当前有待办事项");
                    newPushMessage.setText(badgeCount + "条消息");
                }

                // A new request code on every call keeps each PendingIntent separate, so
                // FLAG_UPDATE_CURRENT does not overwrite an earlier one.
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), requestCode.getAndIncrement(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                Notification notification = new Notification.Builder(getApplicationContext())
                        .setContentTitle(newPushMessage.getTitle())
                        .setContentText(newPushMessage.getText())
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentIntent(pendingIntent)
                        .build();

                // The count is attached to the notification before it is posted, for launchers
                // that read the badge from notifications.
                ShortcutBadger.applyNotification(getApplicationContext(), notification,
                        badgeCount);
                mNotificationManager.notify(notificationId, notification);
            }
        }
    }
}
