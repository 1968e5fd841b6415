package app.panel;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbetra.assistivetouch.R;

import java.util.ArrayList;

import app.model.ShortcutItem;
import app.popup.AppUtils;
import app.shortcut.defaults.DefaultShortcuts;
import app.util.ResourceUtil;

/**
 * It is custom adapter for the set action grid
 */
public class ActionAdapter extends ArrayAdapter {

    /**
     * The object of the application {@link Context}.
     */
    public Context context;

    /**
     * The {@link PackageManager} used to load application icons.
     */
    public PackageManager packageManager = null;

    /**
     * The shortcut items shown in the grid.
     */
    public ArrayList items = new ArrayList();

    /**
     * Custom constructor of the {@link ActionAdapter}.
     *
     * @param context   The object of the application {@link Context}.
     * @param resource  The object of the resource id.
     * @param arrayList The shortcut items shown in the grid.
     */
    public ActionAdapter(Context context, int resource, ArrayList arrayList) {
        super(context, resource, arrayList);
        // The same list is handed to the ArrayAdapter super constructor, so both see the same
        // items.
        this.items = arrayList;
        this.context = context;
        this.packageManager = context.getPackageManager();
    }

    /**
     * Method to get the view with the parameters.
     *
     * @param position    The object of the position.
     * @param paramView   The object of the view parameter.
     * @param parentGroup The object of the view group.
     * @return It returns the view object.
     */
    @Override
    public View getView(int position, View paramView, ViewGroup parentGroup) {
        // Cells are recycled: a non-null paramView already carries its ViewHolder as a tag from an
        // earlier inflate.
        View customView = paramView;
        ViewHolder holder = null;
        ShortcutItem defaultAction = DefaultShortcuts.EMPTY_1011;
        if (customView == null) {

            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the root's layout parameters from the XML are not
            // applied.
            customView = layoutInflater.inflate(R.layout.custom_action_setting_layout, null);

            holder = new ViewHolder();

            holder.icon = customView.findViewById(R.id.custom_button_layout_img);

            holder.label = customView.findViewById(R.id.custom_button_layout_text);

            // A marquee scrolls only on a selected, single-line TextView, which is why all three
            // settings are made.
            holder.label.setSelected(true);

            holder.label.setEllipsize(TextUtils.TruncateAt.MARQUEE);

            holder.label.setSingleLine(true);

            customView.setTag(holder);

        } else {

            holder = (ViewHolder) customView.getTag();

        }

        /** The shortcut shown in this cell **/
        ShortcutItem shortcutItem = (ShortcutItem) items.get(position);
        // Marks the item the icon now shows; an icon load started for an earlier item is dropped.
        holder.icon.setTag(shortcutItem);

        // Cells resolve in order: checked shortcut with stored icon, then configured action, then
        // hidden placeholder, then the "none" cell for a null item.
        if (shortcutItem != null && shortcutItem.checked) {

            // The cell may be recycled from a hidden placeholder or an unlabelled item.
            customView.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.VISIBLE);
            holder.label.setVisibility(View.VISIBLE);
            String shortcut = shortcutItem.title;
            // description holds the icon encoded as a string; when it does not decode, the label
            // still shows but the recycled cell keeps the icon it last had.
            Bitmap stringToBitMap = AppUtils.decodeBitmap(shortcutItem.description);

            // Blank titles and the literal text "null" in any case fall back to "ShortCut"; for
            // example "  " and "NULL" both show ShortCut.
            if (shortcut == null || shortcut.trim().length() <= 0 || shortcut.trim().equalsIgnoreCase("null")) {

                shortcut = "ShortCut";
            }

            holder.label.setText(shortcut);

            /** Icon stored with the shortcut **/
            if (stringToBitMap != null) {

                try {

                    holder.icon.setImageBitmap(stringToBitMap);

                } catch (Exception e) {

                    throw new NullPointerException();
                }

            } else {

                /* a missing stored icon is only logged */
                new NullPointerException().printStackTrace();
            }
            // Checked shortcuts return here and skip the id-based labels below.
            return customView;
        }

        // The cell may be recycled from a hidden placeholder, so all three views are made visible
        // again.
        if (shortcutItem != null && !shortcutItem.equals(defaultAction)) {

            customView.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.VISIBLE);
            holder.label.setVisibility(View.VISIBLE);
            // name is set first; for ids with a case below the switch replaces it with a string
            // resource, and other ids keep it.
            holder.label.setText(((ShortcutItem) items.get(position)).name);

