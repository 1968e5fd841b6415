/*
 * Writes a seek bar's position straight into the system screen brightness setting as the user
 * drags; the start and stop touch callbacks do nothing.
 */
package app.menu.actions;

import android.provider.Settings;
import android.util.Log;
import android.widget.SeekBar;

import com.welbeTra.assistivetouch.screens.FrontLight;

public class BrightnessChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final FrontLight light;

    /**
     * @param light The screen whose content resolver writes the brightness.
     */
    public BrightnessChangeListener(FrontLight light) {
        this.light = light;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is stored unscaled, so the bar's maximum decides the range written; writing
        // system settings needs the write-settings permission, and fromUser is not checked, so
        // changes made in code write too.
        Settings.System.putInt(light.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
        Log.v("1111", "enterrrr");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
