/*
 * Emergency screen with torch, siren, call and two SMS alert buttons wired to
 * EmergencyClickListener by id, plus a map. When the map is ready, the device's GPS location is
 * written to ContactStore. SMS alerts go to every phone in ContactStore.selectedPhones, and they
 * need both a chosen contact and a recorded location. Permission requests use codes 3, 4 and 5,
 * and onRequestPermissionsResult sends, calls, or asks for the map again so location tracking can
 * start. onStop ends a playing siren and restores the saved volume.
 */
package app.emergency;

import android.content.Intent;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import host.HostCallback;

public class EmergencyFragment extends Fragment implements OnMapReadyCallback {
    public CameraManager cameraManager;
    /**
     * First camera id reported by the camera manager. It stays null if listing the cameras throws.
     */
    public String cameraId;
    public Button callButton;
    public HostCallback mCallback;
    public RelativeLayout locationSmsLayout;
    public RelativeLayout smsLayout;
    public ImageButton sirenButton;
    public ImageButton torchButton;
    /**
     * Created and replaced by the siren click, and null until the first siren.
     */
    public MediaPlayer alarmPlayer;
    /**
     * Music stream volume from before the siren raised it, restored when the siren stops.
     */
    public int savedVolume;
    /**
     * Records what this code last set the torch to, not the hardware state.
     */
    public boolean torchOn = false;

    // Sends the alert if SMS and location are granted, otherwise asks for them (request code 3 or 4).
    public static void requestSmsAlert(EmergencyFragment emergencyFragment, boolean withLocation) {
        // Both permissions are required for both alerts, because both message forms include the
        // coordinates.
        if (ContextCompat.checkSelfPermission(emergencyFragment.requireActivity(), "android.permission.SEND_SMS") != 0 || ContextCompat.checkSelfPermission(emergencyFragment.requireActivity(), "android.permission.ACCESS_FINE_LOCATION") != 0) {
            if (withLocation) {
                emergencyFragment.requestPermissions(new String[]{"android.permission.SEND_SMS", "android.permission.ACCESS_FINE_LOCATION"}, 3);
                return;
            } else {
                emergencyFragment.requestPermissions(new String[]{"android.permission.SEND_SMS", "android.permission.ACCESS_FINE_LOCATION"}, 4);
                return;
            }
        }
        emergencyFragment.sendTextToContacts(withLocation);
    }

    public final void makeCall() {
        Intent intent = new Intent("android.intent.action.CALL");
        // ACTION_CALL dials the number from the string resource directly, which needs CALL_PHONE
        // granted.
        intent.setData(Uri.parse("tel:" + requireActivity().getResources().getString(R.string.emergency_num)));
        requireActivity().startActivity(intent);
    }

