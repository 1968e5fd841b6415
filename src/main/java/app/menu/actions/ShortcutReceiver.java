/*
 * Broadcast receiver that turns a selected app index into a create-shortcut request launched from
 * CommonActivity with request code 1.
 */
package app.menu.actions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welbeTra.assistivetouch.screens.CommonActivity;

/**
 * Receives the index of the selected shortcut and opens the activity that creates it.
 */
public final class ShortcutReceiver extends BroadcastReceiver {

    public final CommonActivity host;

    public ShortcutReceiver(CommonActivity commonActivity) {
        this.host = commonActivity;
    }


    @Override
    public void onReceive(Context context, Intent intent) {


        if (intent.hasExtra("shorcut_selected") && intent.getStringExtra("shorcut_selected") != null) {

            String selectedIndex = intent.getStringExtra("shorcut_selected");
            // The extra must be a decimal integer, or parseInt throws; the index is kept in
            // host.pendingIndex before the launch and must lie within appInfoList, or get throws.
            host.pendingIndex = Integer.parseInt(selectedIndex);

            Intent shortcutIntent = new Intent("android.intent.action.CREATE_SHORTCUT");
            // The target component is formed from the entry's packageName and its label field.
            shortcutIntent.setClassName(host.getApp().appInfoList.get(host.pendingIndex).packageName, host.getApp().appInfoList.get(host.pendingIndex).label);
            host.startActivityForResult(shortcutIntent, 1);
        }
    }

}
