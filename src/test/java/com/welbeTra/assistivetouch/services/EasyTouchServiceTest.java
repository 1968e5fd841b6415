/*
 * Drives EasyTouchService under Robolectric and checks what it does to shadowed system services,
 * settings, started activities and the window list. Each test starts the service through start()
 * and then acts on it in one of three ways: touch events on the chat head, item clicks on the
 * panel grids, or handleAction ids called directly. Looper time moves only through idle(), while
 * taps() also sleeps for real between gestures. All tests share the application object with its
 * prefs and action lists, so setup the service must read at start, such as
 * placeDisplayAndSoundMode or the display table row, comes before start(). next() consumes
 * launched intents one at a time, so a trailing assertNull(next()) shows that nothing extra was
 * launched.
 */
package com.welbeTra.assistivetouch.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.app.*;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.*;
import android.view.*;
import android.widget.*;

import app.model.AppInfo;
import app.model.ShortcutItem;
import app.shortcut.defaults.DefaultShortcuts;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.sun.net.httpserver.HttpServer;
import com.welbeTra.assistivetouch.AssistiveTouchApplication;
import com.welbetra.assistivetouch.R;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

/** The overlay service from its intents, the chat head touched, the popup panel. */
@RunWith(RobolectricTestRunner.class)
public class EasyTouchServiceTest {
    /**
     * The Robolectric application is the app's own class, so tests read and write its prefs and
     * action lists directly.
     */
    final AssistiveTouchApplication app = (AssistiveTouchApplication) RuntimeEnvironment.getApplication();
    /**
     * Kept so that later steps can send another startCommand or destroy the same service instance.
     */
    ServiceController<EasyTouchService> controller;
    EasyTouchService service;

    void start(Intent intent) {
        // Set before create() so that the permission is already in place when the service starts
        // in the chained call below.
        ShadowSettings.setCanDrawOverlays(true);
        // create() runs first, then startCommand with flags 0 and startId 1; the stop step later
        // reuses this controller with startId 2.
        controller = Robolectric.buildService(EasyTouchService.class,
                intent.setAction("com.truiton.foregroundservice.action.startforeground")).create().startCommand(0, 1);
        // idle(0) runs the work that start posted to the main looper without moving the clock, so
        // the UI is settled before the test reads it.
        idle(0);
        service = controller.get();
    }

    Intent intent() {
        return new Intent(app, EasyTouchService.class);
    }

    List<View> windows() {
        // Lists the views currently added through the WindowManager; a removed chat head is absent
        // here, which is how tests see it hidden or restored.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
    }

    WindowManager.LayoutParams head() {
        // The chat head is an overlay window view, so its params carry the x, y, width, height and
        // alpha that the tests assert.
        return (WindowManager.LayoutParams) service.chatHeadImage.getLayoutParams();
    }

    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        service.chatHeadImage.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Taps are timed by the wall clock: a new gesture first waits out the 300 ms double-tap window. */
    void taps(int count, long thenMs) throws InterruptedException {
        Thread.sleep(350);
        for (int i = 0; i < count; i++) {
            // Tap i starts after i × 100 ms of looper time (0, 100, …), so a second tap lands well
            // inside the 300 ms window; down and up differ by only 5 px, so each counts as a tap,
            // not a drag.
            idle(i * 100);
            touch(MotionEvent.ACTION_DOWN, 300, 180);
            touch(MotionEvent.ACTION_UP, 305, 185);
        }
        // thenMs lets the caller stop just short of the window's end, as the single-tap check does
        // with 299 ms and then 1 ms more.
        idle(thenMs);
    }

    static void idle(long ms) {
        // idleFor advances the paused main looper's clock and runs every task due by then; 0 runs
        // only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void click(GridView grid, int position) {
        // The item id passed is the position; the 500 ms of looper time lets the click's posted
        // work finish before the asserts.
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle(500);
    }

    static String label(GridView grid, int position) {
        // getChildAt counts visible children, which equal adapter positions here because the grids
        // are never scrolled.
        return ((TextView) grid.getChildAt(position).findViewById(R.id.custom_button_layout_text)).getText().toString();
    }

