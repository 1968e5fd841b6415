/*
 * Edits one page of the floating panel: the "page" argument picks the application's main, setting
 * or favourites list, and the grid shows it through PanelActionAdapter. Tapping a slot on page 0
 * or 1 opens ActionSelectDialog; on page 2 it opens the apps list for a result. The dialog's
 * shortcut grid broadcasts a position, the receiver launches that entry's shortcut-creation
 * activity, and onActivityResult builds the new item. Each replacement swaps the slot in place,
 * saves the list under the page's key, starts EasyTouchService and refreshes the grid. The static
 * shortcutPending flag, shared by every page, blocks a second launch until the first result or
 * view teardown.
 */
package app.panel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welbeTra.assistivetouch.AssistiveTouchApplication;
import com.welbeTra.assistivetouch.screens.CommonActivity;
import com.welbeTra.assistivetouch.screens.panelsettings.PanelSettingActivity;
import com.welbeTra.assistivetouch.services.EasyTouchService;
import com.welbetra.assistivetouch.R;

import app.model.AppInfo;
import app.model.ShortcutItem;
import app.popup.AppUtils;
import app.shortcut.defaults.DefaultShortcuts;

import java.util.ArrayList;

public class PanelFragment extends Fragment {
    /**
     * Refers to the application's own list for the page, so edits here change that list in place.
     */
    public ArrayList actions;
    public GridView gridView;
    public PanelActionAdapter actionAdapter;
    public int page;
    /**
     * Built with the same index filter as the non-gesture ActionSelectDialog, so a dialog position
     * indexes this list.
     */
    public ArrayList allActions = new ArrayList();
    public AssistiveTouchApplication app;
    /**
     * Index into app.appInfoList of the entry whose shortcut activity was last launched; it is
     * read back when request 1 returns.
     */
    public int shortcutPos;
    /**
     * Grid slot last tapped; every replacement path writes to this index.
     */
    public int selectedPos;
    /**
     * Static, so one pending shortcut request blocks all pages until it resolves.
     */
    public static boolean shortcutPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.app = (AssistiveTouchApplication) getActivity().getApplicationContext();
        this.app.loadSettings();
        this.page = getArguments().getInt("page", 0);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // fragment, not as long as its view.
        getActivity().registerReceiver(this.shortcutReceiver, new IntentFilter("SHORT_CUT_LIST_UPDATE"));
        allActions.clear();
        for (int i = 0; i < DefaultShortcuts.buildShortcutList().size(); i++) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (i != 1 && i != 20) {
                    allActions.add(DefaultShortcuts.buildShortcutList().get(i));
                }
            } else if (i != 1 && i != 21) {
                allActions.add(DefaultShortcuts.buildShortcutList().get(i));
            }

        }

        // Pages outside 0 to 2 leave actions null.
        switch (this.page) {
            case 0:
                actions = app.mainActions;
                return;
            case 1:
                actions = app.settingActions;
                return;
            case 2:
                actions = app.favorActions;
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        if (shortcutReceiver != null) {
            getActivity().unregisterReceiver(shortcutReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the shared flag when this view goes away, so a pending request does not outlive
        // the page that started it.
        shortcutPending = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.panel_fragment_layout, container, false);
        TextView textView = rootView.findViewById(R.id.panel_fragment_tv_title);
        this.gridView = rootView.findViewById(R.id.panel_fragment_gv_icon);
        ImageButton imLeft = rootView.findViewById(R.id.im_left);
        ImageButton imRight = rootView.findViewById(R.id.im_right);
        switch (this.page) {
            case 0:
                // The title shows the page number out of three, e.g. page 1 gives "2/3 " plus the
                // settings label.
                textView.setText("1/3 " + getResources().getString(R.string.main_caps_lable));
                this.actionAdapter = new PanelActionAdapter(getActivity(), 0, actions);
                this.gridView.setAdapter(this.actionAdapter);
                break;
            case 1:
                textView.setText("2/3 " + getResources().getString(R.string.settings_caps_lable));
                this.actionAdapter = new PanelActionAdapter(getActivity(), 0, actions);
                this.gridView.setAdapter(this.actionAdapter);
                break;
            case 2:
                textView.setText("3/3 " + getResources().getString(R.string.favrates_caps_lable));
                this.actionAdapter = new PanelActionAdapter(getActivity(), 0, actions);
                this.gridView.setAdapter(this.actionAdapter);
                break;
        }
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                selectedPos = position;
                // Page 2 asks CommonActivity's apps list for an app, with request code 2, instead
                // of opening the action dialog.
                if (page == 2) {
                    Intent iApps = new Intent(getActivity(), CommonActivity.class);
                    iApps.putExtra("type", "appsListType");
                    iApps.putExtra("pos", selectedPos);
                    iApps.putExtra("inapp", "yes");
                    startActivityForResult(iApps, 2);
                } else {
                    // The dialog shows itself in its constructor; the listener is attached right
                    // after and is used only on a later tap.
                    new ActionSelectDialog(getActivity(), false).listener = new ActionSelectDialog.OnActionSelectedListener() {
                        public void onActionPicked(int index) {
                            // Removing and then inserting at the same index replaces the slot and
                            // keeps the list size.
                            actions.remove(selectedPos);
                            actions.add(selectedPos, allActions.get(index));
                            switch (page) {
                                case 0:
                                    app.saveList("list_main", actions);
                                    break;
                                case 1:
                                    app.saveList("list_setting", actions);
                                    break;
                                // Page 2 never opens this dialog; the default branch returns
                                // without saving or refreshing.
                                default:
                                    return;
                            }
                            startTouchService();
                            actionAdapter.notifyDataSetChanged();
                        }
                    };
                }
            }
        });

        return rootView;
    }

    /**
     * Request 1 is the system shortcut made from the dialog's shortcuts tab, request 2 the app
     * picked from the apps list for a favourites slot; either replaces the selected slot.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared before the result check, so a cancelled shortcut does not block later requests.
        if (requestCode == 1) {
            shortcutPending = false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ShortcutItem item;
        if (requestCode == 1) {
            // The shortcut activity must return its launch intent; without it nothing changes.
            Intent shortcutIntent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            if (shortcutIntent == null) {
                return;
            }
            String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
            if (name == null || name.trim().isEmpty()) {
                // Blank or missing names fall back to "Shortcut".
                name = "Shortcut";
            }
            Bitmap icon = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
            // The icon is encoded only when supplied and is otherwise null; the launch intent is
            // stored encoded.
            item = new ShortcutItem(2020, true, icon != null ? AppUtils.encodeBitmap(icon) : null, name,
                    AssistiveTouchApplication.Companion.encodeIntent(shortcutIntent));
            // shortcutPos still holds the entry set by the receiver that launched this request.
            item.tag = app.appInfoList.get(shortcutPos).label;
        } else {
            AppInfo appInfo = data.getParcelableExtra("add_app_key");
            // Request 2 expects an AppInfo under "add_app_key"; the item keeps that app's package
            // name.
            item = new ShortcutItem(2000, appInfo.getName(), 0);
            item.setPackageName(appInfo.getPackageName());
        }
        actions.remove(selectedPos);
        actions.add(selectedPos, item);
        // The key follows the page: 0 saves "list_main", 1 saves "list_setting", and any other
        // page saves "list_favor".
        app.saveList(page == 0 ? "list_main" : page == 1 ? "list_setting" : "list_favor", actions);
        startTouchService();
        actionAdapter.notifyDataSetChanged();
    }

    public final BroadcastReceiver shortcutReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Skips broadcasts while a shortcut request is pending or when this page is not
            // resumed, so only the visible page reacts.
            if (intent != null && !shortcutPending && isResumed()) {
                if (intent.hasExtra("shorcut_selected") && intent.getStringExtra("shorcut_selected") != null) {
                    int position = parsePosition(intent.getStringExtra("shorcut_selected"));
                    // Rejects parse failures (-1) and positions outside appInfoList, e.g. "5" when
                    // there are three entries.
                    if (app.appInfoList == null || position < 0 || position >= app.appInfoList.size()) {
                        return;
                    }
                    // The flag is set before launching, so a repeated broadcast cannot start a
                    // second request.
                    shortcutPending = true;
                    shortcutPos = position;
                    Intent iShortcut = new Intent("android.intent.action.CREATE_SHORTCUT");

                    // The component is taken from the chosen entry's packageName and label fields.
                    iShortcut.setClassName(app.appInfoList.get(shortcutPos).packageName, app.appInfoList.get(shortcutPos).label);

                    startActivityForResult(iShortcut, 1);
                } else if (intent.hasExtra("action_selected") && intent.getStringExtra("action_selected") != null && intent.getStringExtra("action_selected").equalsIgnoreCase("Yes")) {
                    int pos = parsePosition(intent.getStringExtra("action_selected_pos"));
                    // Needs the host activity to be PanelSettingActivity; its selectedAction is
                    // the item to place.
                    ShortcutItem item = ((PanelSettingActivity) getActivity()).selectedAction;
                    // pos names the page whose list takes the item; the other pages leave theirs.
                    if (item != null && pos == page) {
                        if (pos == 0) {
                            actions.remove(selectedPos);
                            actions.add(selectedPos, item);
                            app.saveList("list_main", actions);
                        } else if (pos == 1) {
                            actions.remove(selectedPos);
                            actions.add(selectedPos, item);
                            app.saveList("list_setting", actions);
                        }
                        startTouchService();
                        actionAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    /**
     * Trims first and returns -1 for null or non-numeric text, so " 4" gives 4; callers treat -1
     * as out of range.
     */
    private static int parsePosition(String value) {
        if (value == null) {
            return -1;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Called after every saved change; startService on a service that is already running delivers
     * another start request to it.
     */
    public void startTouchService() {
        Intent i = new Intent(getActivity(), EasyTouchService.class);
        i.setAction("com.truiton.foregroundservice.action.startforeground");
        getActivity().startService(i);
    }
}
