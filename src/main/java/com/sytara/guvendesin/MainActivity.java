/*
 * Hosts the bottom navigation, whose item selections go to a NavigationItemListener that is given
 * this activity. At startup it fills ContactStore's selected names and phones from this activity's
 * saved preferences and registers a back-press callback. The location permission then decides the
 * path: if it is already granted, a fixed navigation item is selected at once. Otherwise the
 * permission is requested with code 1, and onRequestPermissionsResult selects that same item when
 * the answer arrives. The public fields are assigned in onCreate, so they are null until it runs.
 */
package com.sytara.guvendesin;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashSet;
import java.util.Set;

import navigation.NavigationItemListener;

import app.emergency.ContactStore;
import app.emergency.BackPressBlocker;

import androidx.core.content.ContextCompat;

import androidx.core.app.ActivityCompat;

public class MainActivity extends AppCompatActivity {
    public BottomNavigationView bottomNavigationView;
    public FragmentManager fragmentManager;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131427356);

        FirebaseAnalytics.getInstance(this);
        this.fragmentManager = getSupportFragmentManager();

        BottomNavigationView navigationView = findViewById(2131230821);
        this.bottomNavigationView = navigationView;
        navigationView.setOnNavigationItemSelectedListener(new NavigationItemListener(this));

        // Names and phones are kept as two separate string sets in this activity's private
        // preferences; on first launch a missing key yields the empty default, so nothing is
        // added.
        SharedPreferences preferences = getPreferences(0);
        Set<String> names = preferences.getStringSet("contactListName", new HashSet());
        Set<String> phones = preferences.getStringSet("contactListPhone", new HashSet());
        if (names != null) {
            ContactStore.selectedNames.addAll(names);
        }
        if (phones != null) {
            ContactStore.selectedPhones.addAll(phones);
        }
        // Passing this activity as the lifecycle owner ties the callback to it, so the callback is
        // removed when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressBlocker(true));

        // A result of 0 is PERMISSION_GRANTED; the request code 1 used below is the one
        // onRequestPermissionsResult checks for.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") == 0) {
            this.bottomNavigationView.setSelectedItemId(2131230822);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Only the answer to the location request (code 1) selects the tab; the fragments' own
        // requests reach them through super and leave the shown tab as it is.
        if (i == 1) {
            // iArr is not read, so the item is selected whether location was granted or denied.
            this.bottomNavigationView.setSelectedItemId(2131230822);
        }
    }
}
