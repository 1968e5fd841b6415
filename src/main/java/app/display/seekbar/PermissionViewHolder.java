/*
 * Holds a permission row's root view and the adapter's callback, so PermissionClickListener can
 * invoke it through the holder. Both arguments are null-checked after the superclass receives the
 * view.
 */
package app.display.seekbar;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.model.PermissionsItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionViewHolder extends RecyclerView.ViewHolder {
    public final Function1<PermissionsItem, Unit> clickCallback;
    public final View rootView;

    public PermissionViewHolder(View view, Function1<? super PermissionsItem, Unit> click) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(click, "click");
        this.rootView = view;
        this.clickCallback = (Function1<PermissionsItem, Unit>) click;
    }
}
