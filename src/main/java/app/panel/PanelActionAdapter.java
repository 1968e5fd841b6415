/*
 * Binds each ShortcutItem of the list to a grid row that holds an icon and a label. getView picks
 * one of four cases. A checked item shows its title and a bitmap decoded from its description, or
 * else the icon of an installed app whose label matches its tag. An unchecked item not equal to
 * DefaultShortcuts.EMPTY_1011 shows its name and icon, with labels, icons and image levels
 * overridden by action id. The empty item hides the row, and a null slot shows an add icon. Icons
 * for id 2000 load off the main thread in IconLoadTask, which reads the ImageView tag set in
 * getView.
 */
package app.panel;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeTra.assistivetouch.AssistiveTouchApplication;
import com.welbetra.assistivetouch.R;

import app.model.ShortcutItem;
import app.popup.AppUtils;
import app.shortcut.defaults.DefaultShortcuts;

import java.util.ArrayList;

public class PanelActionAdapter extends ArrayAdapter {
    /**
     * Same list passed to the superclass; getView reads rows from it by position.
     */
    public ArrayList items;
    public Context context;
    /**
     * Used by IconLoadTask on its background thread to fetch app icons.
     */
    public PackageManager packageManager;
    /**
     * Its appInfoList supplies fallback icons for checked items and is loaded only when found
     * empty.
     */
    public AssistiveTouchApplication app;

    /**
     * Stored as the row's tag, so a recycled row skips findViewById.
     */
    public static class ViewHolder {
        public ImageView icon;
        public TextView label;
    }

