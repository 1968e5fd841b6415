/*
 * Binds PermissionsItem rows into the adapter_permissions layout: a header, a description and a
 * button labelled from the item, dimmed when status is true. Clicks are attached to the btn_allow
 * view rather than the whole row. They go through PermissionClickListener to one callback shared
 * by every PermissionViewHolder. The comparison methods tell the base class which rows are the
 * same entry and when their data changed.
 */
package app.display.seekbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.welbetra.assistivetouch.R;

import app.model.PermissionsItem;
import app.shortcut.list.ShortcutBinder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionListAdapter extends ShortcutBinder<PermissionsItem, PermissionViewHolder> {
    public final Function1<PermissionsItem, Unit> clickCallback;

    @Override
    public final int getViewType() {
        return R.layout.adapter_permissions;
    }

    public PermissionListAdapter(Function1<? super PermissionsItem, Unit> click) {
        super(PermissionsItem.class);
        Intrinsics.checkNotNullParameter(click, "click");
        this.clickCallback = (Function1<PermissionsItem, Unit>) click;
    }

    @Override
    public final boolean areItemsTheSame(PermissionsItem oldItem, PermissionsItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Identity is title, description and type. Status is left out, so a status flip leaves the
        // same entry with changed contents.
        if (Intrinsics.areEqual(oldItem.title, newItem.title) && Intrinsics.areEqual(oldItem.description, newItem.description) && oldItem.type == newItem.type) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean areContentsTheSame(PermissionsItem oldItem, PermissionsItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Contents are compared by every field the row shows, so a change in status rebinds it.
        return oldItem.equals(newItem);
    }

    @Override
    public final void bindViewHolder(PermissionsItem permissionsItem, PermissionViewHolder permissionViewHolder) {
        Intrinsics.checkNotNullParameter(permissionsItem, "model");
        Intrinsics.checkNotNullParameter(permissionViewHolder, "viewHolder");
        Intrinsics.checkNotNullParameter(permissionsItem, "data");
        View view = permissionViewHolder.rootView;
        AppCompatTextView appCompatTextView = view.findViewById(R.id.tv_permissions_header);
        if (appCompatTextView != null) {
            appCompatTextView.setText(permissionsItem.title);
        }
        AppCompatTextView appCompatTextView2 = view.findViewById(R.id.tv_permissions);
        if (appCompatTextView2 != null) {
            appCompatTextView2.setText(permissionsItem.description);
        }
        AppCompatTextView appCompatTextView3 = view.findViewById(R.id.btn_allow);
        if (appCompatTextView3 != null) {
            appCompatTextView3.setText(permissionsItem.buttonLabel);
        }
        // Status true draws the button at half opacity, and false at full. Both branches set
        // alpha, so a reused row does not carry over the previous item's dimming.
        if (permissionsItem.status) {
            AppCompatTextView appCompatTextView4 = view.findViewById(R.id.btn_allow);
            if (appCompatTextView4 != null) {
                appCompatTextView4.setAlpha(0.5f);
            }
        } else {
            AppCompatTextView appCompatTextView5 = view.findViewById(R.id.btn_allow);
            if (appCompatTextView5 != null) {
                appCompatTextView5.setAlpha(1.0f);
            }
        }
        // The listener goes on the button, not the root, so taps elsewhere on the row trigger
        // nothing here. It is reattached on each bind with the current item.
        AppCompatTextView appCompatTextView6 = view.findViewById(R.id.btn_allow);
        if (appCompatTextView6 != null) {
            appCompatTextView6.setOnClickListener(new PermissionClickListener(permissionViewHolder, permissionsItem));
        }
    }

    @Override
    public final PermissionViewHolder createViewHolder(ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(getViewType(), viewGroup, false);
        // attachToRoot is false, so the list, not the inflater, adds the row.
        Intrinsics.checkNotNullExpressionValue(inflate, "LayoutInflater.from(pare\u2026temType(), parent, false)");
        return new PermissionViewHolder(inflate, this.clickCallback);
    }
}