            /* 2000: an app shortcut, its icon is loaded from the package */
            if (shortcutItem.id == 2000) {

                // Here label carries the package name; the icon loads off the main thread and
                // appears later.
                new IconLoaderTask(holder.icon).execute(new String[]{shortcutItem.label});

            } else {

                holder.icon.setImageResource(((ShortcutItem) items.get(position)).iconResId);
            }
            /* Hide the label when the name is empty */
            if (shortcutItem.name.equals("")) {
                holder.label.setVisibility(View.GONE);

            } else {

                holder.label.setVisibility(View.VISIBLE);
            }


            // Ids 1013, 1014 and any id above 1029 have no case and keep name and the icon already
            // set.
            switch (shortcutItem.id) {

                /** Home **/
                case 1000:
                    ResourceUtil.setTextFromResource(this.context, R.string.homer_lable, holder.label);
                    break;

                /** Settings **/
                case 1001:
                    ResourceUtil.setTextFromResource(this.context, R.string.setting_lable, holder.label);
                    break;

                /** Lock **/
                case 1002:
                    ResourceUtil.setTextFromResource(this.context, R.string.lock_lable, holder.label);
                    break;

                /** Favourites **/
                case 1003:
                    ResourceUtil.setTextFromResource(this.context, R.string.favor_lable, holder.label);
                    break;

                /** Location **/
                case 1004:
                    ResourceUtil.setTextFromResource(this.context, R.string.location_lable, holder.label);
                    // Toggle items always show image level 1, whatever their current state.
                    holder.icon.setImageLevel(1);
                    break;

                /** Wi-Fi **/
                case 1005:
                    ResourceUtil.setTextFromResource(this.context, R.string.wi_Fi_lable, holder.label);
                    holder.icon.setImageLevel(1);
                    break;

                /** Airplane mode **/
                case 1006:
                    ResourceUtil.setTextFromResource(this.context, R.string.airplane_lable, holder.label);
                    holder.icon.setImageLevel(1);
                    break;

                /** Bluetooth **/
                case 1007:
                    ResourceUtil.setTextFromResource(this.context, R.string.bluetooth_lable, holder.label);
                    holder.icon.setImageLevel(1);
                    break;

                /** Auto rotate **/
                case 1008:
                    // sortOrder is used as the image level, so its value picks which level of the
                    // icon is drawn; for example sortOrder 0 shows level 0.
                    holder.icon.setImageLevel(shortcutItem.sortOrder);
                    ResourceUtil.setTextFromResource(this.context, R.string.auto_rotate_lable, holder.label);
                    break;

                /** Phone boost **/
                case 1009:
                    ResourceUtil.setTextFromResource(this.context, R.string.phone_Boost_lable, holder.label);
                    holder.icon.setImageLevel(1);
                    break;

                /** Flashlight **/
                case 1010:
                    ResourceUtil.setTextFromResource(this.context, R.string.flashlight_lable, holder.label);
                    holder.icon.setImageLevel(1);
                    break;

                /** Icon level only, the label is kept **/
                case 1011:
                    holder.icon.setImageLevel(1);
                    break;

                /** Sound mode **/
                case 1012:
                    holder.icon.setImageLevel(shortcutItem.sortOrder);
                    ResourceUtil.setTextFromResource(this.context, R.string.sound_Mode_lable, holder.label);
                    break;

                /** Volume up **/
                case 1015:
                    ResourceUtil.setTextFromResource(this.context, R.string.volume_up_lable, holder.label);
                    break;

                /** Volume down **/
                case 1016:
                    ResourceUtil.setTextFromResource(this.context, R.string.volume_Down_lable, holder.label);
                    break;

                /** Notification expand **/
                case 1017:
                    ResourceUtil.setTextFromResource(this.context, R.string.notification_Expand_lable, holder.label);
                    break;

                /** Recent apps **/
                case 1018:
                    ResourceUtil.setTextFromResource(this.context, R.string.recent_Apps_lable, holder.label);
                    break;

                /** Camera **/
                case 1019:
                    ResourceUtil.setTextFromResource(this.context, R.string.camera_lable, holder.label);
                    break;

                /** Hotspot **/
                case 1020:
                    ResourceUtil.setTextFromResource(this.context, R.string.hotspot_lable, holder.label);
                    break;

                /** Screenshot **/
                case 1021:
                    ResourceUtil.setTextFromResource(this.context, R.string.screenshot_lable, holder.label);
                    break;

                /** Power off **/
                case 1022:
                    ResourceUtil.setTextFromResource(this.context, R.string.power_Off_lable, holder.label);
                    break;

                /** Open panel icon and label **/
                case 1023:
                    // These ids replace the iconResId image set above with a fixed drawable.
                    holder.icon.setImageResource(R.drawable.ic_open_panel);
                    ResourceUtil.setTextFromResource(this.context, R.string.open_panel_lable, holder.label);
                    break;

                /** Mobile data icon and label **/
                case 1024:
                    holder.icon.setImageResource(R.drawable.ic_mobile_data);
                    ResourceUtil.setTextFromResource(this.context, R.string.mobile_data_lable, holder.label);
                    break;

                /** Contacts icon and label **/
                case 1025:
                    holder.icon.setImageResource(R.drawable.ic_contacts);
                    ResourceUtil.setTextFromResource(this.context, R.string.contacts_lable, holder.label);
                    break;

                /** Call log icon and label **/
                case 1026:
                    holder.icon.setImageResource(R.drawable.ic_call_log);
                    ResourceUtil.setTextFromResource(this.context, R.string.call_log_lable, holder.label);
                    break;

                /** Dial pad icon and label **/
                case 1027:
                    holder.icon.setImageResource(R.drawable.ic_dial_pad);
                    ResourceUtil.setTextFromResource(this.context, R.string.dial_pad_lable, holder.label);
                    break;

                /** Brightness icon and label **/
                case 1028:
                    holder.icon.setImageResource(R.drawable.ic_brightness);
                    ResourceUtil.setTextFromResource(this.context, R.string.auto_brighness_lable, holder.label);
                    break;

                /** Back panel icon and label **/
                case 1029:
                    holder.icon.setImageResource(R.drawable.ic_back_panel);
                    ResourceUtil.setTextFromResource(this.context, R.string.back_lable, holder.label);
                    break;

            }

