package com.sytara.guvendesin;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.q_2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import base.BaseActivity;

import java.util.HashSet;
import java.util.Set;

import navigation.NavigationItemListener;

import app.emergency.ContactStore;
import app.emergency.BackPressBlocker;

import content.PermissionHelper;

import support.PermissionRequester;

public class MainActivity extends BaseActivity {
    public BottomNavigationView bottomNavigationView;
    public q_2 fragmentManager;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131427356);

        FirebaseAnalytics.getInstance(this);

        BottomNavigationView navigationView = findViewById(2131230821);
        this.bottomNavigationView = navigationView;
        navigationView.setOnNavigationItemSelectedListener(new NavigationItemListener(this));

        // Saved contact names and phones are merged into the shared ContactStore sets on every
        // create.
        SharedPreferences preferences = getPreferences(0);
        // The non-null default keeps a first run without saved data from failing; the null checks
        // below are a second guard.
        Set<String> names = preferences.getStringSet("contactListName", new HashSet());
        Set<String> phones = preferences.getStringSet("contactListPhone", new HashSet());
        if (names != null) {
            ContactStore.selectedNames.addAll(names);
        }
        if (phones != null) {
            ContactStore.selectedPhones.addAll(phones);
        }
        getBackDispatcher().addCallback(this, new BackPressBlocker(true));

        // Zero is the granted result. With location granted the tab is selected at once; otherwise
        // it waits for the permission callback.
        if (PermissionHelper.checkSelfPermission(getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") == 0) {
            this.bottomNavigationView.setSelectedItemId(2131230822);
        } else {
                PermissionRequester.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        this.bottomNavigationView.setSelectedItemId(2131230822);
    }
}
