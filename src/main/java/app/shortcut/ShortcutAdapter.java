/*
 * Turns a list of ShortcutItem entries into rows that each show an icon and a label. getView
 * reuses recycled row views through a ViewHolder kept in the row's tag. Custom shortcuts draw a
 * decoded bitmap, while items with id 2000 fetch an app icon on a background IconLoadTask. Other
 * items draw a fixed resource, then a switch on the id replaces the label or icon, reading live
 * state from SettingsState, AudioManager or AdUtilsKt. The adapter and IconLoadTask share the
 * items list, and a failed icon load swaps the entry for DefaultShortcuts.ADD.
 */
package app.shortcut;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbetra.assistivetouch.R;

import app.model.ShortcutItem;
import app.popup.AppUtils;
import app.shortcut.defaults.DefaultShortcuts;
import app.shortcut.defaults.SettingsState;

import app.util.AdUtilsKt;

import java.util.ArrayList;

/**
 * The list given to the constructor is kept both by the ArrayAdapter superclass and by the items
 * field, so a change made through items is seen by both.
 */
public class ShortcutAdapter extends ArrayAdapter
{
    /**
     * Caches the row's icon and label views and is stored as the row view's tag, so a recycled row
     * skips the findViewById lookups.
     */
    public static class ViewHolder
    {

        public ImageView icon;
        public TextView label;

        public ViewHolder()
        {
        }
    }

    // Loads the icon of an installed app; falls back to the "add" slot if the app is gone
    public class IconLoadTask extends AsyncTask
    {

        public ViewHolder holder;
        public int position;
        /**
         * Snapshot of the icon's tag when the task is created; onPostExecute compares against it
         * by reference to tell whether the row still shows the same item.
         */
        public Object item;

        /**
         * Must be built after getView has set the icon tag to the current item; otherwise item
         * would hold the previous item and the result would be applied to the wrong entry.
         */
        public IconLoadTask(ViewHolder holder, int position)
        {
            this.holder = holder;
            this.position = position;
            item = holder.icon.getTag();
        }

        /**
         * Runs off the UI thread; params[0] is the package name, and any failure, such as a
         * package that is not installed, is printed and returns null, which onPostExecute handles
         * as the missing-app case.
         */
        @Override
        public Object doInBackground(Object params[])
        {
            // The cast holds because getView passes a String[] to execute, and that array arrives
            // as params itself.
            String packageNames[] = (String[]) params;
            Drawable icon = null;
			try {
				icon = packageManager.getApplicationIcon(packageNames[0]);
			} catch (Exception e) {				
				e.printStackTrace();
			}
			return icon;
		}

        @Override
        public void onPostExecute(Object obj)
        {

            // This runs on the UI thread, so the holder's views can be changed directly. A row
            // rebound to another item meanwhile is left as it is.
            Drawable drawable = (Drawable)obj;
            if (holder.icon.getTag() != item)
            {
                return;
            }
            // A loaded icon also makes the label visible again, since a recycled row may have had
            // it hidden.
            if (drawable != null && holder.icon != null)
            {
                holder.icon.setImageDrawable(drawable);
                holder.label.setVisibility(View.VISIBLE);
            } else
            {
                holder.icon.setImageResource(R.drawable.action_add);
                holder.label.setVisibility(View.GONE);
                // Removing and then inserting at the same index keeps the list's size and order;
                // with five entries and position 2, entries 0, 1, 3 and 4 stay put and ADD takes
                // slot 2, so later binds of that position draw the add slot.
                items.remove(position);
                items.add(position, DefaultShortcuts.ADD);
            }
        }
    }


    public Context context;
    public ArrayList items;
    /**
     * Fetched once in the constructor and read by every IconLoadTask's background work.
     */
    public PackageManager packageManager;

    /**
     * getView inflates its own layout, so resource only reaches the superclass.
     */
    public ShortcutAdapter(Context context, int resource, ArrayList arraylist)
    {
        super(context, resource, arraylist);
        items = arraylist;
        this.context = context;
        packageManager = context.getPackageManager();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        BluetoothAdapter.getDefaultAdapter();        
        View v = convertView;
        
        // Only a new row is inflated and given a ViewHolder; a recycled convertView already
        // carries one in its tag.
        if (v == null)
        {
        	v = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_action_layout, null);
            ViewHolder viewholder = new ViewHolder();
            viewholder.icon = v.findViewById(R.id.custom_button_layout_img);
            viewholder.label = v.findViewById(R.id.custom_button_layout_text);
            v.setTag(viewholder);            
        }
        
        
        ViewHolder viewholder1 = (ViewHolder)v.getTag();
       
