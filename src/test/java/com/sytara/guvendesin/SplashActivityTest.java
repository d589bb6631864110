/*
 * Robolectric tests for SplashActivity covering four behaviours: the splash image follows the
 * device language, MainActivity opens after the pause, the four permissions are requested
 * together, and push auto-init is turned on with the token logged. Each test first calls
 * Phone.setUp, passing the permissions it needs. Tests that reach the splash timer poll with
 * Phone.waitFor and assert that the wait succeeded, so a timeout fails the test.
 */
package com.sytara.guvendesin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The order matters because one test compares this array with the splash's request as lists.
     */
    private static final String[] FOUR = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.SEND_SMS",
            "android.permission.READ_CONTACTS", "android.permission.CALL_PHONE"};

    /** Lets the splash timer end within the test: without grants, the splash asks for them. */
    private static void awaitTimer(SplashActivity activity) throws InterruptedException {
        assertTrue(Phone.waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null));
    }

    /**
     * Creates a new splash each call, so it reflects the qualifiers set just before, and returns
     * the drawable resource its image background was inflated from.
     */
    private static int splashImage() throws InterruptedException {
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        awaitTimer(activity);
        return shadowOf(activity.<ImageView>findViewById(R.id.splash_image).getBackground()).getCreatedFromResId();
    }

    @Test
    public void splashImageFollowsTheDeviceLanguage() throws Exception {
        Phone.setUp();
        RuntimeEnvironment.setQualifiers("tr");
        assertEquals(R.drawable.splash_tr, splashImage());
        // English has no drawable of its own here, so it falls back to splash_default.
        RuntimeEnvironment.setQualifiers("en");
        assertEquals(R.drawable.splash_default, splashImage());
    }

    @Test
    public void opensMainAfterThePauseWhenAllFourAreGranted() throws Exception {
        Phone.setUp(FOUR);
        ShadowActivity splash = shadowOf(Robolectric.setupActivity(SplashActivity.class));
        // Polls instead of checking at once, since Main only starts after the splash's pause.
        assertTrue(Phone.waitFor(() -> splash.peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), splash.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void asksForAllFourWithCode1AndOpensMainOnTheAnswer() throws Exception {
        Phone.setUp("android.permission.ACCESS_FINE_LOCATION");
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        ShadowActivity splash = shadowOf(activity);
        awaitTimer(activity);
        assertEquals(1, splash.getLastRequestedPermission().requestCode);
        assertEquals(Arrays.asList(FOUR), Arrays.asList(splash.getLastRequestedPermission().requestedPermissions));
        // Drops any starts recorded earlier, so the next started activity can only come from the
        // permission answer.
        splash.clearNextStartedActivities();
        Phone.answer(activity, FOUR[0]);
        Intent next = splash.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void turnsOnPushAutoInitAndLogsTheToken() throws Exception {
        Phone.setUp();
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        assertTrue(activity.getSharedPreferences("com.google.firebase.messaging", 0).getBoolean("auto_init", false));
        assertTrue(Phone.waitFor(() -> !ShadowLog.getLogsForTag("FirebaseToken").isEmpty()));
        // Read after the log appears, so the stored token is the one the log line reports.
        String token = activity.getSharedPreferences("com.google.firebase.messaging", 0).getString("token", null);
        assertEquals("Push token: " + token, ShadowLog.getLogsForTag("FirebaseToken").get(0).msg);
        awaitTimer(activity);
    }
}
