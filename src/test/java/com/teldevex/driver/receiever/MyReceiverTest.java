/*
 * Drives the app's push handling in Robolectric by sending the push SDK's broadcasts and checking
 * what the app does with them. The push helper builds a broadcast with a title, an alert, a JSON
 * extra holding the type and a notification id, then drains the main looper so handling is
 * finished before any assertion. The tests check the posted notification, the navigation id kept
 * in SPUtil, the EventBus events and the activity started for an opened push. Shared singleton
 * state, meaning the default EventBus and the SDK_INT field, is undone in finally blocks so it
 * cannot leak into other tests.
 */
package com.teldevex.driver.receiever;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.teldevex.common.event.EventMessage;
import com.teldevex.common.event.EventType;
import com.teldevex.common.utils.SPUtil;
import com.teldevex.driver.AppTestRunner;
import com.teldevex.driver.main.MainActivityNew;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(AppTestRunner.class)
public class MyReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** The push SDK's broadcast of a push with the given extras type and notification id. */
    private void push(String action, String type, int id) {
        // Category and package are both set to the app's own package, so only the app's receivers
        // for this action get the broadcast.
        app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "新运单")
                .putExtra("cn.jpush.android.ALERT", "您有一条新的运单")
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":\"" + type + "\"}")
                .putExtra("cn.jpush.android.NOTIFICATION_ID", id));
        // sendBroadcast only queues delivery, and idling the main looper runs the receivers now,
        // so callers can assert as soon as push returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int recorded() {
        // Reads the navigation id the app stored; the default 0 means nothing has been recorded
        // yet.
        return (int) SPUtil.get(app, "key_navigation_id", 0);
    }

    /**
     * Records the type of every EventMessage posted on the default bus while it is registered, so
     * each test must unregister it.
     */
    public static class Events {
        final List<Integer> types = new ArrayList<>();

        @Subscribe
        public void on(EventMessage m) {
            types.add(m.getType());
        }
    }

    @Test
    public void aPushPostsANotificationWhoseTapOpensHomeWithItsTypeAndIsRecordedUnless01() {
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "02", 5);
        Notification n = shadowOf(nm).getNotification(5);
        // The notification uses a channel whose id is the package name and whose name is "消息通知".
        assertEquals(app.getPackageName(), n.getChannelId());
        assertEquals("消息通知", nm.getNotificationChannel(app.getPackageName()).getName());
        assertEquals("新运单", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("您有一条新的运单", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // getSavedIntent exposes the Intent wrapped by the notification's PendingIntent, so its
        // target and extras can be checked.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivityNew.class.getName(), tap.getComponent().getClassName());
        assertEquals("02", tap.getStringExtra("key_push_type"));
        // The stored navigation id is the notification id of the non-01 push, here 5.
        assertEquals(5, recorded());
        // an order push (type 01) is not recorded for navigation
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "01", 6);
        assertEquals("01", shadowOf(shadowOf(nm).getNotification(6).contentIntent).getSavedIntent().getStringExtra("key_push_type"));
        assertEquals(5, recorded());
        // the earlier notification's tap keeps its own type
        assertEquals("02", shadowOf(shadowOf(nm).getNotification(5).contentIntent).getSavedIntent().getStringExtra("key_push_type"));
    }

    @Test
    public void onAndroid8TooAPushOtherThan01RefreshesTheTripsAndAnOpenedOneOpensHome() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "02", 5);
            push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "01", 6);
            // Two pushes give only one event: the 02 push posts TYPE_NAVIGATION_CHANGE and the 01
            // push posts nothing.
            assertEquals(1, events.types.size());
            assertEquals(EventType.TYPE_NAVIGATION_CHANGE, (int) events.types.get(0));
            push("cn.jpush.android.intent.NOTIFICATION_OPENED", "03", 7);
            assertNull(shadowOf(nm).getNotification(7));
            Intent open = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivityNew.class.getName() + " 03", open.getComponent().getClassName() + " " + open.getStringExtra("key_push_type"));
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void olderSdksRecordPostAndOpenAsWritten() {
        int sdk = Build.VERSION.SDK_INT;
        Events events = new Events();
        EventBus.getDefault().register(events);
        // N_MR1 is API 25, below Android 8, so the paths without notification channels run.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "02", 5);
            push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "01", 6);
            assertEquals(5, recorded());
            assertEquals(1, events.types.size());
            assertEquals(EventType.TYPE_NAVIGATION_CHANGE, (int) events.types.get(0));
            // At this SDK level nothing is posted through NotificationManager, yet the id is still
            // recorded and the event still posted.
            assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
            push("cn.jpush.android.intent.NOTIFICATION_OPENED", "03", 5);
            Intent open = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivityNew.class.getName(), open.getComponent().getClassName());
            assertEquals("03", open.getStringExtra("key_push_type"));
            // Starting an activity from a non-activity context, such as a receiver's, requires
            // NEW_TASK.
            assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        } finally {
            // Restores the real SDK level even when an assertion has failed, so later tests see
            // the real value.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            EventBus.getDefault().unregister(events);
        }
    }
}
