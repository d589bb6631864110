/*
 * Unit tests for support classes, each built directly instead of through the app's screens. They
 * cover the priority mapping, NativeSessionProvider waiting on a DeferredComponent,
 * AnimatedContainer driven by an AnimationUpdateListener, and the ApiCompat notification channel
 * helpers.
 */
package com.sytara.guvendesin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.animation.ValueAnimator;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.google.android.datatransport.Priority;
import com.google.android.material.badge.BadgeDrawable;

import components.DeferredComponent;
import nativecrash.NativeSessionProvider;
import session.SessionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.priority.PriorityMapping;
import app.ui.AnimatedContainer;
import app.ui.AnimationUpdateListener;
import app.ui.ApiCompat;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    @Test
    public void priorityMappingRoundTripsAndRejectsUnknowns() {
        for (Priority priority : Priority.values()) {
            // Each Priority must come back unchanged after toValue and then fromValue.
            assertEquals(priority, PriorityMapping.fromValue(PriorityMapping.toValue(priority)));
        }
        // Value 3 has no Priority and should be rejected, and a null priority should fail with
        // IllegalStateException.
        assertThrows(IllegalArgumentException.class, () -> PriorityMapping.fromValue(3));
        assertThrows(IllegalStateException.class, () -> PriorityMapping.toValue(null));
    }

    @Test
    public void nativeSessionProviderWaitsForItsComponent() {
        DeferredComponent source = new DeferredComponent();
        NativeSessionProvider provider = new NativeSessionProvider(source);
        // Before its source provides anything, the provider returns the shared NO_OP session and
        // reports that it is neither ready nor holding the session.
        assertSame(NativeSessionProvider.NO_OP, provider.getSession("s1"));
        assertFalse(provider.isReady());
        assertFalse(provider.hasSession("s1"));
        // Level 2 is VERBOSE, so every log written under this tag is recorded for the count below.
        ShadowLog.setLoggable("FirebaseCrashlytics", 2);
        // Opening before the component arrives cannot reach it yet and has to wait on the source.
        provider.openDeferredSession("s1", 7L, new SessionInfo());

        NativeSessionProvider component = new NativeSessionProvider(new DeferredComponent());
        // provide runs the callbacks queued on source in the order they were added, and one of
        // them should make component the provider's delegate.
        source.provide(component);
        assertSame(component, provider.delegate.get());
        // The earlier open logged once on the provider, and once more where it reached the component.
        assertEquals(2, ShadowLog.getLogsForTag("FirebaseCrashlytics").size());
    }

    @Test
    public void animationScalesTheAnchorAndTheBadgeFollowsAVisibleAnchor() {
        Context context = Robolectric.setupActivity(MainActivity.class);
        View anchor = new View(context);
        BadgeDrawable badge = BadgeDrawable.create(context);
        // The container adds the anchor as its child and ties the badge's position to the anchor's
        // layout.
        AnimatedContainer container = new AnimatedContainer(context, anchor, badge);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new AnimationUpdateListener(container, 0.5f));
        animator.setCurrentFraction(0f);
        // At fraction 0 the anchor should be scaled to 0.4, and at fraction 1 to full size, which
        // shows that the update listener drives setAnimationProgress.
        assertEquals(0.4f, anchor.getScaleX(), 1e-6);
        animator.setCurrentFraction(1f);
        assertEquals(1f, anchor.getScaleY(), 1e-6);

        // Laying out an invisible anchor leaves the badge bounds empty. Once the anchor is
        // visible, the next layout gives the badge the anchor's 60 by 30 rectangle.
        anchor.setVisibility(View.INVISIBLE);
        anchor.layout(0, 0, 40, 20);
        assertEquals(new Rect(), badge.getBounds());
        anchor.setVisibility(View.VISIBLE);
        anchor.layout(0, 0, 60, 30);
        assertEquals(new Rect(0, 0, 60, 30), badge.getBounds());
    }

    @Test
    public void apiCompatChannelsAreFoundOnceRegistered() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Before registration no availability channel is found. After both are created, each
        // getter returns the channel with the name it was created with.
        assertNull(ApiCompat.getAvailabilityChannel(manager));
        manager.createNotificationChannel(ApiCompat.createAvailabilityChannel("Availability"));
        manager.createNotificationChannel(ApiCompat.createFcmFallbackChannel("Fallback"));
        assertEquals("Availability", ApiCompat.getAvailabilityChannel(manager).getName());
        assertEquals("Fallback", ApiCompat.getFcmFallbackChannel(manager).getName());
    }
}
