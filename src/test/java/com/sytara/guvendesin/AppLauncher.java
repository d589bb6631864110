/*
 * Drives one app launch through Robolectric and prints a trace instead of asserting. It starts
 * SplashActivity with the launcher intent and waits until the activity either starts another
 * activity or asks for permissions. It grants whatever was asked, then builds the activity that
 * the splash screen started and prints what the main screen shows.
 */
package com.sytara.guvendesin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.emergency.ContactStore;

/**
 * Starts the app on Robolectric's device as Android's launcher does (a run, not a test):
 * mvn -q test -Dtest=AppLauncher. The device has a camera with a flash and a location fix; the
 * user allows what the splash screen asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void run() throws Exception {
        Phone.setUp();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName("com.sytara.guvendesin", SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ShadowActivity shadowSplash = shadowOf(splash);
        System.out.println("Showing: SplashActivity");
        // The splash timer sleeps on a real thread before it posts to the UI thread, so this keeps
        // idling the main looper until either event appears, for up to five seconds.
        Phone.waitFor(() -> shadowSplash.peekNextStartedActivity() != null || shadowSplash.getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowSplash.getLastRequestedPermission();
        if (request != null) {
            System.out.println("Asked for " + String.join(", ", request.requestedPermissions) + " (code " + request.requestCode + "): allowed");
            // Clears anything started before the answer, so the intent read below is the one sent
            // after the grant.
            shadowSplash.clearNextStartedActivities();
            Phone.answer(splash, request.requestedPermissions);
        }
        Intent next = shadowSplash.getNextStartedActivity();
        System.out.println("SplashActivity started " + next.getComponent().getShortClassName());
        // Robolectric only records started activities and does not launch them, so the recorded
        // intent is replayed into a MainActivity build.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Prints the selected tab's title, the class of the fragment in the container and the
        // location ContactStore holds after setup.
        System.out.println("Showing: MainActivity, tab "
                + main.bottomNavigationView.getMenu().findItem(main.bottomNavigationView.getSelectedItemId()).getTitle() + " ("
                + main.fragmentManager.findFragmentById(R.id.fragment_container).getClass().getSimpleName()
                + "), location " + ContactStore.latitude + "," + ContactStore.longitude);
    }
}
