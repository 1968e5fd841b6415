/*
 * Applies a released seekbar value to one of two display settings, chosen by the position of the
 * item's type constant. Position 0 writes the size and position 1 writes the alpha, each into the
 * shared application object and, when present, its DisplaySettingsStore. It then calls
 * startOverlayService with the seekbar's context. Any other position changes nothing. SizeAdapter
 * creates one handler per bind, and SeekBarListener calls it once per finished touch.
 */
package app.display.seekbar;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import com.welbeTra.assistivetouch.AssistiveTouchApplication;
import com.welbetra.assistivetouch.R;

import java.util.Objects;

import app.model.SeekerItem;
import app.storage.DisplaySettingsStore;
import app.util.AdUtilsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Extends the Kotlin Lambda base so it can be passed wherever a one-argument Kotlin function is
 * expected.
 */
public final class SizeProgressHandler extends Lambda<Unit> implements Function1<Integer, Unit> {
    public final View itemView;
    public final SizeViewHolder viewHolder;
    public final SeekerItem item;

    public SizeProgressHandler(View itemView, SizeViewHolder viewHolder, SeekerItem item) {
        // The argument 1 is the function's arity, matching Function1.
        super(1);
        this.itemView = itemView;
        this.viewHolder = viewHolder;
        this.item = item;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(Integer num) {
        // Unboxes the value, so a null Integer would throw NullPointerException before any setting
        // changes.
        invoke(num.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(int newProgress) {
        SeekBar seekBar;
        Context context;
        // The branch depends on the declaration order of the type's enum constants, so reordering
        // them would change which setting a seekbar writes.
        int ordinal = this.item.type.ordinal();
        if (ordinal == 0) {
            AssistiveTouchApplication app = this.viewHolder.app;
            Objects.requireNonNull(app);
            Log.d("TEST", "SET SIZE = " + newProgress);
            app.size = newProgress;
            DisplaySettingsStore storeHandler = app.prefs;
            // Without a store, only the in-memory value changes and nothing is persisted.
            if (storeHandler != null) {
                storeHandler.setSize(newProgress);
            }
            // The seekbar is looked up only to obtain a Context for starting the overlay service;
            // if the view is missing, the service is not started.
            seekBar = this.itemView.findViewById(R.id.display_setting_seekbar_size);
            if (seekBar != null && (context = seekBar.getContext()) != null) {
                AdUtilsKt.startOverlayService(context);
            }
        } else if (ordinal == 1) {
            AssistiveTouchApplication app = this.viewHolder.app;
            app.alpha = newProgress;
            DisplaySettingsStore storeHandler = app.prefs;
            if (storeHandler != null) {
                storeHandler.setAlpha(newProgress);
            }
            seekBar = this.itemView.findViewById(R.id.display_setting_seekbar_size);
            if (seekBar != null && (context = seekBar.getContext()) != null) {
                AdUtilsKt.startOverlayService(context);
            }
        }
    }
}