        // Entries may be null; such a position is bound as a hidden row in the else branch at the
        // end.
        final ShortcutItem shortcutItem = (ShortcutItem)items.get(position);
        // Marks the item the icon now shows; an icon load started for an earlier item is dropped.
        viewholder1.icon.setTag(shortcutItem);
        if(shortcutItem != null){
        	// Visibility is reset here because a recycled view may have been hidden by an earlier
        	// bind of a null entry.
        	v.setVisibility(View.VISIBLE);
	        viewholder1.icon.setVisibility(View.VISIBLE);
	        viewholder1.label.setVisibility(View.VISIBLE);
	
	        // A checked item is drawn from its own data: the title as label and the bitmap that
	        // AppUtils.decodeBitmap builds from description as icon.
	        if (shortcutItem.checked)
	        {
	            String s = shortcutItem.title;
	            Bitmap bitmap = AppUtils.decodeBitmap(shortcutItem.description);
	
	            // Blank or literal "null" titles fall back to "ShortCut"; for example "  NULL "
	            // trims to "NULL", matches ignoring case, and gets the fallback.
	            if (s != null && s.trim().length() > 0 && !s.trim().equalsIgnoreCase("null"))
	            {
	                viewholder1.label.setText(s);
	            } else
	            {
	                viewholder1.label.setText("ShortCut");
	            }
	            viewholder1.icon.setImageBitmap(bitmap);
	        } else
	        {
	            // The name is set first as the default label; the switch below may replace it.
	            viewholder1.label.setText(((ShortcutItem)items.get(position)).name);
	            // The label field is used as the package name for the icon lookup; until the task
	            // finishes, the icon keeps whatever image the view already held.
	            if (shortcutItem.id == 2000)
	            {
	                (new IconLoadTask(viewholder1, position)).execute(new String[] {
	                    shortcutItem.label
	                });
	            } else
	            {
	                // Default icon for other items; several switch cases replace it.
	                viewholder1.icon.setImageResource(((ShortcutItem)items.get(position)).iconResId);
	            }
	            // The switch below changes only label text, never label visibility, so an empty
	            // name keeps the label hidden even when a case sets text.
	            if (shortcutItem.name.equals(""))
	            {
	                viewholder1.label.setVisibility(View.GONE);
	            } else
	            {
	                viewholder1.label.setVisibility(View.VISIBLE);
	            }
	            // Ids not listed keep the name and iconResId set above; cases 1000 to 1003, 1015
	            // and 1016 change only the label, so their icon stays the iconResId one.
	            switch (shortcutItem.id)
	            {
	                default:
	                    break;
	
	                case 1017:
	                    viewholder1.icon.setImageResource(R.drawable.notification_bar);
	                    viewholder1.label.setText(context.getResources().getString(R.string.notification_Expand_lable));
	                    break;
	
	                case 1018:
	                    viewholder1.icon.setImageResource(R.drawable.recent_apps);
	                    viewholder1.label.setText(context.getResources().getString(R.string.recent_Apps_lable));
	                   
	                    break;
	
	                case 1010:
	                    // Toggle icons read the static SettingsState flags at bind time, so the
	                    // picture changes only when the row is bound again after the flag changes.
	                    if (SettingsState.flashlightOn)
	                    {
	                        viewholder1.icon.setImageResource(R.drawable.ic_flash_on_white);
	                    } else
	                    {
	                        viewholder1.icon.setImageResource(R.drawable.ic_flash_off_grey);
	                    }
	                    viewholder1.label.setText(context.getResources().getString(R.string.flashlight_lable));
	                    
	                    break;
	
	                case 1019:
	                    viewholder1.icon.setImageResource(R.drawable.ic_camera);
	                    viewholder1.label.setText(context.getResources().getString(R.string.camera_lable));
	                    break;
	
	                case 1020:
	                    // Unlike the SettingsState cases, this state is queried from AdUtilsKt on
	                    // each bind.
	                    if (AdUtilsKt.isWifiApEnabled(context))
	                    {
	                        viewholder1.icon.setImageResource(R.drawable.ic_hotspot);
	                    } else
	                    {
	                        viewholder1.icon.setImageResource(R.drawable.ic_hotspot_off);
	                    }
	                    viewholder1.label.setText(context.getResources().getString(R.string.hotspot_lable));
	                    
	                    break;
	
	                case 1021:
	                    viewholder1.icon.setImageResource(R.drawable.ic_screenshot);
	                    viewholder1.label.setText(context.getResources().getString(R.string.screenshot_lable));
	                    
	                    break;
	
	                case 1022:
	                    viewholder1.icon.setImageResource(R.drawable.ic_power_off);
	                    viewholder1.label.setText(context.getResources().getString(R.string.power_Off_lable));
	                   
	                    break;
	
	                case 1023:
	                    viewholder1.icon.setImageResource(R.drawable.ic_open_panel);
	                    viewholder1.label.setText(context.getResources().getString(R.string.open_panel_lable));
	                    
	                    break;
	
	                case 1024:
	                    viewholder1.icon.setImageResource(R.drawable.ic_mobile_data);
	                    viewholder1.label.setText(context.getResources().getString(R.string.mobile_data_lable));
	                   
	                    break;
	
	                case 1025:
	                    viewholder1.icon.setImageResource(R.drawable.ic_contacts);
	                    viewholder1.label.setText(context.getResources().getString(R.string.contacts_lable));
	                    
	                    break;
	
	                case 1026:
	                    viewholder1.icon.setImageResource(R.drawable.ic_call_log);
	                    viewholder1.label.setText(context.getResources().getString(R.string.call_log_lable));
	                    
	                    break;
	
	                case 1027:
	                    viewholder1.icon.setImageResource(R.drawable.ic_dial_pad);
	                    viewholder1.label.setText(context.getResources().getString(R.string.dial_pad_lable));
	                    
	                    break;
	
	                case 1028:
	                    viewholder1.icon.setImageResource(R.drawable.ic_brightness);
	                    viewholder1.label.setText(context.getResources().getString(R.string.auto_brighness_lable));
	                   
	                    break;
	
	                case 1029:
	                    viewholder1.icon.setImageResource(R.drawable.ic_back_panel);
	                    viewholder1.label.setText(context.getResources().getString(R.string.back_lable));
	                    
	                    break;
	
	                case 1030:
	                    viewholder1.icon.setImageResource(R.drawable.ic_front_light);
	                    viewholder1.label.setText(context.getResources().getString(R.string.screen_light_lable));
	                   
	                    break;
	
	                case 1000:
	                    viewholder1.label.setText(context.getResources().getString(R.string.homer_lable));
	                    break;
	
	                case 1001:
	                    viewholder1.label.setText(context.getResources().getString(R.string.setting_lable));
	                    break;
	
	                case 1002:
	                    viewholder1.label.setText(context.getResources().getString(R.string.lock_lable));
	                    break;
	
	                case 1003:
	                    viewholder1.label.setText(context.getResources().getString(R.string.favor_lable));
	                    break;
	
	                case 1004: // location
	                    viewholder1.label.setText(context.getResources().getString(R.string.location_lable));                   
	                    // The flag picks between the white "on" drawable and the grey "off"
	                    // drawable, as in the other toggle cases.
	                    if (SettingsState.locationOn) {
	                    	viewholder1.icon.setImageResource(R.drawable.ic_location_on_white);
	                    } else {
	                    	viewholder1.icon.setImageResource(R.drawable.ic_location_off_grey);
	                    }
	                    break;
	
	                case 1005: //wifi 
	                    viewholder1.label.setText(context.getResources().getString(R.string.wi_Fi_lable));
	                    
	                	if (SettingsState.wifiOn) {
	                		viewholder1.icon.setImageResource(R.drawable.ic_signal_wifi_on_white);
	                    } else {
	                    	viewholder1.icon.setImageResource(R.drawable.ic_signal_wifi_off_grey);
	                    }
	                	
	                    break;
	
	                case 1006: //airplane 
	                	viewholder1.label.setText(context.getResources().getString(R.string.airplane_lable));
	                	if (SettingsState.airplaneOn) {
	                		viewholder1.icon.setImageResource(R.drawable.ic_airplanemode_on_white);
	                    } else {
	                    	viewholder1.icon.setImageResource(R.drawable.ic_airplanemode_off_grey);
	                    }
	                	
	                    break; 
	
	                case 1007: //Bluetooth
	                	viewholder1.label.setText(context.getResources().getString(R.string.bluetooth_lable));
	                	Log.v("Bluetooth modes "," "+SettingsState.bluetoothOn);
	                	if (SettingsState.bluetoothOn) {
	                		viewholder1.icon.setImageResource(R.drawable.ic_bluetooth_white);
	                    } else {
	                    	viewholder1.icon.setImageResource(R.drawable.ic_bluetooth_disabled_grey);
	                    }
	                	
	                    break;
	
	                case 1008: // Auto Rotate
	                	// Both label and icon depend on the flag here, unlike the other toggles,
	                	// which keep a fixed label.
	                	if (SettingsState.autoRotateOn) {
	                		viewholder1.label.setText(context.getResources().getString(R.string.auto_Rotate_lable));
	                		viewholder1.icon.setImageResource(R.drawable.ic_screen_rotation_white);
	                    } else {
	                    	viewholder1.label.setText(context.getResources().getString(R.string.potrait_lable));
	                    	viewholder1.icon.setImageResource(R.drawable.ic_stay_current_portrait_white);
	                    }
	                    break;
	
	                case 1009: //Booster
	                	viewholder1.label.setText(context.getResources().getString(R.string.phone_Boost_lable));
	                	// Sets level 1 on the drawable from iconResId; this only changes the
	                	// picture if that drawable responds to levels, such as a level-list.
	                	viewholder1.icon.setImageLevel(1);
	                    break;
	
	                case 1012: //Sound Mode					                	
	                	viewholder1.label.setText(context.getResources().getString(R.string.sound_Mode_lable));
	                	viewholder1.icon.setImageLevel(shortcutItem.sortOrder);                	
	                	// The ringer mode is read from the system on each bind rather than from
	                	// SettingsState.
	                	AudioManager manager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
	                	Log.v("consncskc", " "+ manager.getMode());
	                	Log.v("consncskc_222", " "+ manager.getRingerMode());
	                	manager.getStreamMaxVolume(AudioManager.STREAM_RING);
	                	manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	                	Log.v("in_contraoller", " "+ manager.getRingerMode());
	                	Log.v("voluemescse", " " + manager.getRingerMode());
	                	Log.v("in_contraoller", " "+ manager.getRingerMode());
	                	
	                	// Silent gives the muted icon and label, vibrate gives the vibration pair,
	                	// and any other mode, such as normal, falls through to the volume-up pair.
	                	if(manager.getRingerMode() == AudioManager.RINGER_MODE_SILENT){
	                		viewholder1.icon.setImageResource(R.drawable.ic_volume_off_white);
	                		viewholder1.label.setText(context.getResources().getString(R.string.silent_lable));
	                	}else{
	                		Log.v("in_contraoller", " "+ manager.getRingerMode());
		                	if(manager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE){
		                		viewholder1.icon.setImageResource(R.drawable.ic_vibration_white);
		                		viewholder1.label.setText(context.getResources().getString(R.string.vibrate_lable));
		                	}else{
		                		viewholder1.icon.setImageResource(R.drawable.ic_volume_up_white);
		                		viewholder1.label.setText(context.getResources().getString(R.string.normal_lable));
		                	}
	                	}
	                    break;
	
	                case 1015: //Volume Up
	                	viewholder1.label.setText(context.getResources().getString(R.string.volume_up_lable));
	                    break;
	
	                case 1016: //Volume Down
	                	viewholder1.label.setText(context.getResources().getString(R.string.volume_Down_lable));
	                    break;
	
	            }
	        }
        }else{
        	// The row and both children are hidden for a null entry; because the view may be
        	// recycled, the non-null branch above turns all three back on.
        	v.setVisibility(View.GONE);
	        viewholder1.icon.setVisibility(View.GONE);
	        viewholder1.label.setVisibility(View.GONE);
        }
       
        // The same view that was passed in is returned when one was given, now rebound to this
        // position's item.
        return v;
    }
}
