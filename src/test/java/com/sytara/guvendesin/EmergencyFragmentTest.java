/*
 * Tests the emergency tab's buttons on the device that Phone.setUp prepares. The torch toggles
 * camera 0's torch mode, the siren loops at maximum music volume and then restores the earlier
 * volume, the call button dials once CALL_PHONE is granted, and the two SMS layouts text the saved
 * numbers. open builds MainActivity and answers its location request when needed, so each test
 * starts with EmergencyFragment in the container. Permission answers go through answer, which also
 * checks the code the fragment asked with.
 */
package com.sytara.guvendesin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.SmsManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.emergency.ContactStore;
import app.emergency.EmergencyFragment;

@RunWith(RobolectricTestRunner.class)
public class EmergencyFragmentTest {
    private static final String LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    private static final String SMS = "android.permission.SEND_SMS";

    private MainActivity main;

    private EmergencyFragment open() {
        main = Robolectric.setupActivity(MainActivity.class);
        // Without location, MainActivity leaves the container empty until its own request is
        // answered. So an empty container means that request is pending, and answering it with
        // nothing allowed brings the tab up.
        if (main.fragmentManager.findFragmentById(R.id.fragment_container) == null) {
            Phone.answer(main);
        }
        return (EmergencyFragment) main.fragmentManager.findFragmentById(R.id.fragment_container);
    }

    /** Answers the fragment's permission request, checking its code. */
    private void answer(int code, String... allowed) {
        // The activity-level code carries the fragment's own code in its low 16 bits.
        assertEquals(code, Phone.answer(main, allowed).requestCode & 0xffff);
    }

    @Test
    public void torchTogglesTheFirstCameraOrWarnsWithoutFlash() {
        Application app = Phone.setUp(LOCATION);
        EmergencyFragment fragment = open();
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        fragment.torchButton.performClick();
        // Phone.setUp adds camera "0" with a flash, so the first click turns its torch on and the
        // second turns it off.
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        fragment.torchButton.performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));

        // With the flash feature removed, the button should warn instead of touching the camera.
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera.flash", false);
        fragment.torchButton.performClick();
        assertEquals(app.getString(R.string.warn_no_flashlight), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sirenLoopsAtFullVolumeUntilPressedAgainOrTheScreenStops() {
        Application app = Phone.setUp(LOCATION);
        // Registers a 1000 ms duration with no preparation delay for the siren resource, so
        // Robolectric's MediaPlayer can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.siren),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Volume 4 is the level the siren must restore afterwards. The maximum is read from the
        // device for comparison.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        EmergencyFragment fragment = open();

        fragment.sirenButton.performClick();
        assertTrue(fragment.alarmPlayer.isPlaying());
        assertTrue(fragment.alarmPlayer.isLooping());
        // Playing raises the music stream to its maximum, and the second click stops playback and
        // puts the volume back to 4.
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        fragment.sirenButton.performClick();
        assertFalse(fragment.alarmPlayer.isPlaying());
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        fragment.sirenButton.performClick();
        // The third click leaves the siren running. Switching tabs replaces the fragment, and
        // after idling, playback should have stopped and the volume should be back at 4.
        main.bottomNavigationView.setSelectedItemId(R.id.navigation_contacts);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragment.alarmPlayer.isPlaying());
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void callDialsTheEmergencyNumberOnceCallPhoneIsGranted() {
        Application app = Phone.setUp(LOCATION);
        EmergencyFragment fragment = open();
        fragment.callButton.performClick();
        // The call waits for CALL_PHONE. The answer to request 5 grants it, and the fragment
        // should then start ACTION_CALL to tel:112.
        answer(5, "android.permission.CALL_PHONE");
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:112", call.getDataString());

        // Once the permission is granted, a second click dials at once without another request.
        fragment.callButton.performClick();
        assertEquals("tel:112", shadowOf(app).getNextStartedActivity().getDataString());
    }

    private static String lastSms() {
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        // Clearing after each read means a later null shows that nothing was sent since the last
        // check.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        return sms == null ? null : sms.getDestinationAddress() + ": " + sms.getText();
    }

    @Test
    public void smsAlertsGoToEverySavedNumberWithTheMapLink() {
        Application app = Phone.setUp(LOCATION, SMS);
        EmergencyFragment fragment = open();
        // Two numbers are saved, and the shadow keeps only the last message, so the checks see the
        // send to 5552222.
        ContactStore.selectedPhones.addAll(Arrays.asList("5551111", "5552222"));
        // Each alert is expected to end with a map link built from the fix's latitude and
        // longitude.
        String link = "\nhttps://www.google.com/maps/place/" + Phone.LATITUDE + "," + Phone.LONGITUDE;
        fragment.locationSmsLayout.performClick();
        // The expected body is the alert_location text with %1 and %2 replaced by latitude and
        // longitude, followed by the link.
        assertEquals("5552222: " + app.getString(R.string.alert_location).replace("%1", "" + Phone.LATITUDE).replace("%2", "" + Phone.LONGITUDE) + link, lastSms());
        fragment.smsLayout.performClick();
        assertEquals("5552222: " + app.getString(R.string.alert_text).replace("%1", "" + Phone.LATITUDE).replace("%2", "" + Phone.LONGITUDE) + link, lastSms());
        // A successful send shows the send_sucess toast.
        assertEquals(app.getString(R.string.send_sucess), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsAlertsNeedSavedContactsAndALocation() {
        Application app = Phone.setUp(LOCATION, SMS);
        // Clearing the last known GPS fix leaves the fragment with no location.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        EmergencyFragment fragment = open();
        fragment.smsLayout.performClick();
        // The checks run in order. With no saved numbers, the first warning appears. Once a number
        // is saved, the missing location gives the second warning, and no message goes out in
        // either case.
        assertEquals(app.getString(R.string.warn_no_save_data), ShadowToast.getTextOfLatestToast());
        ContactStore.selectedPhones.add("5551111");
        fragment.smsLayout.performClick();
        assertEquals(app.getString(R.string.warn_no_location), ShadowToast.getTextOfLatestToast());
        assertEquals(null, lastSms());
    }

    @Test
    public void smsAlertAsksForSmsAndLocationThenSendsOnTheGrant() {
        // Nothing is granted, so SMS and location have to be requested before anything is sent.
        Application app = Phone.setUp();
        EmergencyFragment fragment = open();
        ContactStore.selectedPhones.add("5551111");
        fragment.locationSmsLayout.performClick();
        // Nothing is sent until the answer to request 3 allows both. The pending alert then goes
        // out once, with exactly one toast.
        assertEquals(null, lastSms());
        answer(3, SMS, LOCATION);
        assertTrue(lastSms().endsWith(Phone.LATITUDE + "," + Phone.LONGITUDE));
        assertEquals(1, ShadowToast.shownToastCount());

        // With SMS revoked and location still granted, smsLayout asks with code 4. After the
        // grant, the message goes to the saved number and the toast count rises to 2.
        shadowOf(app).denyPermissions(SMS);
        fragment.smsLayout.performClick();
        answer(4, SMS, LOCATION);
        assertTrue(lastSms().startsWith("5551111: "));
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
