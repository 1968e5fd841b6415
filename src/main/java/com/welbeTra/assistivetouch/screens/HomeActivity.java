/*
 * Builds the home screen list: a switch card whose state is whether EasyTouchService is running,
 * then eight arrow rows for panel, gesture and display settings, rating, feedback, sharing, more
 * apps and uninstall. A ShortcutAdapter gets a map from model class to binder. ActionListAdapter
 * wraps ServiceToggleAction and FeatureListAdapter wraps HomeMenuAction, so each row goes to the
 * binder registered for its model class. The running state is read once, in onCreate.
 */
package com.welbeTra.assistivetouch.screens;

import android.app.ActivityManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welbeTra.assistivetouch.services.EasyTouchService;
import com.welbetra.assistivetouch.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.display.seekbar.ActionListAdapter;
import app.display.seekbar.FeatureListAdapter;
import app.menu.actions.HomeMenuAction;
import app.menu.actions.ServiceToggleAction;
import app.model.ActionType;
import app.model.CardCommonItem;
import app.model.CommonItem;
import app.model.ListItemType;
import app.shortcut.list.ShortcutAdapter;
import app.shortcut.list.ShortcutBinder;

/**
 * The Assistive Touch switch row (ServiceToggleAction) and the menu rows (HomeMenuAction).
 */
public class HomeActivity extends AppCompatActivity {
    public static final int INITIAL_VALUE = 0;

    public ShortcutAdapter mainAdapter;
    private final ArrayList<Object> itemList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The switch card takes its starting state from isServiceRunning at creation time.
        itemList.add(new CardCommonItem(getString(R.string.option_1), getString(R.string.desp_option_1),
                R.drawable.ic_small_noti_circle, isServiceRunning(), ActionType.SWITCH, ListItemType.ASSISTIVE_TOUCH));
        itemList.add(menuItem(R.string.option_2, R.drawable.ic_open_panel, ListItemType.PANEL_SETTINGS));
        itemList.add(menuItem(R.string.option_3, R.drawable.ic_single_tap, ListItemType.GESTURE_SETTINGS));
        itemList.add(menuItem(R.string.option_4, R.drawable.ic_auto_hide, ListItemType.DISPLAY_SETTINGS));
        itemList.add(menuItem(R.string.rate_us_lable, R.drawable.ic_star_white, ListItemType.RATEUS));
        itemList.add(menuItem(R.string.feedback_lable, R.drawable.ic_contacts, ListItemType.FEEDBACK));
        // These three rows pass 0 as the icon, so they carry no drawable resource.
        itemList.add(menuItem(R.string.share_lable, 0, ListItemType.SHARE));
        itemList.add(menuItem(R.string.more_apps_lable, 0, ListItemType.MORE));
        itemList.add(menuItem(R.string.uninstall_lable, 0, ListItemType.UNINSTALL));

        // Binders are keyed by the model class they render, as in CommonActivity.
        Map<Class<?>, ShortcutBinder> binders = new LinkedHashMap<>();
        ActionListAdapter actionBinder = new ActionListAdapter(new ServiceToggleAction(this));
        // Keyed by modelClass, so a second binder with the same model class would replace the
        // first.
        binders.put(actionBinder.modelClass, actionBinder);
        FeatureListAdapter featureBinder = new FeatureListAdapter(new HomeMenuAction(this));
        binders.put(featureBinder.modelClass, featureBinder);
        mainAdapter = new ShortcutAdapter((Map) binders);

        RecyclerView recyclerView = findViewById(R.id.recyclerview_home);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mainAdapter);
        // The list is complete before it is submitted.
        mainAdapter.submitList(itemList);
    }

    /**
     * Every menu row gets an empty subtitle, the ARROW action type, an unchecked state and the
     * same fixed trailing arguments.
     */
    private CommonItem menuItem(int title, int icon, ListItemType type) {
        return new CommonItem(getString(title), "", icon, false, ActionType.ARROW, type, false, "", 0);
    }

    /**
     * Matches running services by class name; Integer.MAX_VALUE puts no cap on how many are
     * returned.
     */
    private boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (EasyTouchService.class.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
