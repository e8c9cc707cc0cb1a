/*
 * Counts each push broadcast as one unread system message and posts a notification whose tap opens
 * the main screen asking for system messages. start registers a single receiver on the application
 * context, so it keeps receiving after the calling screen is gone. onReceive bumps the shared
 * MessageUnread count before it builds the notification.
 */
package com.renvirio.transfer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.renvirio.transfer.model.MessageUnread;

/**
 * Receives the push messages that the push service broadcasts to the app. Each one counts as an
 * unread system message and posts a notification that opens the system messages.
 */
public class MyPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_MESSAGE = "com.renvirio.transfer.action.PUSH_MESSAGE";
    public static final String EXTRA_MESSAGE = "message";

    private static final String CHANNEL_ID = "system_messages";
    private static final int NOTIFICATION_ID = 1;

    /**
     * Set once by start and kept for the life of the process, so repeated start calls never
     * register a second receiver.
     */
    private static MyPushMessageReceiver sReceiver;

    public static synchronized void start(Context context) {
        if (sReceiver == null) {
            sReceiver = new MyPushMessageReceiver();
            context.getApplicationContext().registerReceiver(sReceiver, new IntentFilter(ACTION_PUSH_MESSAGE));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MessageUnread.getInstance(context).addSystemNum();

        Intent noticeIntent = new Intent(context, MainActivity.class);
        noticeIntent.putExtra(MainActivity.NOTICE_TYPE, MainActivity.NOTICE_SYSTEM_MESSAGE);
        // Needed because the activity is started from a notification, outside any activity's task.
        noticeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and refreshes its
        // extras on each push; FLAG_IMMUTABLE is the mutability flag that newer Android versions
        // require.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, noticeIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O on, a notification needs a channel; creating one with an existing ID
            // does not add a second channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.titlebar_system_messages), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(intent.getStringExtra(EXTRA_MESSAGE))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // The fixed ID 1 makes each push replace the previous notification instead of stacking.
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