    public final void sendTextToContacts(boolean withLocation) {
        String message;
        SmsManager smsManager = SmsManager.getDefault();
        if (ContactStore.selectedPhones.size() == 0) {
            Toast.makeText(requireActivity(), requireActivity().getResources().getString(R.string.warn_no_save_data), Toast.LENGTH_SHORT).show();
            return;
        }
        // Empty strings mean no location fix has been recorded yet.
        if (ContactStore.latitude.equals("") || ContactStore.longitude.equals("")) {
            Toast.makeText(requireActivity(), requireActivity().getResources().getString(R.string.warn_no_location), Toast.LENGTH_SHORT).show();
            return;
        }
        // One message goes to each selected phone. The null intents mean no sent or delivery
        // reports are tracked.
        for (int i = 0; i < ContactStore.selectedPhones.size(); i++) {
            String phone = (String) ContactStore.selectedPhones.get(i);
            if (withLocation) {
                // Both templates take %1 as latitude and %2 as longitude. For example, latitude
                // "52.5" and longitude "13.4" give the filled text, a newline, then a maps place
                // link ending in 52.5,13.4.
                message = requireActivity().getResources().getString(R.string.alert_location).replace("%1", ContactStore.latitude).replace("%2", ContactStore.longitude);
            } else {
                message = requireActivity().getResources().getString(R.string.alert_text).replace("%1", ContactStore.latitude).replace("%2", ContactStore.longitude);
            }
            StringBuilder builder = new StringBuilder(message + "\nhttps://www.google.com/maps/place/");
            builder.append(ContactStore.latitude);
            builder.append(",");
            builder.append(ContactStore.longitude);
            smsManager.sendTextMessage(phone, null, builder.toString(), null, null);
        }
        // Shown once the messages are handed to SmsManager, not when they are delivered.
        Toast.makeText(requireActivity(), requireActivity().getResources().getString(R.string.send_sucess), Toast.LENGTH_SHORT).show();
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_emergency_alert, viewGroup, false);
        this.torchButton = (ImageButton) view.findViewById(R.id.emergency_torch);
        this.sirenButton = (ImageButton) view.findViewById(R.id.emergency_siren);
        this.callButton = (Button) view.findViewById(R.id.emergency_call);
        this.smsLayout = (RelativeLayout) view.findViewById(R.id.emergency_sms_layout);
        this.locationSmsLayout = (RelativeLayout) view.findViewById(R.id.emergency_location_sms_layout);
        this.torchButton.setOnClickListener(new EmergencyClickListener(this, 0));
        this.sirenButton.setOnClickListener(new EmergencyClickListener(this, 1));
        this.callButton.setOnClickListener(new EmergencyClickListener(this, 2));
        this.locationSmsLayout.setOnClickListener(new EmergencyClickListener(this, 3));
        this.smsLayout.setOnClickListener(new EmergencyClickListener(this, 4));
        CameraManager cameraManager = (CameraManager) requireActivity().getSystemService("camera");
        this.cameraManager = cameraManager;
        try {
            // The torch uses the first camera id in the list.
            this.cameraId = cameraManager.getCameraIdList()[0];
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_fragment)).getMapAsync(this);
        return view;
    }

    // Records the device's location in ContactStore: the last known fix now, later fixes as they come.
    @Override // com.google.android.gms.maps.OnMapReadyCallback
    public final void onMapReady(GoogleMap googleMap) {
        // Without fine location, tracking does not start here. After a grant,
        // onRequestPermissionsResult asks for the map again, so this method runs again.
        if (ContextCompat.checkSelfPermission(requireActivity(), "android.permission.ACCESS_FINE_LOCATION") != 0) {
            return;
        }
        googleMap.setMyLocationEnabled(true);
        LocationManager locationManager = (LocationManager) requireActivity().getSystemService("location");
        // The last GPS fix can be null, and then ContactStore stays empty until the first update
        // arrives.
        Location lastKnown = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (lastKnown != null) {
            recordLocation(lastKnown);
        }
        // With a minimum time and distance of 0, every GPS update overwrites the stored
        // coordinates.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, EmergencyFragment::recordLocation);
    }

    /**
     * Stores both coordinates as String.valueOf of the double, so 52.52 becomes "52.52".
     */
    private static void recordLocation(Location location) {
        ContactStore.latitude = String.valueOf(location.getLatitude());
        ContactStore.longitude = String.valueOf(location.getLongitude());
    }

    // Stops the siren and restores the saved volume.
    @Override // androidx.fragment.app.Fragment
    public final void onStop() {
        MediaPlayer mediaPlayer = this.alarmPlayer;
        // Only a playing siren is stopped. A stopped or null player is left as it is.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            ((AudioManager) requireActivity().getSystemService("audio")).setStreamVolume(3, this.savedVolume, 0);
            this.alarmPlayer.stop();
        }
        super.onStop();
    }

    // Request codes: 3 = alert with location, 4 = text alert, 5 = phone call.
    @Override // androidx.fragment.app.Fragment
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 3) {
            if (requestCode != 4) {
                // Code 5 places the call only when it is granted, and a denial does nothing.
                if (requestCode == 5 && grantResults.length > 0 && grantResults[0] == 0) {
                    makeCall();
                }
                return;
            }
            // Result index 0 is SEND_SMS and index 1 is ACCESS_FINE_LOCATION, the same order as
            // the array in requestSmsAlert.
            // The alert goes out once and only with SMS granted: here when location was refused,
            // else after the map is asked for the location.
            if (grantResults.length > 0 && grantResults[0] == 0 && (grantResults.length < 2 || grantResults[1] != 0)) {
                // Grants [0, -1] (SMS yes, location no) send here. Unless a fix was recorded
                // earlier, sendTextToContacts then stops at the no-location toast.
                sendTextToContacts(false);
            }
            if (grantResults.length > 1 && grantResults[1] == 0) {
                ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_fragment)).getMapAsync(this);
                if (grantResults[0] == 0) {
                    sendTextToContacts(false);
                }
                return;
            }
            return;
        }
        // Request code 3 sends the alert with location. The indexes match the code 4 branch.
        // So does the single send.
        if (grantResults.length > 0 && grantResults[0] == 0 && (grantResults.length < 2 || grantResults[1] != 0)) {
            sendTextToContacts(true);
        }
        // Grants [-1, 0] only start location tracking, and nothing is sent.
        if (grantResults.length > 1 && grantResults[1] == 0) {
            ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_fragment)).getMapAsync(this);
            if (grantResults[0] == 0) {
                sendTextToContacts(true);
            }
        }
    }
}
