/*
 * Exercises CommonActivity, which builds a different screen from its "type" extra: overlay
 * permission, display settings, gesture actions, or the apps list. Each test opens the screen
 * through open and reads rows straight from the recycler view by child index. Results are checked
 * in three places: the app's shared preferences, the app's in-memory settings after loadSettings,
 * and services the activity starts. The gesture tests also drive the action picker dialog and a
 * registered shortcut maker whose reply is fed back as an activity result.
 */
package com.welbeTra.assistivetouch.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.shortcut.defaults.DefaultShortcuts;

import com.welbeTra.assistivetouch.AssistiveTouchApplication;
import com.welbeTra.assistivetouch.services.EasyTouchService;
import com.welbetra.assistivetouch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** The CommonActivity screens (permissions, display, gestures, apps list). */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private final AssistiveTouchApplication app = (AssistiveTouchApplication) RuntimeEnvironment.getApplication();

    /**
     * open always passes "pos" 2 alongside the type; the apps-list test relies on it when it
     * checks favourite slot 2.
     */
    private ActivityController<CommonActivity> open(String type) {
        ActivityController<CommonActivity> controller = Robolectric.buildActivity(CommonActivity.class,
                new Intent(app, CommonActivity.class).putExtra("type", type).putExtra("pos", 2)).setup();
        idle();
        return controller;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerview_common);
    }

    /**
     * Rows are read by child index, which matches the adapter position only while every row is
     * laid out without scrolling.
     */
    private static String label(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_tap_feature)).getText().toString();
    }

    private SharedPreferences prefs() {
        return app.getPrefsHelper().getPreferences();
    }

    /** Opens the picker from a gesture row, goes to its shortcuts tab and picks the only shortcut maker. */
    private IntentForResult pickShortcutMaker(CommonActivity activity, int row) {
        // Registering one package activity for ACTION_CREATE_SHORTCUT makes it the maker the tests
        // expect at item 0 of the shortcuts grid.
        ComponentName maker = new ComponentName("com.example.maker", "com.example.maker.DirectDial");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maker);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maker, new IntentFilter(Intent.ACTION_CREATE_SHORTCUT));
        // appInfoList is cleared and refilled by loadAppInfoList so that it reads the package
        // manager again after the maker was added.
        app.appInfoList.clear();
        app.loadAppInfoList();
        list(activity).getChildAt(row).performClick();
        idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rl_shortcuts).performClick();
        ((GridView) dialog.findViewById(R.id.select_action_gv_icon_shortcuts)).performItemClick(null, 0, 0);
        idle();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(maker, started.intent.getComponent());
        assertEquals(Intent.ACTION_CREATE_SHORTCUT, started.intent.getAction());
        return started;
    }

    /**
     * Builds a shortcut maker's reply with a name and a 4x4 icon. It adds a dial intent only when
     * withIntent is true, so callers can also test a reply without EXTRA_SHORTCUT_INTENT.
     */
    private static Intent shortcut(String name, boolean withIntent) {
        Intent result = new Intent().putExtra(Intent.EXTRA_SHORTCUT_NAME, name)
                .putExtra(Intent.EXTRA_SHORTCUT_ICON, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        return withIntent ? result.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_DIAL)) : result;
    }

    @Test
    public void permissionsRowFollowsOverlayPermissionAndAllowOpensItsSettingsPage() {
        ActivityController<CommonActivity> controller = open("permissionstype");
        CommonActivity activity = controller.get();
        TextView allow = activity.findViewById(R.id.btn_allow);
        assertEquals("Allow", allow.getText().toString());
        allow.performClick();
        IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", settings.intent.getAction());
        assertEquals(Uri.parse("package:com.welbetra.assistivetouch"), settings.intent.getData());
        // The activity starts the overlay settings page with request code 4, and the test pins
        // that value.
        assertEquals(4, settings.requestCode);

        // After overlays are granted, pausing and resuming makes the screen check again. The
        // button then reads Done, and clicking it starts nothing.
        ShadowSettings.setCanDrawOverlays(true);
        controller.pause().resume();
        idle();
        allow = activity.findViewById(R.id.btn_allow);
        assertEquals("Done", allow.getText().toString());
        allow.performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // Opened without a type, the screen still closes cleanly.
        Robolectric.buildActivity(CommonActivity.class).setup().destroy();
    }

    @Test
    public void displaySwitchAndReleasedBarsStoreSettingsAndRestartOverlay() {
        CommonActivity activity = open("displaySettingsType").get();
        RecyclerView list = list(activity);
        // Row 0 toggles full-screen mode: the first click stores "F" and starts EasyTouchService,
        // and the second click stores "T".
        list.getChildAt(0).performClick();
        assertEquals("F", prefs().getString("FULL_SCREEN_MODE_STATUS", null));
        assertEquals(EasyTouchService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        list.getChildAt(0).performClick();
        assertEquals("T", prefs().getString("FULL_SCREEN_MODE_STATUS", null));
        shadowOf(activity).clearStartedServices();

        SeekBar size = list.getChildAt(1).findViewById(R.id.display_setting_seekbar_size);
        // Rows 1 and 2 use the same bar id, so each bar is found through its own row.
        SeekBar alpha = list.getChildAt(2).findViewById(R.id.display_setting_seekbar_size);
        assertEquals(50, size.getProgress());
        assertEquals(50, alpha.getProgress());
        size.setProgress(70);
        alpha.setProgress(30);
        // Moving a bar stores nothing until it is released.
        assertEquals(50, app.prefs.getSize());
        assertNull(shadowOf(activity).getNextStartedService());
        // The listeners are called directly because setProgress does not raise
        // onStopTrackingTouch. Only then are 70 and 30 stored and the service started with the
        // foreground-start action.
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        shadowOf(alpha).getOnSeekBarChangeListener().onStopTrackingTouch(alpha);
        assertEquals(70, app.prefs.getSize());
        assertEquals(30, app.prefs.getAlpha());
        assertEquals("com.truiton.foregroundservice.action.startforeground", shadowOf(activity).getNextStartedService().getAction());
    }

    @Test
    public void gestureRowsShowActionsAndPicksStoreActionOrShortcut() {
        CommonActivity activity = open("gestureSettingstype").get();
        RecyclerView list = list(activity);
        assertEquals("Open Panel", label(list, 0));
        assertEquals("Camera", label(list, 1));
        assertEquals("Screenshot", label(list, 2));

        // The double-tap shortcut flag is set to true first, so the test can see that picking a
        // plain action clears it to false.
        app.getPrefsHelper().putBoolean("IS_DOUBLE_GESTURE_SHORT_CUT", true);
        list.getChildAt(1).performClick();
        idle();
        // Position 3 of the gesture picker's filtered list is Screenshot (1021).
        GridView actions = ShadowDialog.getLatestDialog().findViewById(R.id.select_action_gv_icon);
        // From Android 8 the list has no Hotspot: the picker offers Back and leaves Display out.
        List<Object> offered = new ArrayList<>();
        for (int i = 0; i < actions.getCount(); i++) {
            offered.add(actions.getItemAtPosition(i));
        }
        assertTrue(offered.contains(DefaultShortcuts.BACK) && !offered.contains(DefaultShortcuts.DISPLAY));
        // Clicking position 3 stores 1021 as the double-tap action, and row 1 then reads
        // Screenshot.
        actions.performItemClick(null, 3, 3);
        idle();
        assertEquals(1021, app.prefs.getDoubleTap());
        assertFalse(prefs().getBoolean("IS_DOUBLE_GESTURE_SHORT_CUT", true));
        assertEquals("Screenshot", label(list, 1));

        IntentForResult maker = pickShortcutMaker(activity, 2);
        // A RESULT_OK reply carrying a name, an icon and an intent marks the long-press gesture as
        // a shortcut. After loadSettings the long action has id 2020, the given title, and checked
        // set to true.
        shadowOf(activity).receiveResult(maker.intent, Activity.RESULT_OK, shortcut("Call Mum", true));
        assertTrue(prefs().getBoolean("IS_LONG_GESTURE_SHORT_CUT", false));
        app.loadSettings();
        assertEquals(2020, app.longAction.id);
        assertEquals("Call Mum", app.longAction.title);
        assertTrue(app.longAction.checked);
    }

    @Test
    public void gestureShortcutResultsWithoutIntentAreDroppedAndBlankNamesBecomeShortcut() {
        CommonActivity activity = open("gestureSettingstype").get();
        IntentForResult maker = pickShortcutMaker(activity, 0);
        // Neither a reply lacking the shortcut intent nor a cancelled reply writes anything, so
        // both single-gesture keys stay absent or false.
        shadowOf(activity).receiveResult(maker.intent, Activity.RESULT_OK, shortcut("Call Mum", false));
        shadowOf(activity).receiveResult(maker.intent, Activity.RESULT_CANCELED, shortcut("Call Mum", true));
        assertFalse(prefs().contains("SINGLE_GESTURE_SHORT_CUT"));
        assertFalse(prefs().getBoolean("IS_SINGLE_GESTURE_SHORT_CUT", false));
        // A name made only of spaces is stored under the title "Shortcut".
        shadowOf(activity).receiveResult(maker.intent, Activity.RESULT_OK, shortcut("  ", true));
        assertEquals("Shortcut", app.getPrefsHelper().getSingleGestureAction(app).title);
    }

    @Test
    public void appsListPickGoesToOverlayServiceWhichFillsFavouriteSlot() {
        ShadowSettings.setCanDrawOverlays(true);
        CommonActivity activity = open("appsListType").get();
        RecyclerView list = list(activity);
        // The apps list is a three-column grid, and its first row is this app itself.
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals("Assistive Touch", ((TextView) list.getChildAt(0).findViewById(R.id.tv_app_name)).getText().toString());
        list.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
        // Picking an app finishes the activity and hands the choice to EasyTouchService. Running
        // that intent through startCommand lets the service store the pick.
        Intent toService = shadowOf(activity).getNextStartedService();
        Robolectric.buildService(EasyTouchService.class, toService).create().startCommand(0, 1);
        app.loadSettings();
        assertEquals(2000, app.favorActions.get(2).id);
        assertEquals("com.welbetra.assistivetouch", app.favorActions.get(2).getPackageName());
        // Slot 1 still holds id 1013, so the pick filled only slot 2, the "pos" passed by open.
        assertEquals(1013, app.favorActions.get(1).id);
    }
}
