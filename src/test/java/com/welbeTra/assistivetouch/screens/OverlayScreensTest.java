/*
 * Checks three screens: PermissionDialogActivity, FrontLight and ScreenCaptureImageActivity. Each
 * test opens its activity through open, which runs the full setup lifecycle and then drains the
 * main looper, so posted dialogs and started activities exist before the asserts. Dialog buttons
 * are clicked on the dialog shown most recently, so each press applies to the activity opened just
 * before it. The screenshot test fakes the system's media projection with a dynamic proxy, so the
 * activity's start and stop calls go through the same callback path the platform uses.
 */
package com.welbeTra.assistivetouch.screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.SeekBar;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.menu.actions.StopProjectionTask;

import com.welbetra.assistivetouch.R;

/** The permission dialog, the front light and the screenshot screens. */
@RunWith(RobolectricTestRunner.class)
public class OverlayScreensTest {
    final android.app.Application app = RuntimeEnvironment.getApplication();

    /**
     * Idling after setup is needed because work posted during setup would otherwise not have run,
     * leaving getLatestDialog or getNextStartedActivity empty.
     */
    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * With types 1 and 2 the screen shows a dialog with buttons; with 1001, 1003 and 1004 it
     * requests a runtime permission directly, as the first test shows.
     */
    PermissionDialogActivity dialog(int type) {
        return open(PermissionDialogActivity.class,
                new Intent(app, PermissionDialogActivity.class).putExtra("PERMISSION_TYPE", type));
    }

    /**
     * This acts only on the dialog shown last, so callers must open the screen immediately before
     * pressing.
     */
    static void press(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void permissionDialogTypesLeadToTheirSettingsOrRequestsAndDismissalFinishes() {
        PermissionDialogActivity admin = dialog(1);
        press(R.id.btn_upgrade);
        assertEquals(DeviceAdminActivity.class.getName(), shadowOf(admin).getNextStartedActivity().getComponent().getClassName());
        assertTrue(admin.isFinishing());

        PermissionDialogActivity accessibility = dialog(2);
        press(R.id.btn_upgrade);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(accessibility).getNextStartedActivity().getAction());
        // Besides opening accessibility settings, the screen shows a toast; only the toast's
        // opening words are checked.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Turn on accessibility"));
        assertTrue(accessibility.isFinishing());

        PermissionDialogActivity cancelled = dialog(1);
        press(R.id.btn_cancel);
        assertTrue(cancelled.isFinishing());
        PermissionDialogActivity backed = dialog(2);
        // Back on the dialog must finish the activity just like cancel does, otherwise the host
        // activity would stay open with no dialog.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(backed.isFinishing());

        // types[i] pairs with permissions[i]. For example, 1003 must request only
        // WRITE_EXTERNAL_STORAGE and use 1003 as its request code.
        int[] types = {1001, 1003, 1004};
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE};
        for (int i = 0; i < types.length; i++) {
            PermissionDialogActivity request = dialog(types[i]);
            ShadowActivity.PermissionsRequest asked = shadowOf(request).getLastRequestedPermission();
            assertEquals(types[i], asked.requestCode);
            assertArrayEquals(new String[] {permissions[i]}, asked.requestedPermissions);
            // Granting on the shadow first keeps the activity's permission state consistent with
            // the grant result 0, which is PERMISSION_GRANTED, passed next.
            shadowOf(request).grantPermissions(permissions[i]);
            request.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0});
            assertTrue(request.isFinishing());
        }
    }

    @Test
    public void frontLightSeekBarWritesBrightnessAndNeedsWriteSettings() {
        // Before the app-op is denied, moving the bar to 42 is expected to write 42 straight into
        // the system SCREEN_BRIGHTNESS setting.
        FrontLight light = open(FrontLight.class, new Intent(app, FrontLight.class).putExtra("SOS", "F"));
        SeekBar bar = light.findViewById(R.id.seekbar_front_light);
        bar.setProgress(42);
        assertEquals(42, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));

        // Denying OP_WRITE_SETTINGS for this uid and package makes the next FrontLight open the
        // app's own write-settings page, with data "package:" plus the package name, and finish.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        FrontLight denied = open(FrontLight.class, new Intent(app, FrontLight.class));
        Intent page = shadowOf(denied).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, page.getAction());
        assertEquals("package:" + app.getPackageName(), page.getDataString());
        assertTrue(denied.isFinishing());
    }

    @Test
    public void screenshotAsksForCaptureCreatesTheCaptureDisplayAndStopsProjection() {
        // Storage permission is not granted yet, so the screen hands off to the permission dialog
        // with type 1003 and finishes instead of asking for capture.
        ScreenCaptureImageActivity denied = open(ScreenCaptureImageActivity.class, new Intent(app, ScreenCaptureImageActivity.class));
        assertEquals(1003, shadowOf(denied).getNextStartedActivity().getIntExtra("PERMISSION_TYPE", 0));
        assertTrue(denied.isFinishing());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ScreenCaptureImageActivity capture = open(ScreenCaptureImageActivity.class, new Intent(app, ScreenCaptureImageActivity.class));
        // With storage granted, the screen asks for capture by starting the platform's
        // screen-capture intent for a result.
        ShadowActivity.IntentForResult ask = shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(app.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent().getComponent(),
                ask.intent.getComponent());
        // The system's answer carries the projection binder; its stop() reports back through the
        // callback the projection registered, as the system does.
        IMediaProjectionCallback[] callback = new IMediaProjectionCallback[1];
        Binder binder = new Binder();
        // The proxy's "start" stores the callback the projection registers, and its "stop" calls
        // onStop on that callback. asBinder returns the binder, boolean methods return true, and
        // all other methods return null.
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[] {IMediaProjection.class}, (proxy, method, args) -> {
                    if (method.getName().equals("start")) {
                        callback[0] = (IMediaProjectionCallback) args[0];
                    } else if (method.getName().equals("stop")) {
                        callback[0].onStop();
                    }
                    return method.getName().equals("asBinder") ? binder : method.getReturnType() == boolean.class ? true : null;
                });
        // attachInterface makes queryLocalInterface on this binder return the proxy, so the
        // framework calls it in-process instead of through a remote transaction.
        binder.attachInterface(projection, IMediaProjection.class.getName());
        Intent answer = new Intent();
        answer.putExtra(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, binder);
        shadowOf(capture).receiveResult(ask.intent, Activity.RESULT_OK, answer);
        // mediaProjection is a static field, so it outlives this activity instance; the stop step
        // below must set it back to null.
        assertTrue(ScreenCaptureImageActivity.mediaProjection != null);

        DisplayManager displays = app.getSystemService(DisplayManager.class);
        // The newest display must be the capture display the activity created, named "screencap".
        assertEquals("screencap", displays.getDisplays()[displays.getDisplays().length - 1].getName());
        // Robolectric's ImageReader hands out images without pixel planes, so the frame that
        // saveImage copies can't be made here; the activity posts this task after saving it.
        new StopProjectionTask(capture).run();
        shadowOf(Looper.getMainLooper()).idle();
        // After the stop, the static field is null and only one display is left, so the virtual
        // display was released as well.
        assertEquals(null, ScreenCaptureImageActivity.mediaProjection);
        assertEquals(1, displays.getDisplays().length);
        assertTrue(capture.isFinishing());
    }
}
