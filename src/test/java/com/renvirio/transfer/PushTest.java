/*
 * Drives the push path end to end under Robolectric. Two broadcasts raise the unread count and the
 * main screen's badge. Tapping the notification brings the running main screen back, which opens
 * the system messages and clears the count.
 */
package com.renvirio.transfer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renvirio.transfer.model.MessageUnread;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Resets the app's singletons so unread counts from other tests do not carry over.
        TestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void pushMessagesRaiseTheBadgeAndTheNotificationOpensSystemMessages() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TextView badge = (TextView) main.getActionBar().getCustomView().findViewById(R.id.tv_message_num);

        for (int i = 0; i < 2; i++) {
            app.sendBroadcast(new Intent(MyPushMessageReceiver.ACTION_PUSH_MESSAGE)
                    .putExtra(MyPushMessageReceiver.EXTRA_MESSAGE, "Your driver is waiting"));
            // Idling the main looper delivers each broadcast before the next is sent.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, MessageUnread.getInstance(app).getSystemNum());
        assertEquals("2", badge.getText().toString());

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // With the fixed notification ID there is a single entry, holding the last push.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Your driver is waiting", shadowOf(notification).getContentText());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.NOTICE_SYSTEM_MESSAGE, tap.getIntExtra(MainActivity.NOTICE_TYPE, -1));
        ActivityInfo info = app.getPackageManager().getActivityInfo(tap.getComponent(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);

        // Because MainActivity is singleTask, the tap reaches the running main screen as a new
        // intent, which this call imitates; main then starts the message list.
        controller.newIntent(tap);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SystemMessageListActivity.class.getName(), open.getComponent().getClassName());
        // Creating the message list screen is what clears the unread count.
        Robolectric.buildActivity(SystemMessageListActivity.class, open).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, MessageUnread.getInstance(app).getSystemNum());
        // The main screen's badge hides once the count is back to 0, without the main screen being
        // recreated.
        assertEquals(View.GONE, badge.getVisibility());
    }
}
