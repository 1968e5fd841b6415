package app.display.seekbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbetra.assistivetouch.R;

import app.model.AppsListModel;
import app.shortcut.list.ShortcutBinder;
import app.util.collections.d_2;

public final class AppListAdapter extends ShortcutBinder<AppsListModel, AppViewHolder> {
    public final e.i.a.l<AppsListModel, e.g> clickCallback;

    @Override
    public final int getViewType() {
        return R.layout.adapter_apps_lock;
    }

    public AppListAdapter(e.i.a.l<? super AppsListModel, e.g> click) {
        super(AppsListModel.class);
        d_2.d(click, "click");
        this.clickCallback = (e.i.a.l<AppsListModel, e.g>) click;
    }

    @Override
    public final boolean areItemsTheSame(AppsListModel oldItem, AppsListModel newItem) {
        d_2.d(oldItem, "oldItem");
        d_2.d(newItem, "newItem");
        // Rows count as the same item only when name, package, selection icon and selected flag
        // all match, so toggling selected yields a new item.
        if (d_2.a(oldItem.name, newItem.name) && d_2.a(oldItem.packageName, newItem.packageName) && oldItem.selectionIcon == newItem.selectionIcon && oldItem.selected == newItem.selected) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean areContentsTheSame(AppsListModel oldItem, AppsListModel newItem) {
        d_2.d(oldItem, "oldItem");
        d_2.d(newItem, "newItem");
        // Contents are compared by package name alone.
        if (d_2.a(oldItem.packageName, newItem.packageName)) {
            return true;
        }
        return false;
    }

    @Override
    public final void bindViewHolder(AppsListModel model, AppViewHolder appViewHolder) {
        d_2.d(model, "model");
        d_2.d(appViewHolder, "viewHolder");
        AppViewHolder appViewHolder2 = appViewHolder;
        d_2.d(model, "data");
        View view = appViewHolder2.rootView;
        ImageView imageView = (ImageView) view.findViewById(R.id.im_app_icon);
        // Each view is looked up on every bind and skipped when the layout lacks it.
        if (imageView != null) {
            imageView.setImageDrawable(model.icon);
        }
        TextView textView = (TextView) view.findViewById(R.id.tv_app_name);
        if (textView != null) {
            textView.setText(model.name);
        }
        // The listener is replaced on every bind because holders are reused for other models.
        appViewHolder.rootView.setOnClickListener(new AppClickListener(appViewHolder, model));
    }

    @Override
    public final AppViewHolder createViewHolder(ViewGroup viewGroup) {
        d_2.d(viewGroup, "parent");
        // attachToRoot is false, so RecyclerView adds the row itself while the parent still
        // supplies layout params.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(getViewType(), viewGroup, false);
        d_2.c(inflate, "LayoutInflater.from(pare\u2026temType(), parent, false)");
        return new AppViewHolder(inflate, this.clickCallback);
    }
}
