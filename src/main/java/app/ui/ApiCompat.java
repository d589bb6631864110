/*
 * Wraps single platform calls on notification channels, Configuration, Canvas and StrictMode in
 * static helpers, so callers reach these APIs through one class. Channels are identified by fixed
 * id strings. The availability channel is created at high importance, and the general and fcm
 * fallback channels at default importance. Each getter looks a channel up by the same id its
 * matching factory uses.
 */
package app.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.StrictMode;

public abstract class ApiCompat {
    public static NotificationChannel getAvailabilityChannel(NotificationManager nm) {
        return nm.getNotificationChannel("com.google.android.gms.availability");
    }

    public static NotificationChannel createAvailabilityChannel(String availabilityName) {
        return new NotificationChannel("com.google.android.gms.availability", availabilityName, NotificationManager.IMPORTANCE_HIGH);
    }

    public static void enableVibration(NotificationChannel ch) {
        ch.enableVibration(true);
    }

    public static void checkCanShowBadge(NotificationChannel ch) {
        ch.canShowBadge();
    }

    public static void setHighImportance(NotificationChannel ch) {
        ch.setImportance(NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel createGeneralChannel() {
        return new NotificationChannel("GenelBildirim", "GenelBildirimler", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannel getFcmFallbackChannel(NotificationManager nm) {
        return nm.getNotificationChannel("fcm_fallback_notification_channel");
    }

    public static NotificationChannel createFcmFallbackChannel(String name) {
        return new NotificationChannel("fcm_fallback_notification_channel", name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void enableLights(NotificationChannel ch) {
        ch.enableLights(true);
    }

    public static void setColorMode(Configuration config, int modeMask) {
        // Replaces the whole colorMode field with the given value instead of merging it into the
        // existing bits.
        config.colorMode = modeMask;
    }

    public static void clipOutBounds(Canvas canvas, RectF bounds) {
        // Removes the rectangle from the current clip, so later drawing on this canvas skips that
        // area.
        canvas.clipOutRect(bounds);
    }

    public static void enableUnbufferedIoDetection(StrictMode.ThreadPolicy.Builder policy) {
        policy.detectUnbufferedIo();
    }
}
