package com.welbeTra.assistivetouch.screens;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.welbetra.assistivetouch.R;

import app.menu.actions.BrightnessChangeListener;

/**
 * A seek bar whose moves write the system screen brightness through BrightnessChangeListener.
 * Without the write-settings grant the settings page for this app opens instead.
 */
public class FrontLight extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())));
            finish();
            return;
        }
        setContentView(R.layout.activity_front_light);
        SeekBar seekBar = findViewById(R.id.seekbar_front_light);
        seekBar.setMax(255);
        seekBar.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255));
        seekBar.setOnSeekBarChangeListener(new BrightnessChangeListener(this));
    }
}
