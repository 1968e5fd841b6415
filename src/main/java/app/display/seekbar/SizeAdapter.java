/*
 * Adapts SeekerItem values into seekbar rows of a RecyclerView through the ShortcutBinder base.
 * createViewHolder inflates the adapter_seekbar row and wraps it in a SizeViewHolder that carries
 * the shared application object and the click callback. bindViewHolder writes the item's title and
 * value into the row and attaches a SeekBarListener wrapping a SizeProgressHandler. When the user
 * releases the thumb, that handler writes the new value back into the application object. The two
 * diff callbacks decide whether a changed list keeps or rebinds rows.
 */
package app.display.seekbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbeTra.assistivetouch.AssistiveTouchApplication;
import com.welbetra.assistivetouch.R;

import app.model.SeekerItem;
import app.popup.SeekBarListener;
import app.shortcut.list.ShortcutBinder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * The type parameters tie the base binder to SeekerItem models and plain RecyclerView holders;
 * createViewHolder always returns the SizeViewHolder subtype that bindViewHolder casts back to.
 */
public final class SizeAdapter extends ShortcutBinder<SeekerItem, RecyclerView.ViewHolder> {
    /**
     * Passed into every holder, where SizeProgressHandler reads it to update the size or alpha
     * setting.
     */
    public final AssistiveTouchApplication app;
    /**
     * Stored on each created holder; bindViewHolder does not call it.
     */
    public final Function1<SeekerItem, Unit> onSizeClick;

    @Override // app.shortcut.list.ShortcutBinder
    public int getViewType() {
        // The layout resource id serves as the view type, and it is the same layout that
        // createViewHolder inflates.
        return R.layout.adapter_seekbar;
    }

    @Override // app.shortcut.list.ShortcutBinder
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        AssistiveTouchApplication assistiveTouchApplication = this.app;
        // attachToRoot is false because RecyclerView adds the row to its parent itself; attaching
        // here would add the view twice.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_seekbar, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater.from(pare\u2026temType(), parent, false)");
        return new SizeViewHolder(assistiveTouchApplication, view, this.onSizeClick);
    }

    @Override // app.shortcut.list.ShortcutBinder
    public void bindViewHolder(SeekerItem model, RecyclerView.ViewHolder holder) {
        // The cast relies on every holder for this view type coming from createViewHolder above;
        // any other holder type would throw ClassCastException.
        SizeViewHolder viewHolder = (SizeViewHolder) holder;
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        Intrinsics.checkNotNullParameter(model, "data");
        View view = viewHolder.itemView;
        TextView tv = view.findViewById(R.id.tv_size_header);
        if (tv != null) {
            tv.setText(model.title);
        }
        SeekBar seekBar = view.findViewById(R.id.display_setting_seekbar_size);
        if (seekBar != null) {
            // Progress is set before the new listener is attached, and SeekBarListener reacts only
            // when a touch ends, so this programmatic update does not save anything.
            seekBar.setProgress(model.value);
        }
        SeekBar seekBar2 = view.findViewById(R.id.display_setting_seekbar_size);
        if (seekBar2 != null) {
            // A fresh handler is built on every bind so that a recycled row writes to the current
            // model's setting and not the one it showed before; setOnSeekBarChangeListener
            // replaces the old listener.
            SizeProgressHandler listener = new SizeProgressHandler(view, viewHolder, model);
            Intrinsics.checkNotNullParameter(seekBar2, "$this$getPickedProgress");
            Intrinsics.checkNotNullParameter(listener, "block");
            seekBar2.setOnSeekBarChangeListener(new SeekBarListener(listener));
        }
    }

    @Override // app.shortcut.list.ShortcutBinder
    public boolean areItemsTheSame(SeekerItem oldItem, SeekerItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Rows count as the same item only when title, type and value all match; for example, the
        // same title and type with values 40 and 55 count as different items.
        return Intrinsics.areEqual(oldItem.title, newItem.title) && oldItem.type == newItem.type && oldItem.value == newItem.value;
    }

    @Override // app.shortcut.list.ShortcutBinder
    public boolean areContentsTheSame(SeekerItem oldItem, SeekerItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Contents are compared on the title alone, so two items with equal titles but different
        // values count as having the same contents.
        return Intrinsics.areEqual(oldItem.title, newItem.title);
    }

    @SuppressWarnings("unchecked")
    public SizeAdapter(AssistiveTouchApplication mApp, Function1<? super SeekerItem, Unit> click) {
        // The model class lets the base binder route SeekerItem entries to this binder.
        super(SeekerItem.class);
        Intrinsics.checkNotNullParameter(mApp, "mApp");
        Intrinsics.checkNotNullParameter(click, "click");
        this.app = mApp;
        // A function that accepts any supertype of SeekerItem also accepts SeekerItem, so the cast
        // only narrows the declared parameter type.
        this.onSizeClick = (Function1<SeekerItem, Unit>) click;
    }
}
