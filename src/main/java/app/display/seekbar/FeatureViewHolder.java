/*
 * Holds a feature row's root view and the adapter's click callback, which FeatureClickListener
 * reaches through the holder. Both arguments are null-checked before being stored.
 */
package app.display.seekbar;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.model.CommonItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FeatureViewHolder extends RecyclerView.ViewHolder {
    public final Function1<CommonItem, Unit> clickCallback;
    public final View rootView;

    public FeatureViewHolder(View view, Function1<? super CommonItem, Unit> click) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(click, "click");
        this.rootView = view;
        this.clickCallback = (Function1<CommonItem, Unit>) click;
    }
}
