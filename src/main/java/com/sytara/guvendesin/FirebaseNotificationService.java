/*
 * Turns the data payload of an incoming push message into a system notification that opens
 * MainActivity when tapped. The title and body come from the payload's "title" and "body" entries.
 * The notification plays the default notification sound and is dismissed when tapped. On Android O
 * and later, a channel set up through ApiCompat is registered with the NotificationManager before
 * the notification is posted.
 */
package com.sytara.guvendesin;

import app.ui.ApiCompat;

import messaging.PushMessage;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

import androidx.core.app.NotificationCompat;

public class FirebaseNotificationService extends FirebaseMessagingService {
    @Override
    public final void onMessageReceived(PushMessage message) {
        if (message.getData() != null) {
            Log.d("Firebase Service", "Message data payload: " + message.getData());
            // A missing key leaves title or body null, so the notification is still built, just
            // without that text.
            String title = message.getData().getOrDefault("title", null);
            String body = message.getData().getOrDefault("body", null);
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ONE_SHOT lets this intent fire only once, and FLAG_IMMUTABLE stops the receiver
            // from filling in or changing it.
            PendingIntent activity = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "GenelBildirim");
            builder.setSmallIcon(2131165308);
            builder.setContentTitle(title);
            builder.setContentText(body);
            builder.setAutoCancel(true);
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            builder.setSound(defaultUri);
            builder.setContentIntent(activity);
            NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
            // Notification channels exist only from Android O on, so this setup is skipped on
            // older devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = ApiCompat.createGeneralChannel();
                ApiCompat.enableLights(channel);
                ApiCompat.enableVibration(channel);
                ApiCompat.checkCanShowBadge(channel);
                ApiCompat.setHighImportance(channel);
                notificationManager.createNotificationChannel(channel);
            }
            // Every message is posted with id 0, so a new message replaces the notification still
            // on screen instead of adding a second one.
            notificationManager.notify(0, builder.build());
        }
    }
}
