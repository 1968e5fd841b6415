/*
 * Holds an app row's root view and the adapter's click callback, which AppClickListener reads
 * through the holder. Both arguments are null-checked after the superclass is given the view.
 */
package app.display.seekbar;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.model.AppsListModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AppViewHolder extends RecyclerView.ViewHolder {
    public final Function1<AppsListModel, Unit> clickCallback;
    public final View rootView;

    public AppViewHolder(View view, Function1<? super AppsListModel, Unit> click) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(click, "click");
        this.rootView = view;
        this.clickCallback = (Function1<AppsListModel, Unit>) click;
    }
}
