/*
 * Starts the system prompt to activate AssitiveTouchDeviceAdminReceiver as a device admin and
 * finishes when any result comes back, whatever the request code or outcome.
 */
package com.welbeTra.assistivetouch.screens;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.welbeTra.assistivetouch.receivers.AssitiveTouchDeviceAdminReceiver;

/**
 * Asks the system to activate this app's device admin receiver, then closes.
 */
public class DeviceAdminActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(this, AssitiveTouchDeviceAdminReceiver.class));
        // Request code 1 is not checked when the result arrives.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }
}
