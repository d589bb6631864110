package com.sytara.guvendesin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.SmsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.emergency.ContactStore;
import app.emergency.EmergencyFragment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EmergencyFragmentTest.SentMessages.class)
public class EmergencyFragmentTest {
    private static final String LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    private static final String SMS = "android.permission.SEND_SMS";

    /** Keeps every text sent, where Robolectric keeps only the last. */
    @Implements(SmsManager.class)
    public static class SentMessages extends ShadowSmsManager {
        static final List<String> SENT = new ArrayList<>();

        @Implementation
        @Override
        protected void sendTextMessage(String to, String service, String text, PendingIntent sent, PendingIntent delivered) {
            SENT.add(to + ": " + text);
        }
    }

    private MainActivity main;

    private EmergencyFragment open() {
        main = Robolectric.setupActivity(MainActivity.class);
        if (main.fragmentManager.findFragmentById(R.id.fragment_container) == null) {
            Phone.answer(main);
        }
        SentMessages.SENT.clear();
        return (EmergencyFragment) main.fragmentManager.findFragmentById(R.id.fragment_container);
    }

    /** Answers the fragment's permission request, checking its code. */
    private void answer(int code, String... allowed) {
        assertEquals(code, Phone.answer(main, allowed).requestCode & 0xffff);
    }

    @Test
    public void torchTogglesTheFirstCameraOrWarnsWithoutFlash() {
        Application app = Phone.setUp(true, LOCATION);
        EmergencyFragment fragment = open();
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        fragment.torchButton.performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        fragment.torchButton.performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));

        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera.flash", false);
        fragment.torchButton.performClick();
        assertEquals(app.getString(R.string.warn_no_flashlight), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sirenLoopsAtFullVolumeUntilPressedAgainOrTheScreenStops() {
        Application app = Phone.setUp(true, LOCATION);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.siren),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        EmergencyFragment fragment = open();

        fragment.sirenButton.performClick();
        assertTrue(fragment.alarmPlayer.isPlaying());
        assertTrue(fragment.alarmPlayer.isLooping());
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        fragment.sirenButton.performClick();
        assertFalse(fragment.alarmPlayer.isPlaying());
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        fragment.sirenButton.performClick();
        main.bottomNavigationView.setSelectedItemId(R.id.navigation_contacts);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragment.alarmPlayer.isPlaying());
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void callDialsTheEmergencyNumberOnceCallPhoneIsGranted() {
        Application app = Phone.setUp(true, LOCATION);
        EmergencyFragment fragment = open();
        fragment.callButton.performClick();
        answer(5, "android.permission.CALL_PHONE");
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:112", call.getDataString());

        fragment.callButton.performClick();
        assertEquals("tel:112", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void smsAlertsGoToEverySavedNumberWithTheMapLink() {
        Application app = Phone.setUp(true, LOCATION, SMS);
        EmergencyFragment fragment = open();
        ContactStore.selectedPhones.addAll(Arrays.asList("5551111", "5552222"));
        String link = "\nhttps://www.google.com/maps/place/" + Phone.LATITUDE + "," + Phone.LONGITUDE;
        String withLocation = app.getString(R.string.alert_location).replace("%1", "" + Phone.LATITUDE).replace("%2", "" + Phone.LONGITUDE);
        String text = app.getString(R.string.alert_text).replace("%1", "" + Phone.LATITUDE).replace("%2", "" + Phone.LONGITUDE);

        fragment.locationSmsLayout.performClick();
        assertEquals(Arrays.asList("5551111: " + withLocation + link, "5552222: " + withLocation + link), SentMessages.SENT);
        SentMessages.SENT.clear();
        fragment.smsLayout.performClick();
        assertEquals(Arrays.asList("5551111: " + text + link, "5552222: " + text + link), SentMessages.SENT);
        assertEquals(app.getString(R.string.send_sucess), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsAlertsNeedSavedContactsAndALocation() {
        Application app = Phone.setUp(true, LOCATION, SMS);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        EmergencyFragment fragment = open();
        fragment.smsLayout.performClick();
        assertEquals(app.getString(R.string.warn_no_save_data), ShadowToast.getTextOfLatestToast());
        ContactStore.selectedPhones.add("5551111");
        fragment.smsLayout.performClick();
        assertEquals(app.getString(R.string.warn_no_location), ShadowToast.getTextOfLatestToast());
        assertEquals(0, SentMessages.SENT.size());
    }

    @Test
    public void smsAlertAsksForSmsAndLocationThenSendsOnTheGrant() {
        Application app = Phone.setUp(true);
        EmergencyFragment fragment = open();
        ContactStore.selectedPhones.add("5551111");
        fragment.locationSmsLayout.performClick();
        assertEquals(0, SentMessages.SENT.size());
        answer(3, SMS, LOCATION);
        assertEquals(1, SentMessages.SENT.size());
        assertTrue(SentMessages.SENT.get(0).endsWith(Phone.LATITUDE + "," + Phone.LONGITUDE));

        shadowOf(app).denyPermissions(SMS);
        fragment.smsLayout.performClick();
        answer(4, SMS);
        assertEquals(2, SentMessages.SENT.size());
    }
}