            return customView;
        }

        // The EMPTY_1011 placeholder is hidden entirely: the cell and both of its views.
        if (shortcutItem != null && shortcutItem.equals(defaultAction)) {

            customView.setVisibility(View.GONE);
            holder.icon.setVisibility(View.GONE);
            holder.label.setVisibility(View.GONE);
            return customView;

        }

        /* No shortcut set: show the "none" cell with the add icon */
        customView.setVisibility(View.VISIBLE);
        // Reached only for a null item; visibility is restored because a recycled cell may have
        // been hidden.
        holder.icon.setVisibility(View.VISIBLE);
        holder.label.setVisibility(View.VISIBLE);
        ResourceUtil.setTextFromResource(this.context, R.string.none_lable, holder.label);
        holder.icon.setImageResource(R.drawable.action_add);
        return customView;
    }

    /**
     * Loads an application's icon in the background and shows it in the given view.
     */
    public class IconLoaderTask extends AsyncTask {

        /**
         * The view that shows the icon.
         */
        public ImageView icon;

        /**
         * The item the view showed when the load started.
         */
        public Object item;

        /**
         * Initializing constructor for {@link IconLoaderTask}.
         *
         * @param icon The view that shows the icon.
         */
        public IconLoaderTask(ImageView icon) {
            super();
            this.icon = icon;
            this.item = icon.getTag();
        }

        /**
         * Method to call background method.
         *
         * @param params The package name at index 0.
         * @return It returns the application icon, or null when it can't be loaded.
         */
        @Override
        public Object doInBackground(Object[] params) {

            String[] packageNames = (String[]) params;
            Drawable drawable = null;

            // Any failure, including an unknown package name, yields null instead of an exception.
            try {
                // Uses the enclosing adapter's packageManager; this lookup runs off the main
                // thread.
                drawable = packageManager.getApplicationIcon(packageNames[0]);
            } catch (Exception ignored) {
                drawable = null;
            }

            return drawable;
        }

        /**
         * Method to call post execute method.
         *
         * @param o The loaded application icon, or null.
         */
        @Override
        public void onPostExecute(Object o) {
            Drawable drawable = (Drawable) o;
            // A view rebound to another item meanwhile keeps that item's icon.
            if (this.icon.getTag() != this.item) {
                return;
            }
            // A null result falls back to the add icon.
            if (drawable != null && this.icon != null) {
                this.icon.setImageDrawable(drawable);
            } else {
                this.icon.setImageResource(R.drawable.action_add);
            }

        }

    }

    /**
     * Holds the views of one grid cell.
     */
    public static class ViewHolder {

        /**
         * This icon image view
         */
        public ImageView icon;

        /**
         * This label text view
         */
        public TextView label;
    }

}
