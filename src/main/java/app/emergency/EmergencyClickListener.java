/*
 * One listener class serves five buttons of EmergencyFragment. The id given at construction picks
 * the action: 0 toggles the torch, 1 toggles a looping siren, 2 places the emergency call, 3 sends
 * the SMS alert with location, and any other id sends the text alert. Every piece of state it
 * touches, including the torch flag, the media player and the saved volume, lives on the fragment,
 * so it survives between clicks and onStop can reach it. Actions that need permissions either run
 * at once or request them. EmergencyFragment.onRequestPermissionsResult then handles the result by
 * its request code.
 */
package app.emergency;

import android.hardware.camera2.CameraAccessException;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

public final class EmergencyClickListener implements View.OnClickListener {
    /**
     * Values 0 to 3 pick a case, and any other value, such as the 4 the fragment uses, falls to
     * default.
     */
    public final int id;
    public final EmergencyFragment outer;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        boolean torchState;
        switch (this.id) {
            case 0:
                EmergencyFragment emergencyFragment = this.outer;
                // Without a flash, the click only shows a warning toast.
                if (emergencyFragment.requireActivity().getPackageManager().hasSystemFeature("android.hardware.camera.flash")) {
                    try {
                        // torchOn is changed only after setTorchMode returns, so on
                        // CameraAccessException the flag keeps its old value.
                        if (emergencyFragment.torchOn) {
                            emergencyFragment.cameraManager.setTorchMode(emergencyFragment.cameraId, false);
                            torchState = false;
                        } else {
                            emergencyFragment.cameraManager.setTorchMode(emergencyFragment.cameraId, true);
                            torchState = true;
                        }
                        emergencyFragment.torchOn = torchState;
                        return;
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                Toast.makeText(emergencyFragment.requireActivity(), emergencyFragment.requireActivity().getResources().getString(R.string.warn_no_flashlight), Toast.LENGTH_SHORT).show();
                return;
            case 1:
                EmergencyFragment alarmFragment = this.outer;
                try {
                    AudioManager audioManager = (AudioManager) alarmFragment.requireActivity().getSystemService("audio");
                    MediaPlayer mediaPlayer = alarmFragment.alarmPlayer;
                    // A playing siren means this click stops it and puts the music stream volume
                    // back.
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        // Stream 3 is STREAM_MUSIC, and flag 0 changes the volume without showing
                        // volume UI.
                        audioManager.setStreamVolume(3, alarmFragment.savedVolume, 0);
                        alarmFragment.alarmPlayer.stop();
                        return;
                    }
                    // The current volume is saved before raising it so stopping can restore it.
                    // For example, volume 7 of 15 is saved, raised to 15, then set back to 7 on
                    // stop.
                    alarmFragment.savedVolume = audioManager.getStreamVolume(3);
                    audioManager.setStreamVolume(3, audioManager.getStreamMaxVolume(3), 0);
                    // A new player is created on every start because a stopped MediaPlayer cannot
                    // be started again without preparing it.
                    // The stopped one is released first.
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    // create returns a prepared player, and looping keeps the siren going until
                    // this click or onStop stops it.
                    alarmFragment.alarmPlayer = MediaPlayer.create(alarmFragment.requireActivity(), R.raw.siren);
                    alarmFragment.alarmPlayer.setLooping(true);
                    alarmFragment.alarmPlayer.start();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 2:
                EmergencyFragment callFragment = this.outer;
                // 0 means granted. Otherwise request code 5 is used, which the fragment's result
                // handler maps to makeCall.
                if (ContextCompat.checkSelfPermission(callFragment.requireActivity(), "android.permission.CALL_PHONE") == 0) {
                    callFragment.makeCall();
                    return;
                } else {
                    callFragment.requestPermissions(new String[]{"android.permission.CALL_PHONE"}, 5);
                    return;
                }
            case 3:
                // true selects the alert text that carries the location wording.
                EmergencyFragment.requestSmsAlert(this.outer, true);
                return;
            // Covers id 4, the plain text alert.
            default:
                EmergencyFragment.requestSmsAlert(this.outer, false);
                return;
        }
    }

    public EmergencyClickListener(EmergencyFragment emergencyFragment, int id) {
        this.id = id;
        this.outer = emergencyFragment;
    }
}
