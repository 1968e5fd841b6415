/*
 * ArrayAdapter that shows AppIconItem entries as a name and an icon in a shortcut_list_item view.
 * A row is inflated only when convertView is null. Its TextView and ImageView are cached in the
 * view's tag, so reused rows skip the lookups.
 */
package app.panel;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbetra.assistivetouch.R;

import app.model.AppIconItem;

import java.util.ArrayList;

public class ShortcutAdapter extends ArrayAdapter {
	public ArrayList<AppIconItem> items;
	public Context context;
	public class ViewHolder {
		public TextView title = null;
		public ImageView icon = null;
	}
	
	public ShortcutAdapter(Context context, int textViewResourceId, ArrayList<AppIconItem> items){
		super(context, textViewResourceId, items);
		this.items = items;
		this.context = context;
		context.getPackageManager();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with a null parent, so the layout params of the XML root are not applied.
			convertView = inflater.inflate(R.layout.shortcut_list_item, null);
			holder = new ViewHolder();
			holder.title = convertView.findViewById(R.id.tv_title);
			holder.icon = convertView.findViewById(R.id.im_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		// Any exception while reading the item or filling the views, such as a position past the
		// end of the list, is logged with the position. The row is still returned, showing
		// whatever it held before.
		try{
			AppIconItem item = items.get(position);
		
		
			holder.title.setText(items.get(position).name);
			holder.icon.setImageDrawable(item.icon);
		}catch(Exception e){
			Log.v(" at pos ", " " + position);
			e.printStackTrace();
		}
		
		return convertView;
	}
}
