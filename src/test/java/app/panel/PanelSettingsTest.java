/*
 * Robolectric tests of the panel settings screen, which shows one grid per ViewPager page and lets
 * each slot be replaced from a picker dialog, a shortcut maker or the apps list. The setup
 * registers one fake activity that answers ACTION_CREATE_SHORTCUT, reloads the application's app
 * list and builds the activity with its looper drained. Each test taps a slot, answers the request
 * it started, then calls app.loadSettings() so the assertions read what was stored. The assertions
 * tie pages 0, 1 and 2 to mainActions, settingActions and favorActions.
 */
package app.panel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.model.ShortcutItem;
import app.popup.AppUtils;
import app.shortcut.defaults.DefaultShortcuts;

import com.welbeTra.assistivetouch.AssistiveTouchApplication;
import com.welbeTra.assistivetouch.screens.CommonActivity;
import com.welbeTra.assistivetouch.screens.panelsettings.PanelSettingActivity;
import com.welbeTra.assistivetouch.services.EasyTouchService;
import com.welbetra.assistivetouch.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;

/** The panel settings pages and what a slot pick stores. */
@RunWith(RobolectricTestRunner.class)
public class PanelSettingsTest {

    private final AssistiveTouchApplication app = (AssistiveTouchApplication) RuntimeEnvironment.getApplication();
    private PanelSettingActivity activity;
    private ViewPager pager;

    @Before
    public void openPanelSettings() {
        ComponentName maker = new ComponentName("com.example.maker", "com.example.maker.DirectDial");
        // The maker must be registered before the activity is built, or the dialog's shortcuts tab
        // cannot list it; pickShortcutMaker assumes it sits at position 0.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maker);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maker, new IntentFilter(Intent.ACTION_CREATE_SHORTCUT));
        app.appInfoList.clear();
        app.loadAppInfoList();
        activity = Robolectric.buildActivity(PanelSettingActivity.class).setup().get();
        pager = activity.findViewById(R.id.viewpager_panel);
        // Fragments and dialogs are created by posted work, so the main looper is drained before
        // any test reads PanelPagerAdapter.fragments.
        idle();
    }

