/*
 * Tests HomeActivity's list of rows under Robolectric, using a tall screen qualifier so rows 0 to
 * 8 are all laid out and have view holders. Row 0 switches the floating overlay. With overlay
 * permission it starts EasyTouchService, which the test then runs by hand. Without it, the row
 * opens CommonActivity for permissions. Rows 1 to 8 open settings screens, send rate, mail, share
 * and store intents, or handle removing the device admin. Each test builds a new activity with
 * start() and clicks rows through click(), which idles the main Looper and returns the next
 * started activity's intent.
 */
package com.welbeTra.assistivetouch.screens;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbeTra.assistivetouch.receivers.AssitiveTouchDeviceAdminReceiver;
import com.welbeTra.assistivetouch.screens.panelsettings.PanelSettingActivity;
import com.welbeTra.assistivetouch.services.EasyTouchService;
import com.welbetra.assistivetouch.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.model.ActionType;
import app.model.CardCommonItem;
import app.model.CommonItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The overlay on/off row and the home menu rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class HomeActivityTest {
    /**
     * Set by start(); each call replaces it with a newly built activity.
     */
    private HomeActivity home;

    @Test
    public void assistiveTouchRowStartsAndStopsTheOverlay() throws InterruptedException {
        // With permission granted, the row's click starts the service directly.
        ShadowSettings.setCanDrawOverlays(true);
        start();
        assertFalse(overlaySwitch().isChecked());
        click(0);
        // Robolectric records the start but does not run the service, so the test builds it from
        // this intent.
        Intent startIntent = shadowOf(home).getNextStartedService();
        assertEquals(EasyTouchService.class.getName(), startIntent.getComponent().getClassName());
        EasyTouchService service = Robolectric.buildService(EasyTouchService.class, startIntent).create().startCommand(0, 1).get();
        // The chat head view is now one of the views added to the service's window manager.
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews().contains(service.chatHeadImage));
        // The service runs in the foreground with an ongoing notification.
        assertTrue((shadowOf(service).getLastForegroundNotification().flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertTrue(overlaySwitch().isChecked());

        // The second click sends the stop as another start command, delivered here with start id
        // 2.
        click(0);
        Intent stop = shadowOf(home).getNextStartedService();
        service.onStartCommand(stop, 0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(overlaySwitch().isChecked());

        // A new list whose row differs in status, or a menu row in its action type and feature
        // text, rebinds those rows.
        List<Object> items = new ArrayList<>(home.mainAdapter.getCurrentList());
        // The overlay row is replaced with status true, while every other field is copied.
        CardCommonItem overlay = (CardCommonItem) items.get(0);
        items.set(0, new CardCommonItem(overlay.title, overlay.description, overlay.icon, true, overlay.actionType, overlay.clickTypes));
        CommonItem menu = (CommonItem) items.get(1);
        // The menu row gets action type TEXT and the feature text Camera.
        items.set(1, new CommonItem(menu.title, menu.description, menu.icon, false, ActionType.TEXT, menu.clickTypes, false, "Camera", 0));
        // submitList computes the diff off the main thread; the commit callback releases the
        // latch, and the loop polls and idles the main Looper for up to 500 × 10 ms, about 5 s.
        CountDownLatch committed = new CountDownLatch(1);
        home.mainAdapter.submitList(items, committed::countDown);
        for (int i = 0; i < 500 && committed.getCount() > 0; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // The service is stopped, yet the switch is on, which shows the row was rebound from the
        // new item's status.
        assertTrue(overlaySwitch().isChecked());
        assertEquals("Camera", ((TextView) row(1).findViewById(R.id.tv_tap_feature)).getText().toString());
    }

    @Test
    public void withoutOverlayPermissionPermissionsOpenAndFirstStateFollowsTheRunningOverlay() {
        ShadowSettings.setCanDrawOverlays(false);
        start();
        click(0);
        // Without permission, the row asks for permissions in CommonActivity with request code 1,
        // and no service starts.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        assertEquals(CommonActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals("permissionstype", request.intent.getStringExtra("type"));
        assertNull(shadowOf(home).getNextStartedService());
        assertFalse(overlaySwitch().isChecked());

        // Robolectric is told an EasyTouchService is running; a newly started activity reads that
        // and shows the switch on.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(home, EasyTouchService.class);
        shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        start();
        assertTrue(overlaySwitch().isChecked());
    }

    @Test
    public void menuRowsOpenTheirScreensAndSendTheirIntents() {
        start();
        // Row 1 opens PanelSettingActivity, and rows 2 and 3 open screens chosen by the type
        // extra.
        assertEquals(PanelSettingActivity.class.getName(), click(1).getComponent().getClassName());
        assertEquals("gestureSettingstype", click(2).getStringExtra("type"));
        assertEquals("displaySettingsType", click(3).getStringExtra("type"));
        // The store link is built from the package name, and both the rate row and the share text
        // use it.
        String store = "https://play.google.com/store/apps/details?id=" + home.getPackageName() + "&hl=en";
        Intent rate = click(4);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(store, rate.getDataString());
        // Row 5 starts a chooser whose EXTRA_INTENT wraps a mailto SENDTO; its address part
        // carries a subject with the Android release and the app version.
        Intent mail = click(5).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        String to = mail.getData().getSchemeSpecificPart();
        assertTrue(to, to.startsWith("feedback@example.com?subject=Assistive Touch - android : " + Build.VERSION.RELEASE + " "));
        assertTrue(to, to.endsWith("App Version : 1.0"));
        Intent share = click(6).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(store));
        // Row 7 opens a store search by publisher.
        assertEquals("market://search?q=pub:ExampleDeveloper", click(7).getDataString());
    }

    @Test
    public void uninstallOffersToDeactivateAnActiveAdminElseSaysThereIsNone() {
        start();
        // With no active admin, row 8 only shows a toast and opens no dialog.
        click(8);
        assertEquals(home.getString(R.string.nodisableadmin), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        DevicePolicyManager dpm = (DevicePolicyManager) home.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(home, AssitiveTouchDeviceAdminReceiver.class);
        // The app's admin receiver is made active, so the next click opens the confirm dialog.
        shadowOf(dpm).setActiveAdmin(admin);
        click(8);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.uninstalldialogtxt), ((TextView) dialog.findViewById(R.id.tv_upgrade_account)).getText().toString());
        // Cancel closes the dialog and leaves the admin active.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(dpm.isAdminActive(admin));

        click(8);
        dialog = ShadowDialog.getLatestDialog();
        // Confirming removes the admin and reports it with a toast.
        dialog.findViewById(R.id.btn_upgrade).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(dpm.isAdminActive(admin));
        assertEquals(home.getString(R.string.disableadmin), ShadowToast.getTextOfLatestToast());
    }

    private void start() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private View row(int position) {
        RecyclerView list = home.findViewById(R.id.recyclerview_home);
        // The holder is null for a row that is not laid out; the tall qualifier keeps rows 0 to 8
        // on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Switch overlaySwitch() {
        return row(0).findViewById(R.id.action_switch);
    }

    /** Clicks a row as the user would and returns the activity it started, if any. */
    private Intent click(int position) {
        row(position).performClick();
        // Idling runs what the click posted before started activities are read.
        shadowOf(getMainLooper()).idle();
        // The intent is removed from Robolectric's queue, so the next click reads only later
        // starts.
        return shadowOf(home).getNextStartedActivity();
    }
}
