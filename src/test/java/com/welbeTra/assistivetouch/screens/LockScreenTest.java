/*
 * Drives device-admin activation through DeviceAdminActivity and then the service's lock action,
 * in two independent Robolectric tests. The first checks that the activation request names the
 * app's own receiver. It then simulates the user accepting by marking that receiver active in the
 * shadow policy manager before delivering RESULT_OK, and expects handleAction(1002) to lock the
 * device. The second runs the same action with no active admin and expects the permission dialog
 * with type 1 instead of a lock.
 */
package com.welbeTra.assistivetouch.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.welbeTra.assistivetouch.receivers.AssitiveTouchDeviceAdminReceiver;
import com.welbeTra.assistivetouch.services.EasyTouchService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Device admin activation, then the lock action (1002). */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    @Test
    public void activatedAdminLetsTheLockActionLock() {
        Activity activity = Robolectric.buildActivity(DeviceAdminActivity.class).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
        ComponentName admin = new ComponentName(activity, AssitiveTouchDeviceAdminReceiver.class);
        assertEquals(admin, request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        // The receiver named in the request must also be the first one the package declares for
        // the admin-enabled broadcast, so the manifest entry and the code agree.
        assertEquals(admin.getClassName(), activity.getPackageManager().queryBroadcastReceivers(
                new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setPackage(activity.getPackageName()), 0)
                .get(0).activityInfo.name);

        // The user accepts: the system activates the receiver and hands the result back.
        shadowOf((DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(admin);
        // setActiveAdmin runs first because the later lock call sees only the shadow's admin
        // state; delivering RESULT_OK by itself activates nothing.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());

        // The service is built only after activation, so its lock check reads the admin state set
        // above.
        EasyTouchService service = Robolectric.buildService(EasyTouchService.class).create().get();
        service.handleAction(1002);
        assertTrue(((KeyguardManager) service.getSystemService(Context.KEYGUARD_SERVICE)).isDeviceLocked());
    }

    @Test
    public void withoutAdminTheLockActionOpensThePermissionDialog() {
        EasyTouchService service = Robolectric.buildService(EasyTouchService.class).create().get();
        service.handleAction(1002);
        Intent dialog = shadowOf(service).getNextStartedActivity();
        assertEquals(PermissionDialogActivity.class.getName(), dialog.getComponent().getClassName());
        // Type 1 is the dialog type that OverlayScreensTest expects to lead to
        // DeviceAdminActivity.
        assertEquals(1, dialog.getIntExtra("PERMISSION_TYPE", 0));
        assertFalse(((KeyguardManager) service.getSystemService(Context.KEYGUARD_SERVICE)).isDeviceLocked());
    }
}