    private static void idle() {
        // The main looper is paused here, so posted tasks, including AsyncTask results, run only
        // when this is called.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns to the page and taps the slot; returns the grid. */
    private GridView tap(int page, int slot) {
        pager.setCurrentItem(page);
        idle();
        // The fragment list is static and indexed by page, so the page must be current and idled
        // first. getChildAt counts from the first visible cell, so slot matches the adapter
        // position only while the grid is scrolled to the top.
        GridView grid = ((PanelFragment) PanelPagerAdapter.fragments.get(page)).gridView;
        grid.performItemClick(grid.getChildAt(slot), slot, slot);
        idle();
        return grid;
    }

    /** From the open dialog's shortcuts tab picks the only shortcut maker; returns its request. */
    private IntentForResult pickShortcutMaker() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rl_shortcuts).performClick();
        ((GridView) dialog.findViewById(R.id.select_action_gv_icon_shortcuts)).performItemClick(null, 0, 0);
        idle();
        // This takes the request off Robolectric's queue. Callers answer it through receiveResult
        // with the same intent, which is how the result is matched to the request.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.example.maker.DirectDial", started.intent.getComponent().getClassName());
        return started;
    }

    private static Intent shortcut(String name, boolean withIntent) {
        // These are the extras a shortcut maker returns: a name, a 4x4 icon and, when withIntent
        // is set, the intent the shortcut launches.
        Intent result = new Intent().putExtra(Intent.EXTRA_SHORTCUT_NAME, name)
                .putExtra(Intent.EXTRA_SHORTCUT_ICON, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        return withIntent ? result.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_DIAL)) : result;
    }

    private static String text(GridView grid, int slot) {
        return text(grid.getChildAt(slot));
    }

    private static String text(View cell) {
        return ((TextView) cell.findViewById(R.id.custom_button_layout_text)).getText().toString();
    }

    @Test
    public void slotPicksReplaceTheSlotAndSaveThePagesList() {
        GridView main = tap(0, 0);
        // Slot 1's saved id is checked again at the end, so the pick at slot 0 must leave its
        // neighbour in place.
        assertEquals("Lock", text(main, 1));
        // Position 5 of the panel picker's list is Screenshot (1021).
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.select_action_gv_icon)).performItemClick(null, 5, 5);
        idle();
        assertEquals("Screenshot", text(main, 0));
        // A pick on the main page also starts EasyTouchService.
        assertEquals(EasyTouchService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

        GridView settings = tap(1, 2);
        assertEquals("Wi-Fi", text(settings, 0));
        IntentForResult maker = pickShortcutMaker();
        // A result with a name and an intent replaces settings slot 2 and gives it the maker's
        // name as its title.
        shadowOf(activity).receiveResult(maker.intent, Activity.RESULT_OK, shortcut("Call Mum", true));
        idle();
        assertEquals("Call Mum", text(settings, 2));

        tap(2, 3);
        IntentForResult appsList = shadowOf(activity).getNextStartedActivityForResult();
        // Favourites slot 3 opens the apps list activity instead of the dialog. The test builds
        // that activity from the same intent and forwards whatever result the first row's click
        // sets.
        assertEquals("appsListType", appsList.intent.getStringExtra("type"));
        CommonActivity apps = Robolectric.buildActivity(CommonActivity.class, appsList.intent).setup().get();
        idle();
        ((RecyclerView) apps.findViewById(R.id.recyclerview_common)).getChildAt(0).performClick();
        shadowOf(activity).receiveResult(appsList.intent, shadowOf(apps).getResultCode(), shadowOf(apps).getResultIntent());

        // The saved settings are reloaded so the checks cover what was stored, not only what the
        // grids show.
        app.loadSettings();
        assertEquals(1021, app.mainActions.get(0).id);
        assertEquals(1002, app.mainActions.get(1).id);
        assertEquals(2020, app.settingActions.get(2).id);
        assertEquals("Call Mum", app.settingActions.get(2).title);
        assertEquals(2000, app.favorActions.get(3).id);
        // The first row of the apps list is this app's own package.
        assertEquals("com.welbetra.assistivetouch", app.favorActions.get(3).getPackageName());
    }

    @Test
    public void actionSelectedBroadcastReplacesTheSlotOnlyOnThePageItNames() {
        tap(1, 2);
        // The dialog is dismissed so the only pick that arrives is the one carried by the
        // broadcasts below.
        ShadowDialog.getLatestDialog().dismiss();
        activity.selectedAction = DefaultShortcuts.BACK;
        // Both broadcasts apply the same selectedAction. Afterwards settings slot 2, the last slot
        // tapped, holds it and main slot 1 keeps its id.
        for (String pos : new String[] {"0", "1"}) {
            activity.sendBroadcast(new Intent("SHORT_CUT_LIST_UPDATE").setPackage(activity.getPackageName())
                    .putExtra("action_selected", "Yes").putExtra("action_selected_pos", pos));
            idle();
        }
        app.loadSettings();
        assertEquals(1002, app.mainActions.get(1).id);
        assertEquals(1029, app.settingActions.get(2).id);
    }

    @Test
    public void recycledCellsShowTheirNewItemWhole() {
        ShortcutItem shortcut = new ShortcutItem(2020, true,
                AppUtils.encodeBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)), "Call Mum", "");
        ShortcutItem appItem = new ShortcutItem(2000, "Assistive Touch", 0);
        appItem.setPackageName(activity.getPackageName());
        ArrayList<Object> items = new ArrayList<>(Arrays.asList(DefaultShortcuts.EMPTY_1011, shortcut, appItem, DefaultShortcuts.BACK));
        ActionAdapter adapter = new ActionAdapter(activity, 0, items);
        for (ArrayAdapter<?> cells : new ArrayAdapter<?>[] {adapter, new PanelActionAdapter(activity, 0, items)}) {
            // The cell built for the empty item at position 0 is recycled for the shortcut. Its
            // image and text must be visible again and show the new item, in both adapters.
            View cell = cells.getView(1, cells.getView(0, null, null), null);
            assertEquals(View.VISIBLE, cell.getVisibility());
            assertEquals(View.VISIBLE, cell.findViewById(R.id.custom_button_layout_img).getVisibility());
            assertEquals("Call Mum", text(cell));
        }
        // An app icon still loading when its cell is rebound does not land on the new item.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // With tasks run inline, the icon load that app item 2 started on this cell completes
        // during idle(). The cell must still end up showing the icon of item 3, BACK.
        View cell = adapter.getView(3, adapter.getView(2, null, null), null);
        idle();
        ImageView icon = cell.findViewById(R.id.custom_button_layout_img);
        assertEquals(R.drawable.ic_back_panel, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shortcutResultsWithoutIntentOrCancelledChangeNothingAndBlankNameBecomesShortcut() {
        tap(0, 4);
        IntentForResult maker = pickShortcutMaker();
        // A cancelled maker result is answered first. The second pick must still reach the maker.
        shadowOf(activity).receiveResult(maker.intent, Activity.RESULT_CANCELED, null);
        // A cancelled maker does not block the next shortcut pick.
        tap(0, 4);
        maker = pickShortcutMaker();
        shadowOf(activity).receiveResult(maker.intent, Activity.RESULT_OK, shortcut("Call Mum", false));
        app.loadSettings();
        // A result without a shortcut intent leaves slot 4 at the id it already had.
        assertEquals(1009, app.mainActions.get(4).id);

        tap(0, 4);
        maker = pickShortcutMaker();
        shadowOf(activity).receiveResult(maker.intent, Activity.RESULT_OK, shortcut(" ", true));
        app.loadSettings();
        // A name made only of a space is stored under the title "Shortcut".
        assertEquals("Shortcut", app.mainActions.get(4).title);
    }
}
