/*
 * Row holder that keeps the shared application object, the row view and the click callback for
 * SizeAdapter and SizeProgressHandler to read.
 */
package app.display.seekbar;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welbeTra.assistivetouch.AssistiveTouchApplication;

import app.model.SeekerItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SizeViewHolder extends RecyclerView.ViewHolder {

    /**
     * Read by SizeProgressHandler when a released seekbar value is stored as size or alpha.
     */
    public final AssistiveTouchApplication app;

    /**
     * The same view passed to super, so it equals itemView.
     */
    public final View view;

    public final Function1<SeekerItem, Unit> onSizeClick;

    @SuppressWarnings("unchecked")
    public SizeViewHolder(AssistiveTouchApplication mApp, View view, Function1<? super SeekerItem, Unit> click) {
        super(view);
        Intrinsics.checkNotNullParameter(mApp, "mApp");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(click, "click");
        this.app = mApp;
        this.view = view;
        // Narrows the declared type from a function over supertypes of SeekerItem to one over
        // SeekerItem, which any such function accepts.
        this.onSizeClick = (Function1<SeekerItem, Unit>) click;
    }
}
