package app.assist.core.toggle;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import device.toggle.SystemScreen;

/**
 * Ringer mode and media volume. Sound modes are AudioManager ringer modes: 0 silent, 1 vibrate,
 * 2 normal.
 */
public class VolumeController {
    private static final String TAG = "VolumeController";

    private final Context context;
    private final AudioManager audioManager;

    public VolumeController(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Returns the current ringer mode (AudioManager.RINGER_MODE_*).
     */
    public int getSoundMode() {
        return audioManager.getRingerMode();
    }

    /**
     * Moves to the next ringer mode: normal, then vibrate, then silent, then normal again. From
     * Android 7.0, entering or leaving silent needs Do Not Disturb access; without it the access
     * settings screen opens and the mode stays as it was.
     */
    public void cycleSoundMode() {
        int next;
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_NORMAL:
                next = AudioManager.RINGER_MODE_VIBRATE;
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                next = AudioManager.RINGER_MODE_SILENT;
                break;
            default:
                next = AudioManager.RINGER_MODE_NORMAL;
                break;
        }
        try {
            audioManager.setRingerMode(next);
        } catch (SecurityException e) {
            Log.w(TAG, "Cannot change the ringer mode", e);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                SystemScreen.start(context, new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
            }
        }
    }

    /**
     * Raises the media volume one step and shows the system volume UI.
     */
    public void volumeUp() {
        changeMediaVolume(1);
    }

    /**
     * Lowers the media volume one step and shows the system volume UI.
     */
    public void volumeDown() {
        changeMediaVolume(-1);
    }

    private void changeMediaVolume(int delta) {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + delta;
        volume = Math.max(0, Math.min(max, volume));
        try {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
        } catch (SecurityException e) {
            Log.w(TAG, "Cannot change the media volume", e);
        }
    }
}
