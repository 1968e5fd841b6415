package com.welbeTra.assistivetouch.receivers;

import android.app.admin.DeviceAdminReceiver;

/**
 * This app's device admin component; its only policy (res/xml/device_admin.xml) is force-lock.
 */
public class AssitiveTouchDeviceAdminReceiver extends DeviceAdminReceiver {
}
