/*
 * Checks how FirebaseNotificationService turns an incoming messaging intent into a system
 * notification. A message whose extras carry a title and body posts one notification on the
 * GenelBildirim channel that opens MainActivity. A message with only a sender posts nothing.
 */
package com.sytara.guvendesin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirebaseNotificationServiceTest {
    private static NotificationManager deliver(Intent message) {
        // Creates the service and passes it the intent through startCommand, the path a messaging
        // event arrives by. The notification manager is then read back for inspection.
        Robolectric.buildService(FirebaseNotificationService.class, message).create().startCommand(0, 1);
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void aDataMessagePostsANotificationThatOpensMain() {
        NotificationManager manager = deliver(new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "sender").putExtra("title", "Deprem").putExtra("body", "Are you safe?"));
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("GenelBildirim", notification.getChannelId());
        assertEquals("Deprem", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Are you safe?", notification.extras.getString(Notification.EXTRA_TEXT));
        // The notification should cancel itself when tapped.
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
        // The content intent should wrap an intent aimed at MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aMessageWithoutDataShowsNothing() {
        assertEquals(0, shadowOf(deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "sender"))).size());
    }
}
