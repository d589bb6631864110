/*
 * Tests how MainActivity starts. Contacts saved in its preferences load into ContactStore, and the
 * back key does not finish the activity. When location is granted the emergency tab shows at once,
 * otherwise only after the answer to request 1, and each tab selection shows its fragment.
 */
package com.sytara.guvendesin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.emergency.ContactPickerFragment;
import app.emergency.ContactStore;
import app.emergency.EmergencyFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String LOCATION = "android.permission.ACCESS_FINE_LOCATION";

    private static Object shown(MainActivity main) {
        // Fragment transactions commit later on the main looper, so idling comes before reading
        // the container.
        shadowOf(Looper.getMainLooper()).idle();
        return main.fragmentManager.findFragmentById(R.id.fragment_container);
    }

    @Test
    public void mergesSavedContactsAndSwallowsTheBackKey() {
        Application app = Phone.setUp(LOCATION);
        // Activity.getPreferences reads the file named after the activity's class, so these sets
        // are what MainActivity finds at launch.
        app.getSharedPreferences("MainActivity", 0).edit()
                .putStringSet("contactListName", new HashSet<>(Arrays.asList("Ayse")))
                .putStringSet("contactListPhone", new HashSet<>(Arrays.asList("5551234"))).commit();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // One saved name and one saved number become single-element lists in ContactStore.
        assertEquals(Arrays.asList("Ayse"), ContactStore.selectedNames);
        assertEquals(Arrays.asList("5551234"), ContactStore.selectedPhones);
        // Pressing back should leave the activity running.
        main.onBackPressed();
        assertFalse(main.isFinishing());
    }

    @Test
    public void withLocationTheEmergencyTabShowsAtOnce() {
        Phone.setUp(LOCATION);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(R.id.navigation_emergency, main.bottomNavigationView.getSelectedItemId());
        assertTrue(shown(main) instanceof EmergencyFragment);
    }

    @Test
    public void withoutLocationTheTabWaitsForTheAnswerToCode1() {
        Phone.setUp();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Without location, the activity asks for ACCESS_FINE_LOCATION alone with code 1 and
        // leaves the container empty.
        assertEquals(1, request.requestCode);
        assertEquals(Arrays.asList(LOCATION), Arrays.asList(request.requestedPermissions));
        assertEquals(null, shown(main));
        // Answering is enough for the emergency tab to appear, even when nothing is allowed.
        Phone.answer(main);
        assertTrue(shown(main) instanceof EmergencyFragment);
    }

    @Test
    public void tabsShowTheirFragments() {
        Phone.setUp(LOCATION);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Selecting an item in code fires the navigation listener just as a tap would.
        main.bottomNavigationView.setSelectedItemId(R.id.navigation_contacts);
        assertTrue(shown(main) instanceof ContactPickerFragment);
        main.bottomNavigationView.setSelectedItemId(R.id.navigation_emergency);
        assertTrue(shown(main) instanceof EmergencyFragment);
    }
}
