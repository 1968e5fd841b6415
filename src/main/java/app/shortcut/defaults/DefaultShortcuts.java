/*
 * Defines the built-in shortcut actions as shared static ShortcutItem instances, each with a
 * numeric id in the 1000–1030 range, a label and a drawable, and assembles the default ordered
 * list of them. buildShortcutList chooses some entries by the device's API level, so list
 * positions differ between devices. Every list it builds holds these same static instances, not
 * copies.
 */
package app.shortcut.defaults;

import android.os.Build;

import app.model.ShortcutItem;

import com.welbetra.assistivetouch.R;

import java.util.ArrayList;

public class DefaultShortcuts {

    /**
     * The fourth argument varies between 0, 1 and 2 across these items; the items built with three
     * arguments leave it out.
     */
    public static ShortcutItem FRONT_LIGHT =new ShortcutItem(1030,"Front Light", R.drawable.ic_front_light,0);
    public static ShortcutItem BACK =new ShortcutItem(1029,"Back", R.drawable.ic_back_panel,0);
    /**
     * ADD and the two EMPTY items are never added by buildShortcutList, and all three carry empty
     * labels.
     */
    public static ShortcutItem ADD =new ShortcutItem(1013,"", R.drawable.action_add);
    public static ShortcutItem EMPTY_1014 =new ShortcutItem(1014,"", R.drawable.ic_back_panel);  // 1014
    public static ShortcutItem EMPTY_1011 =new ShortcutItem(1011,"", R.drawable.ic_back_panel);  //1011

    public static ShortcutItem DISPLAY =new ShortcutItem(1028,"Display", R.drawable.ic_brightness, 0);
    public static ShortcutItem PHONE_BOOST =new ShortcutItem(1009,"Phone Boost", R.drawable.ic_boost);
    public static ShortcutItem FAVOUR =new ShortcutItem(1003,"Favour", R.drawable.ic_star_white);
    public static ShortcutItem HOME = new ShortcutItem(1000,"Home", R.drawable.ic_home_white);
    public static ShortcutItem SETTINGS = new ShortcutItem(1001,"Setting", R.drawable.ic_settings_applications_white);
    public static ShortcutItem LOCK = new ShortcutItem(1002,"Lock", R.drawable.ic_screen_lock_portrait_white);
    public static ShortcutItem VOLUME_UP = new ShortcutItem(1015,"Volume", R.drawable.ic_volume_up_white);
    public static ShortcutItem VOLUME_DOWN = new ShortcutItem(1016,"Volume Down", R.drawable.ic_volume_down_white);
    public static ShortcutItem NOTIFICATION_EXPAND = new ShortcutItem(1017,"Notification Expand", R.drawable.notification_bar,1);
    public static ShortcutItem RECENT_APPS = new ShortcutItem(1018,"Recent Apps", R.drawable.recent_apps,1);
    public static ShortcutItem CAMERA = new ShortcutItem(1019,"Camera", R.drawable.ic_camera, 1);
    public static ShortcutItem HOTSPOT = new ShortcutItem(1020,"hotspot", R.drawable.ic_hotspot,1);
    public static ShortcutItem SCREENSHOT = new ShortcutItem(1021,"Screenshot", R.drawable.ic_screenshot,1);
    public static ShortcutItem POWER_OFF = new ShortcutItem(1022,"Power Off", R.drawable.ic_power_off,1);
    public static ShortcutItem OPEN_PANEL =new ShortcutItem(1023,"Open Pannel", R.drawable.ic_open_panel,1);
    public static ShortcutItem MOBILE_DATA =new ShortcutItem(1024,"Mobile data", R.drawable.ic_mobile_data,1);
    public static ShortcutItem CONTACTS =new ShortcutItem(1025,"Contacts", R.drawable.ic_contacts,1);
    public static ShortcutItem RECENT_CALLS =new ShortcutItem(1026,"Recent calls", R.drawable.ic_call_log,1);
    public static ShortcutItem DIAL_PAD =new ShortcutItem(1027,"Dial pad", R.drawable.ic_dial_pad,1);


    public static ShortcutItem WIFI = new ShortcutItem(1005,"Wi-Fi", R.drawable.wifi_list,1);
    public static ShortcutItem AIRPLANE = new ShortcutItem(1006,"Airplane", R.drawable.airplane_list,1);
    public static ShortcutItem BLUETOOTH = new ShortcutItem(1007,"Bluetooth", R.drawable.bluetooth_list,1);
    public static ShortcutItem LOCATION = new ShortcutItem(1004,"Location", R.drawable.location_list,1);
    public static ShortcutItem AUTO_ROTATE = new ShortcutItem(1008,"Auto Rote", R.drawable.rote_list,1);
    /**
     * SOUND_MODE is the only item passing 2 as the fourth argument.
     */
    public static ShortcutItem SOUND_MODE = new ShortcutItem(1012,"Sound Mode", R.drawable.sound_mode_list,2);
    public static ShortcutItem FLASHLIGHT = new ShortcutItem(1010,"Flashlight", R.drawable.flashlight_list,0);

    /**
     * Builds a new list on each call, returned as a raw ArrayList, so callers receive its elements
     * as Object unless they cast.
     */
    public static ArrayList buildShortcutList(){
        ArrayList<ShortcutItem> shortcuts = new ArrayList<ShortcutItem>();

        // Index 0 holds null, so real shortcuts start at index 1 and any consumer must handle a
        // null first element.
        shortcuts.add(null);
        shortcuts.add(OPEN_PANEL);
        shortcuts.add(HOME);
        shortcuts.add(SETTINGS);
        shortcuts.add(LOCK);
        shortcuts.add(FAVOUR);


        // Screenshot appears only from API 21 and hotspot only below API 26, which shifts later
        // indexes: on API 26+ the list has 28 entries with NOTIFICATION_EXPAND at index 7, on API
        // 21–25 it has 29 with it at index 8, and below API 21 it has 28 with HOTSPOT at index 6.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            shortcuts.add(SCREENSHOT);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            shortcuts.add(HOTSPOT);
        }
        shortcuts.add(NOTIFICATION_EXPAND);
        shortcuts.add(RECENT_APPS);
        shortcuts.add(CAMERA);
        shortcuts.add(POWER_OFF);

        shortcuts.add(LOCATION);
        shortcuts.add(WIFI);
        shortcuts.add(AIRPLANE);
        shortcuts.add(BLUETOOTH);
        shortcuts.add(AUTO_ROTATE);
        shortcuts.add(PHONE_BOOST);
        shortcuts.add(FLASHLIGHT);
        shortcuts.add(SOUND_MODE);
        shortcuts.add(VOLUME_UP);
        shortcuts.add(VOLUME_DOWN);
        shortcuts.add(MOBILE_DATA);
        shortcuts.add(CONTACTS);
        shortcuts.add(RECENT_CALLS);
        shortcuts.add(DIAL_PAD);
        shortcuts.add(DISPLAY);
        shortcuts.add(BACK);
        shortcuts.add(FRONT_LIGHT);


        return shortcuts;
    }
}
