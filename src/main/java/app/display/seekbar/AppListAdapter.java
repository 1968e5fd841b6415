/*
 * Binds AppsListModel entries into the adapter_apps_lock layout, showing each app's drawable icon
 * and name, and reports row clicks to one caller-supplied callback. The click path runs through
 * AppViewHolder and AppClickListener. createViewHolder inflates rows, bindViewHolder fills them,
 * and the two comparison methods answer the base class's identity and content checks.
 */
package app.display.seekbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbetra.assistivetouch.R;

import app.model.AppsListModel;
import app.shortcut.list.ShortcutBinder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AppListAdapter extends ShortcutBinder<AppsListModel, AppViewHolder> {
    public final Function1<AppsListModel, Unit> clickCallback;

    @Override
    public final int getViewType() {
        return R.layout.adapter_apps_lock;
    }

    public AppListAdapter(Function1<? super AppsListModel, Unit> click) {
        super(AppsListModel.class);
        Intrinsics.checkNotNullParameter(click, "click");
        this.clickCallback = (Function1<AppsListModel, Unit>) click;
    }

    @Override
    public final boolean areItemsTheSame(AppsListModel oldItem, AppsListModel newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Sameness requires name, packageName, selectionIcon and selected to all match, so
        // changing only selected makes two items not the same.
        if (Intrinsics.areEqual(oldItem.name, newItem.name) && Intrinsics.areEqual(oldItem.packageName, newItem.packageName) && oldItem.selectionIcon == newItem.selectionIcon && oldItem.selected == newItem.selected) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean areContentsTheSame(AppsListModel oldItem, AppsListModel newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Contents match whenever packageName matches, whatever the name, icon or selection. For
        // example, two items with the same package but different names compare equal here.
        if (Intrinsics.areEqual(oldItem.packageName, newItem.packageName)) {
            return true;
        }
        return false;
    }

    @Override
    public final void bindViewHolder(AppsListModel model, AppViewHolder appViewHolder) {
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(appViewHolder, "viewHolder");
        Intrinsics.checkNotNullParameter(model, "data");
        // Only the icon and name are written; selected and selectionIcon are not shown by this
        // binding.
        View view = appViewHolder.rootView;
        ImageView imageView = view.findViewById(R.id.im_app_icon);
        if (imageView != null) {
            imageView.setImageDrawable(model.icon);
        }
        TextView textView = view.findViewById(R.id.tv_app_name);
        if (textView != null) {
            textView.setText(model.name);
        }
        // The listener is rebuilt on each bind, so a recycled row reports its current item.
        appViewHolder.rootView.setOnClickListener(new AppClickListener(appViewHolder, model));
    }

    @Override
    public final AppViewHolder createViewHolder(ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false, so the list attaches the row itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(getViewType(), viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "LayoutInflater.from(pare\u2026temType(), parent, false)");
        return new AppViewHolder(inflate, this.clickCallback);
    }
}
