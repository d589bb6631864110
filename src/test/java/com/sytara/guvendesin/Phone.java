/*
 * Shared device setup for the Robolectric tests and AppLauncher. setUp gives the device a camera
 * with a flash, a GPS fix and the chosen permissions, and resets ContactStore's static state.
 * answer plays the user's reply to the last permission request, and waitFor pumps the main looper
 * while real threads run. setUp must run before an activity is built, since the app reads this
 * state when its screens start.
 */
package com.sytara.guvendesin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.firebase.provider.FirebaseInitProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import app.emergency.ContactStore;

/** Gives Robolectric's device what a phone has, for the tests and AppLauncher. */
final class Phone {
    /**
     * The fix that setUp installs. Tests compare SMS texts and links against these values.
     */
    static final double LATITUDE = 41.0082;
    static final double LONGITUDE = 28.9784;

    /** A camera "0" with a flash, a location fix, the granted permissions, no saved state. */
    static Application setUp(String... granted) {
        Application app = RuntimeEnvironment.getApplication();
        // Android creates the manifest's providers before any activity; Robolectric leaves that to us.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // Camera "0" with default characteristics is the one the torch test toggles.
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LATITUDE);
        fix.setLongitude(LONGITUDE);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Only the listed permissions are granted, so with no arguments every permission the app
        // checks stays denied.
        shadowOf(app).grantPermissions(granted);
        // ContactStore's fields are static and outlive each test, so they are reset here before
        // any activity reads them.
        ContactStore.selectedNames = new ArrayList();
        ContactStore.selectedPhones = new ArrayList();
        ContactStore.latitude = "";
        ContactStore.longitude = "";
        return app;
    }

    /** The user answers the activity's last permission request, allowing the given permissions. */
    static ShadowActivity.PermissionsRequest answer(Activity activity, String... allowed) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Grants in the shadow first, so permission checks the app makes inside its result
        // callback already see the new state.
        shadowOf(activity.getApplication()).grantPermissions(allowed);
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            // 0 means granted and -1 denied. For example, a request for SMS and location with only
            // SMS allowed gives [0, -1].
            results[i] = Arrays.asList(allowed).contains(request.requestedPermissions[i]) ? 0 : -1;
        }
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // Delivers the reply the way Android returns a permission request: as an activity result
        // under the request-permissions key with the original code, which the activity routes to
        // its permission callback.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer);
        // Idling runs any work the callback posted, such as fragment transactions, before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    /** Runs the main thread's work until the condition holds, for at most five seconds. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 100 rounds of 50 ms, about five seconds in all, and returns false if the
        // condition never held.
        for (int waited = 0; waited < 5000; waited += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // Sleeping in real time lets background threads, such as the splash timer, make
            // progress between idles.
            Thread.sleep(50);
        }
        return false;
    }
}
