/*
 * Drives the app's Firebase messaging service under Robolectric and checks the notifications it
 * posts, the screens those notifications open and the notification flag read through
 * LoggerDbManager. push hands a RemoteMessage to a new service instance and reads back what the
 * shadow notification manager recorded, and openFrom follows a notification's stored intent
 * through the inherited open. The tests show that a message from /topics/lottoapp sets the flag to
 * "1" and points at SplashAdvanced, while a /topics/news message leaves the flag null and opens
 * NotificationActivity. A later dashboard visit then lets ServiceNotification post a prize-list
 * reminder, which resets the flag to "0".
 */
package app.royalwin.lotto.diamond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import logger.util.ServiceNotification;

import notifications.MyFirebaseMessagingService;

import offline.db.manage.LoggerDbManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

public class NotificationsTest extends AppTest {

    /**
     * Returns the first recorded notification, so it assumes the message posted at least one; with
     * none, get(0) throws IndexOutOfBoundsException.
     */
    private Notification push(String from, String title, String body) {
        Bundle message = new Bundle();
        message.putString("from", from);
        message.putString("title", title);
        message.putString("body", body);
        // Each call builds and creates a fresh service, so no service state carries from one push
        // to the next within a test.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(message));
        return notifications().getAllNotifications().get(0);
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private Activity openFrom(Notification notification) throws Exception {
        // getSavedIntent unwraps the Intent held by the notification's PendingIntent, which the
        // inherited open then starts as an activity.
        return open(shadowOf(notification.contentIntent).getSavedIntent());
    }

    @Test
    public void pushMessageFromResultsTopicOpensSplashAndSetsFlag() throws Exception {
        Notification notification = push("/topics/lottoapp", "Result Published", "Draw W-701 is out");
        assertEquals("Result Published", shadowOf(notification).getContentTitle());
        assertEquals("Draw W-701 is out", shadowOf(notification).getContentText());
        assertEquals("abc.activities.SplashAdvanced", shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("1", LoggerDbManager.getNotificationBoolean(app));
    }

    @Test
    public void notificationScreenShowsMessageAndOpensApp() throws Exception {
        Notification notification = push("/topics/news", "Holiday", "No draw on Friday");
        // A news-topic message leaves the flag unset, unlike the results topic in the first test.
        assertEquals(null, LoggerDbManager.getNotificationBoolean(app));
        Activity screen = openFrom(notification);
        assertEquals("Holiday", ((TextView) screen.findViewById(R.id.txtNotificationHead)).getText().toString());
        assertEquals("No draw on Friday", ((TextView) screen.findViewById(R.id.txtNotificationMessage)).getText().toString());
        ((notifications.NotificationActivity) screen).onClickOpenApplication(null);
        assertEquals("abc.activities.SplashAdvanced", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void resultsMessageRemindsToAddPrizeListOnNextDashboard() throws Exception {
        push("/topics/lottoapp", "Result Published", "Draw W-701 is out");
        next(launch());
        startService(ServiceNotification.class);
        // getNotification(0) looks the reminder up by notification id 0, not by list position as
        // push does.
        Notification reminder = notifications().getNotification(0);
        assertEquals("Please Add The Prize List", shadowOf(reminder).getContentText());
        // The reminder flow has changed the flag from the "1" set by the push to "0".
        assertEquals("0", LoggerDbManager.getNotificationBoolean(app));
        Activity main = openFrom(reminder);
        assertEquals("abc.activities.SplashAdvanced", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