    /**
     * getView inflates R.layout.custom_action_layout itself, so id reaches only the superclass.
     */
    public PanelActionAdapter(Context context, int id, ArrayList objects) {
        super(context, id, objects);
        this.items = objects;
        this.context = context;
        packageManager = context.getPackageManager();
        app = (AssistiveTouchApplication) context.getApplicationContext();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Separates the empty placeholder from real shortcuts in the unchecked branch below.
        ShortcutItem emptyAction = DefaultShortcuts.EMPTY_1011;
        ViewHolder customViewHolder;
        // Rows are recycled, so each branch below sets the visibility of the row, icon and label
        // again.
        if (convertView == null) {
            convertView = ((LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.custom_action_layout, null);
            customViewHolder = new ViewHolder();
            customViewHolder.icon = convertView.findViewById(
                    R.id.custom_button_layout_img);
            customViewHolder.label = convertView.findViewById(
                    R.id.custom_button_layout_text);
            convertView.setTag(customViewHolder);
        } else {
            // A reused row already carries the holder made when it was first inflated.
            customViewHolder = (ViewHolder) convertView.getTag();
        }

        // A null entry is a slot with no action and falls to the last branch.
        ShortcutItem action = (ShortcutItem) items.get(position);
        // Marks the item the icon now shows; an icon load started for an earlier item is dropped.
        customViewHolder.icon.setTag(action);
        if (action != null && action.checked) {
            // The row may be recycled from a hidden empty slot.
            convertView.setVisibility(View.VISIBLE);
            customViewHolder.icon.setVisibility(View.VISIBLE);
            customViewHolder.label.setVisibility(View.VISIBLE);
            String displayMsg = action.title;
            // A null result sends the icon to the installed-app lookup below.
            Bitmap bm = AppUtils.decodeBitmap(action.description);
            // A null, blank or literal "null" title, in any case, shows "ShortCut"; for example "
            // NULL " trims to "NULL" and matches.
            if (displayMsg == null || displayMsg.trim().length() <= 0
                    || displayMsg.trim().equalsIgnoreCase("null")) {
                customViewHolder.label.setText("ShortCut");
            } else {
                customViewHolder.label.setText(displayMsg);
            }
            if (bm != null) {
                // If setting the bitmap throws, the catch runs the same installed-app lookup as a
                // null bitmap does.
                try {
                    customViewHolder.icon.setImageBitmap(bm);
                } catch (Exception e) {
                    // fall back to the icon of the matching installed app
                    if (app.appInfoList.size() <= 0) {
                        // Loads the installed apps only when the list is empty, so later rows
                        // reuse it.
                        app.loadInstalledApps();
                    }
                    if (app.appInfoList != null) {
                        // The match ignores case and does not stop at the first hit, so when
                        // several apps share the label, the last one's icon stays.
                        for (int i = 0; i < app.appInfoList.size(); i++) {
                            if (app.appInfoList.get(i).label.equalsIgnoreCase(action.tag)) {
                                customViewHolder.icon.setImageDrawable(app.appInfoList.get(i).icon);
                            }
                        }
                    }
                    e.printStackTrace();
                }
            } else {
                // Exceptions in the lookup are only printed.
                try {
                    if (app.appInfoList.size() <= 0) {
                        app.loadInstalledApps();
                    }
                    if (app.appInfoList != null) {
                        for (int i = 0; i < app.appInfoList.size(); i++) {
                            if (app.appInfoList.get(i).label.equalsIgnoreCase(action.tag)) {
                                customViewHolder.icon.setImageDrawable(app.appInfoList.get(i).icon);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (action != null && !action.equals(emptyAction)) {
            // The row may come back from the hidden empty branch, so all three views are shown
            // again.
            convertView.setVisibility(View.VISIBLE);
            customViewHolder.icon.setVisibility(View.VISIBLE);
            customViewHolder.label.setVisibility(View.VISIBLE);
            // This name may be replaced below by a string resource for known ids.
            customViewHolder.label.setText(((ShortcutItem) items.get(position)).name);
            if (action.id == 2000) {
                // app shortcut: the icon of the stored package is loaded in the background
                String packageName = action.label;
                // The task saves the tag set above, so its result is dropped if the row is rebound
                // to another item before loading ends.
                new IconLoadTask(customViewHolder.icon).execute(new String[]{packageName});
            } else {
                // For ids 1023 to 1030 the switch below replaces this icon with a fixed drawable.
                customViewHolder.icon.setImageResource(((ShortcutItem) items.get(position)).iconResId);
            }
            // A hidden label stays hidden even when the switch below sets its text.
            if (action.name.equals("")) {
                customViewHolder.label.setVisibility(View.GONE);
            } else {
                customViewHolder.label.setVisibility(View.VISIBLE);
            }
            // Listed ids get a label from string resources. Some also get a fixed icon or an image
            // level, which is 1 for most and sortOrder for 1008 and 1012. Ids not listed keep the
            // name and icon set above.
            switch (action.id) {
                case 1005:
                    customViewHolder.label.setText(context.getResources().getString(R.string.wi_Fi_lable));
                    customViewHolder.icon.setImageLevel(1);
                    break;
                case 1010:
                    customViewHolder.label.setText(context.getResources().getString(R.string.flashlight_lable));
                    customViewHolder.icon.setImageLevel(1);
                    break;
                case 1011:
                    customViewHolder.icon.setImageLevel(1);
                    break;
                case 1008:
                    // sortOrder is passed straight in as the drawable level.
                    customViewHolder.icon.setImageLevel(action.sortOrder);
                    customViewHolder.label.setText(context.getResources().getString(R.string.auto_rotate_lable));
                    break;
                case 1004:
                    customViewHolder.label.setText(context.getResources().getString(R.string.location_lable));
                    customViewHolder.icon.setImageLevel(1);
                    break;
                case 1020:
                    customViewHolder.label.setText(context.getResources().getString(R.string.hotspot_lable));
                    break;
                case 1021:
                    customViewHolder.label.setText(context.getResources().getString(R.string.screenshot_lable));
                    break;
                case 1022:
                    customViewHolder.label.setText(context.getResources().getString(R.string.power_Off_lable));
                    break;
                case 1015:
                    customViewHolder.label.setText(context.getResources().getString(R.string.volume_up_lable));
                    break;
                case 1016:
                    customViewHolder.label.setText(context.getResources().getString(R.string.volume_Down_lable));
                    break;
                case 1017:
                    customViewHolder.label.setText(context.getResources().getString(R.string.notification_Expand_lable));
                    break;
                case 1018:
                    customViewHolder.label.setText(context.getResources().getString(R.string.recent_Apps_lable));
                    break;
                case 1019:
                    customViewHolder.label.setText(context.getResources().getString(R.string.camera_lable));
                    break;
                case 1026:
                    customViewHolder.icon.setImageResource(R.drawable.ic_call_log);
                    customViewHolder.label.setText(context.getResources().getString(R.string.call_log_lable));
                    break;
                case 1025:
                    customViewHolder.icon.setImageResource(R.drawable.ic_contacts);
                    customViewHolder.label.setText(context.getResources().getString(R.string.contacts_lable));
                    break;
                case 1027:
                    customViewHolder.icon.setImageResource(R.drawable.ic_dial_pad);
                    customViewHolder.label.setText(context.getResources().getString(R.string.dial_pad_lable));
                    break;
                case 1024:
                    customViewHolder.icon.setImageResource(R.drawable.ic_mobile_data);
                    customViewHolder.label.setText(context.getResources().getString(R.string.mobile_data_lable));
                    break;
                case 1023:
                    customViewHolder.icon.setImageResource(R.drawable.ic_open_panel);
                    customViewHolder.label.setText(context.getResources().getString(R.string.open_panel_lable));
                    break;
                case 1028:
                    customViewHolder.icon.setImageResource(R.drawable.ic_brightness);
                    customViewHolder.label.setText(context.getResources().getString(R.string.auto_brighness_lable));
                    break;
                case 1029:
                    customViewHolder.icon.setImageResource(R.drawable.ic_back_panel);
                    customViewHolder.label.setText(context.getResources().getString(R.string.back_lable));
                    break;
                case 1030:
                    customViewHolder.icon.setImageResource(R.drawable.ic_front_light);
                    customViewHolder.label.setText(context.getResources().getString(R.string.screen_light_lable));
                    break;
                case 1012:
                    customViewHolder.icon.setImageLevel(action.sortOrder);
                    customViewHolder.label.setText(context.getResources().getString(R.string.sound_Mode_lable));
                    break;
                case 1009:
                    customViewHolder.label.setText(context.getResources().getString(R.string.phone_Boost_lable));
                    customViewHolder.icon.setImageLevel(1);
                    break;
                case 1006:
                    customViewHolder.label.setText(context.getResources().getString(R.string.airplane_lable));
                    customViewHolder.icon.setImageLevel(1);
                    break;
                case 1007:
                    customViewHolder.label.setText(context.getResources().getString(R.string.bluetooth_lable));
                    customViewHolder.icon.setImageLevel(1);
                    break;
                case 1003:
                    customViewHolder.label.setText(context.getResources().getString(R.string.favor_lable));
                    break;
                case 1002:
                    customViewHolder.label.setText(context.getResources().getString(R.string.lock_lable));
                    break;
                case 1001:
                    customViewHolder.label.setText(context.getResources().getString(R.string.setting_lable));
                    break;
                case 1000:
                    customViewHolder.label.setText(context.getResources().getString(R.string.homer_lable));
                    break;
            }
        } else if (action != null) {
            // Reached only by an unchecked item equal to EMPTY_1011; the whole row is hidden.
            convertView.setVisibility(View.GONE);
            customViewHolder.icon.setVisibility(View.GONE);
            customViewHolder.label.setVisibility(View.GONE);
        } else {
            // no action assigned to this slot
            convertView.setVisibility(View.VISIBLE);
            customViewHolder.icon.setVisibility(View.VISIBLE);
            customViewHolder.label.setVisibility(View.VISIBLE);
            customViewHolder.label.setText(context.getResources().getString(R.string.none_lable));
            // A null slot shows the add icon with the "none" label.
            customViewHolder.icon.setImageResource(R.drawable.action_add);
        }
        return convertView;
    }

    /**
     * The raw AsyncTask takes Object params; execute is given a String[], which arrives as the
     * params array itself, so the cast in doInBackground holds.
     */
    public class IconLoadTask extends AsyncTask {
        public ImageView imageView;
        /**
         * The tag at creation, compared by reference when the result arrives.
         */
        public Object item;

        public IconLoadTask(ImageView imageView) {
            this.imageView = imageView;
            this.item = imageView.getTag();
        }

        @Override
        public Object doInBackground(Object... params) {
            Drawable icon = null;
            try {
                // Any failure, such as an unknown package, leaves icon null.
                icon = packageManager.getApplicationIcon(((String[]) params)[0]);
            } catch (Exception e) {
            }
            return icon;
        }

        @Override
        public void onPostExecute(Object icon) {
            Drawable iconDrawable = (Drawable) icon;
            // Reference comparison: any other tag object, even an equal one, means the row was
            // rebound, and the result is discarded.
            if (imageView.getTag() != item) {
                return;
            }
            if (iconDrawable != null && imageView != null) {
                imageView.setImageDrawable(iconDrawable);
                return;
            }
            // A missing icon shows the add drawable.
            imageView.setImageResource(R.drawable.action_add);
        }
    }
}