    static int icon(GridView grid, int position) {
        ImageView image = grid.getChildAt(position).findViewById(R.id.custom_button_layout_img);
        // getCreatedFromResId gives the drawable resource the image was set from, so icons compare
        // as R.drawable ids.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    int sys(String name) {
        // The default of -1 marks a setting that was never written, which tells a missing write
        // apart from a written 0.
        return Settings.System.getInt(app.getContentResolver(), name, -1);
    }

    Intent next() {
        // Each call removes the intent it returns and gives null once none are left.
        return shadowOf(app).getNextStartedActivity();
    }

    boolean wifiOn() {
        return app.getSystemService(WifiManager.class).isWifiEnabled();
    }

    boolean torchOn() {
        // Camera "0" is the one that flashCameraAndPermission registers.
        return shadowOf(app.getSystemService(CameraManager.class)).getTorchMode("0");
    }

    void flashCameraAndPermission() {
        // Registers camera "0" with a flash unit and grants CAMERA, so that torch toggles reach
        // the camera manager.
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", flash);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    /** As panel settings would place them: display in main slot 0, sound mode in slot 8. */
    void placeDisplayAndSoundMode() {
        // loadSettings fills mainActions first, so the set() calls replace entries in the loaded
        // list; saveList then stores the changed layout under "list_main".
        app.loadSettings();
        app.mainActions.set(0, DefaultShortcuts.DISPLAY);
        app.mainActions.set(8, DefaultShortcuts.SOUND_MODE);
        app.saveList("list_main", app.mainActions);
    }

    @Test
    public void startShowsSizedFadedHeadAndNotificationAndStopRemovesIt() {
        // Size 30 and alpha 60 are expected to give a side of 0.8 × chathead_size and an alpha of
        // 0.7; these two numbers are the only points of the service's mapping that the test pins.
        app.prefs.setSize(30);
        app.prefs.setAlpha(60);
        // Gives the package manager an icon for the picked package, so the service's lookup of
        // that app succeeds.
        shadowOf(app.getPackageManager()).setApplicationIcon("com.example.mail", new ColorDrawable());
        AppInfo picked = new AppInfo();
        picked.name = "Mail";
        picked.packageName = "com.example.mail";
        // The add_app_key extra with pos 2 matches what the apps list receives when favourites
        // slot 2 is clicked in the panel test.
        start(intent().putExtra("add_app_key", picked).putExtra("pos", 2));

        int side = (int) (0.8f * app.getResources().getDimension(R.dimen.chathead_size));
        assertEquals(side, head().width);
        assertEquals(side, head().height);
        assertEquals(0.7f, head().alpha, 1e-6);
        // With no custom icon active, the head shows the theme_white drawable.
        assertEquals(R.drawable.theme_white, shadowOf(service.chatHeadImage.getDrawable()).getCreatedFromResId());
        assertEquals(101, shadowOf(service).getLastForegroundNotificationId());
        assertTrue((shadowOf(service).getLastForegroundNotification().flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The picked app lands in favourites slot 2, is saved, and the favourites grid shows.
        assertEquals(2000, app.favorActions.get(2).id);
        assertEquals("com.example.mail", app.favorActions.get(2).getPackageName());
        assertTrue(app.prefs.getActionData("list_favor").contains("com.example.mail"));
        assertEquals(View.VISIBLE, service.favoriteGrid.getVisibility());
        // The open panel keeps the chat head off the screen until it is dismissed.
        assertFalse(windows().contains(service.chatHeadImage));
        service.popupDialog.dismiss();
        idle(0);
        assertTrue(windows().contains(service.chatHeadImage));

        // The stop action is sent to the same controller with startId 2; isStoppedBySelf shows
        // that the service calls stopSelf for it.
        controller.withIntent(intent().setAction("com.truiton.foregroundservice.action.stopforeground")).startCommand(0, 2);
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The head only leaves the window list after destroy(), because Robolectric's stopSelf
        // records the call without running onDestroy.
        controller.destroy();
        assertFalse(windows().contains(service.chatHeadImage));
    }

    @Test
    public void customIconLoadsThroughGlide() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An in-memory 8×8 PNG serves as the icon body.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Served after the start, so the test sees the icon land before Glide's fade-in frame, which
        // Robolectric's animation runner can't run on a window's root view.
        CountDownLatch started = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                started.await();
            } catch (InterruptedException ignored) {
            }
            // The content length is the PNG's byte count; an interrupted wait still sends the
            // body.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";
            // Writes the custom-icon row straight into tbl_display before start: the "T" flag and
            // the same URL for main and sub.
            app.prefs.dbHelper.getWritableDatabase().execSQL(
                    "UPDATE tbl_display SET is_custom_active = ?, custom_main = ?, custom_sub = ?", new Object[] {"T", url, url});
            start(intent());
            started.countDown();
            // Polls for at most 200 × 25 ms = 5 s of wall time. Each pass runs no more than one
            // main-looper task, because Glide fetches on its own threads and posts the result to
            // the main thread.
            for (int i = 0; i < 200 && !(service.chatHeadImage.getDrawable() instanceof GlideDrawable); i++) {
                Thread.sleep(25);
                if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                    shadowOf(Looper.getMainLooper()).runOneTask();
                }
            }
            assertTrue(service.chatHeadImage.getDrawable() instanceof GlideDrawable);
        } finally {
            // Stopped in finally, so a failed assertion still frees the port.
            server.stop(0);
        }
    }

    @Test
    public void gesturesRunTheirActionsAndDragSnapsToEdgeThenFades() throws Exception {
        start(intent());
        // Single tap (1023): the panel opens once the 300 ms double-tap window has passed.
        taps(1, 299);
        // Released in the right half, the head rests on the right edge, whole on screen.
        assertEquals(service.screenWidth - head().width, head().x);
        // At 299 ms the panel is still closed, and one more millisecond reaches 300 ms and shows
        // it, so the single-tap action waits exactly the window.
        assertFalse(service.popupDialog.isShowing());
        idle(1);
        assertTrue(service.popupDialog.isShowing());
        service.popupDialog.dismiss();
        // Double tap (1019, camera): without the camera permission the type-1001 dialog, once.
        taps(2, 300);
        assertEquals(1001, next().getIntExtra("PERMISSION_TYPE", 0));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        taps(2, 300);
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, next().getAction());
        // Proves the double tap launched the camera once, without also running the single-tap
        // action.
        assertNull(next());
        // Long press (1021, screenshot) after 800 ms: without storage permission the type-1003
        // dialog; the release is no tap.
        touch(MotionEvent.ACTION_DOWN, 300, 180);
        // At 799 ms nothing has launched, and the long-press action fires at 800 ms.
        idle(799);
        assertNull(next());
        idle(1);
        touch(MotionEvent.ACTION_UP, 300, 180);
        // 400 ms passes the tap window, so a release counted as a tap would have launched
        // something, and the next assertion shows it did not.
        idle(400);
        assertEquals(1003, next().getIntExtra("PERMISSION_TYPE", 0));
        assertNull(next());

        // A drag in small moves follows the finger; released, it snaps to the nearest (left) edge.
        touch(MotionEvent.ACTION_DOWN, 310, 180);
        for (int i = 1; i <= 20; i++) {
            // Twenty moves of (−10, +6) from (310, 180) end at (110, 300); the head's x then
            // centres it on the finger: 110 − width / 2.
            touch(MotionEvent.ACTION_MOVE, 310 - 10 * i, 180 + 6 * i);
        }
        assertEquals(110 - head().width / 2, head().x);
        touch(MotionEvent.ACTION_UP, 110, 300);
        // x 110 lies in the left half, so the head snaps to 0; y becomes 300 − height.
        assertEquals(0, head().x);
        assertEquals(300 - head().height, head().y);
        assertEquals(1f, head().alpha, 0);
        // The alpha stays at 1 for 1999 ms and drops to 0.6 at the 2000 ms mark.
        idle(1999);
        assertEquals(1f, head().alpha, 0);
        idle(1);
        assertEquals(0.6f, head().alpha, 1e-6);

        // Saved shortcuts with their flags set run instead of the ids; a call needs CALL_PHONE.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com"));
        Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:123"));
        app.getPrefsHelper().saveSingleGestureActions(app, new ArrayList<>(Arrays.asList(
                new ShortcutItem(2020, true, "", "Web", AssistiveTouchApplication.Companion.encodeIntent(web)))));
        app.getPrefsHelper().saveDoubleGestureActions(app, new ArrayList<>(Arrays.asList(
                new ShortcutItem(2020, true, "", "Call", AssistiveTouchApplication.Companion.encodeIntent(call)))));
        app.getPrefsHelper().putBoolean("IS_SINGLE_GESTURE_SHORT_CUT", true);
        app.getPrefsHelper().putBoolean("IS_DOUBLE_GESTURE_SHORT_CUT", true);
        // Reloads the application's settings so that the new gesture choices take effect in the
        // running service.
        app.loadSettings();
        taps(1, 300);
        assertEquals(web.getData(), next().getData());
        taps(2, 300);
        assertEquals(1004, next().getIntExtra("PERMISSION_TYPE", 0));
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        taps(2, 300);
        assertEquals(call.getData(), next().getData());
        // The single tap ran the web shortcut instead of opening the panel, so the panel has
        // stayed closed since the earlier dismiss.
        assertFalse(service.popupDialog.isShowing());
    }

    @Test
    public void panelShowsGridsWithLiveStateAndItemsRunTheirActions() throws Exception {
        start(intent());
        taps(1, 300);
        assertTrue(service.popupDialog.isShowing());
        assertFalse(windows().contains(service.chatHeadImage));
        assertEquals("Lock", label(service.mainGrid, 1));
        assertEquals(R.drawable.ic_screen_lock_portrait_white, icon(service.mainGrid, 1));
        assertEquals(View.GONE, service.mainGrid.getChildAt(0).getVisibility());
        // Main slot 5 swaps the main grid for the settings grid.
        click(service.mainGrid, 5);
        assertEquals(View.GONE, service.mainGrid.getVisibility());
        assertEquals("Wi-Fi", label(service.settingGrid, 0));
        assertEquals(R.drawable.ic_signal_wifi_on_white, icon(service.settingGrid, 0));
        click(service.settingGrid, 0);
        // The first Wi-Fi click turns an enabled Wi-Fi off, and the icon switches to the grey off
        // drawable.
        assertEquals(R.drawable.ic_signal_wifi_off_grey, icon(service.settingGrid, 0));
        // Long click on bluetooth: its settings page, the panel closes and the chat head returns.
        service.settingGrid.getOnItemLongClickListener().onItemLongClick(service.settingGrid, null, 1, 1);
        idle(10);
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, next().getAction());
        assertFalse(service.popupDialog.isShowing());
        assertTrue(windows().contains(service.chatHeadImage));
        // Favourites: an add slot opens the apps list for that slot.
        taps(1, 300);
        click(service.mainGrid, 3);
        assertEquals(View.VISIBLE, service.favoriteGrid.getVisibility());
        // Favourites slot 2 is an empty add slot. The apps list intent carries type "appsListType"
        // and pos 2, the same pos that start() receives back in the first test.
        click(service.favoriteGrid, 2);
        Intent apps = next();
        assertEquals("appsListType", apps.getStringExtra("type"));
        assertEquals(2, apps.getIntExtra("pos", -1));
    }

    @Test
    public void panelTogglesChangeDeviceAndItemState() {
        placeDisplayAndSoundMode();
        flashCameraAndPermission();
        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // The Wi-Fi state at start is captured because the Wi-Fi assertions below depend on it.
        boolean wifi = wifiOn();
        start(intent());
        // handleAction(1023) opens the panel directly, as a single tap does.
        service.handleAction(1023);
        // Slot 8 holds sound mode, placed by placeDisplayAndSoundMode; one click from NORMAL gives
        // VIBRATE on the device, in the item's state and in the label.
        click(service.mainGrid, 8);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, app.mainActions.get(8).getState());
        assertEquals("Vibrate", label(service.mainGrid, 8));
        // Wi-Fi, bluetooth, auto-rotate and flashlight each flip, device and item alike; once the
        // panel is reopened (items read from the device again) the same taps flip them back.
        for (boolean second : new boolean[] {false, true}) {
            service.popupDialog.dismiss();
            service.handleAction(1023);
            click(service.mainGrid, 5);
            // The slots are Wi-Fi (0), bluetooth (1), auto-rotate (2) and flashlight (7).
            for (int slot : new int[] {0, 1, 2, 7}) {
                click(service.settingGrid, slot);
            }
            // The first pass flips Wi-Fi to the opposite of its starting state and the second pass
            // restores it; bluetooth, rotation and torch start off, so the first pass turns them
            // on.
            assertEquals(second == wifi, wifiOn());
            assertEquals(wifiOn() ? 1 : 0, app.settingActions.get(0).getState());
            assertEquals(!second, BluetoothAdapter.getDefaultAdapter().isEnabled());
            assertEquals(second ? 0 : 1, app.settingActions.get(1).getState());
            assertEquals(second ? 0 : 1, sys(Settings.System.ACCELEROMETER_ROTATION));
            assertEquals(second ? "Portrait" : "Auto Rotate", label(service.settingGrid, 2));
            assertEquals(!second, torchOn());
            assertEquals(second ? 0 : 1, app.settingActions.get(7).getState());
            assertEquals(second ? R.drawable.ic_flash_off_grey : R.drawable.ic_flash_on_white, icon(service.settingGrid, 7));
        }
    }

    @Test
    public void brightnessViewWritesModeLevelAndTimeoutSteps() {
        placeDisplayAndSoundMode();
        // Manual mode, level 100 and a 45 s timeout are written before start, so the brightness
        // view opens with these values.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 45000);
        start(intent());
        service.handleAction(1023);
        click(service.mainGrid, 0);
        assertEquals(View.GONE, service.mainGrid.getVisibility());
        assertFalse(service.autoBrightnessSwitch.isChecked());
        assertEquals(100, service.brightnessSeekBar.getProgress());
        // 45 s shows the 1 min step without writing it back.
        assertEquals("1 min", service.timeoutText.getText().toString());
        assertEquals(45000, sys(Settings.System.SCREEN_OFF_TIMEOUT));
        service.autoBrightnessSwitch.performClick();
        assertEquals(1, sys(Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertFalse(service.brightnessSeekBar.isEnabled());
        service.autoBrightnessSwitch.performClick();
        // Progress 3 writes 5, which shows a floor of 5 on the written brightness, while 200 is
        // written as it is.
        service.brightnessSeekBar.setProgress(3);
        assertEquals(5, sys(Settings.System.SCREEN_BRIGHTNESS));
        service.brightnessSeekBar.setProgress(200);
        assertEquals(200, sys(Settings.System.SCREEN_BRIGHTNESS));
        int[] steps = {15000, 30000, 60000, 120000, 300000, 600000, 1800000};
        // Progress 0 to 6 maps to 15 s up to 30 min. Walking down from 6 makes every setProgress
        // differ from the previous value, and a SeekBar only notifies a listener on a change.
        for (int step = 6; step >= 0; step--) {
            service.timeoutSeekBar.setProgress(step);
            assertEquals(steps[step], sys(Settings.System.SCREEN_OFF_TIMEOUT));
        }
        // Clicking the brightness layout returns to the main grid.
        service.brightnessLayout.performClick();
        assertEquals(View.VISIBLE, service.mainGrid.getVisibility());
        // Without the write-settings grant the panel closes and that settings page opens.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        click(service.mainGrid, 0);
        assertFalse(service.popupDialog.isShowing());
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, next().getAction());
    }

    @Test
    public void volumeViewSetsThreeStreamsAndFollowsOutsideChanges() {
        AudioManager audio = app.getSystemService(AudioManager.class);
        start(intent());
        service.handleAction(1023);
        click(service.mainGrid, 5);
        // Settings slot 5 opens the volume view.
        click(service.settingGrid, 5);
        assertEquals(View.VISIBLE, service.volumeLayout.getVisibility());
        service.notificationVolumeSeekBar.setProgress(3);
        service.alarmVolumeSeekBar.setProgress(4);
        // Music needs no Do Not Disturb access: the panel stays open and no settings page opens.
        service.mediaVolumeSeekBar.setProgress(6);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // A change made elsewhere moves that stream's bar (VolumeObserver).
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 2, 0);
        // notifyChange on the "volume_alarm" URI stands in for the system's own signal, and the
        // observer then reads the stream and moves the bar to 2.
        app.getContentResolver().notifyChange(Settings.System.getUriFor("volume_alarm"), null);
        idle(10);
        assertEquals(2, service.alarmVolumeSeekBar.getProgress());
        service.volumeBackLayout.performClick();
        assertEquals(View.VISIBLE, service.settingGrid.getVisibility());
        // The back click unregisters the observer, so no observers remain on Settings.System.
        assertTrue(shadowOf(app.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).isEmpty());
        assertTrue(service.popupDialog.isShowing());
        assertNull(next());
    }

    @Test
    public void gestureIdsActAsNamed() {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.game";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        // Installing a second package gives action 1009 a package to act on; Robolectric records
        // the package passed to killBackgroundProcesses as getBackgroundPackage.
        shadowOf(app.getPackageManager()).installPackage(other);
        flashCameraAndPermission();
        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        boolean wifi = wifiOn();
        start(intent());
        Intent[] expected = {
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME),
                new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA),
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS),
                new Intent().setClassName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"),
                new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI),
                new Intent(Intent.ACTION_VIEW).setType(CallLog.Calls.CONTENT_TYPE),
                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"))};
        // Each id pairs with the expected intent at the same index. filterEquals compares action,
        // data, type, class and categories but not extras.
        int[] ids = {1000, 1019, 1004, 1006, 1024, 1025, 1026, 1027};
        for (int i = 0; i < ids.length; i++) {
            service.handleAction(ids[i]);
            assertTrue(ids[i] + "", expected[i].filterEquals(next()));
        }
        service.handleAction(1009);
        assertEquals("com.example.game", shadowOf(app.getSystemService(ActivityManager.class)).getBackgroundPackage());
        // Music starts at 5 and the ringer at silent, so these ids leave visible changes: music
        // ends at 6 and the ringer at NORMAL.
        for (int id : new int[] {1015, 1015, 1016, 1012, 1005, 1007, 1008, 1010}) {
            service.handleAction(id);
        }
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        // A toggle id flips the device: the gesture passes the opposite of the current state.
        assertEquals(!wifi, wifiOn());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(1, sys(Settings.System.ACCELEROMETER_ROTATION));
        assertTrue(torchOn());
        // Action 1020 only shows a toast that mentions HotSpot and starts no activity.
        service.handleAction(1020);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("HotSpot"));
        assertNull(next());
    }

    @Test
    public void globalActionsRunThroughAccessibilityServiceOnlyWhenEnabled() {
        start(intent());
        // With accessibility off, action 1022 opens permission dialog type 2.
        service.handleAction(1022);
        assertEquals(2, next().getIntExtra("PERMISSION_TYPE", 0));
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        // The enabled list puts another service first, separated by a colon, so the service has to
        // find its own entry further along the list.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.example/.Reader:" + app.getPackageName() + "/" + AccessbilityUtilService.class.getName());
        // Enabled in settings but not connected yet: still the dialog.
        service.handleAction(1029);
        assertEquals(2, next().getIntExtra("PERMISSION_TYPE", 0));
        ServiceController<AccessbilityUtilService> accessibility = Robolectric.buildService(AccessbilityUtilService.class).create();
        // onServiceConnected is called by hand because Robolectric does not connect accessibility
        // services. Actions 1029, 1018 and 1022 then give BACK, RECENTS and POWER_DIALOG, in that
        // order.
        accessibility.get().onServiceConnected();
        service.handleAction(1029);
        service.handleAction(1018);
        service.handleAction(1022);
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_BACK, AccessibilityService.GLOBAL_ACTION_RECENTS,
                AccessibilityService.GLOBAL_ACTION_POWER_DIALOG), shadowOf(accessibility.get()).getGlobalActionsPerformed());
        assertNull(next());
        // Turning the ACCESSIBILITY_ENABLED flag off brings the dialog back even though the
        // service is still connected.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        service.handleAction(1029);
        assertEquals(2, next().getIntExtra("PERMISSION_TYPE", 0));
    }
}
