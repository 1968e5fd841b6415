/*
 * Adapts SeekBar's change listener to a single Kotlin callback that receives the final progress
 * when a touch ends. Changes during dragging, and programmatic setProgress calls, do not reach the
 * callback.
 */
package app.popup;

import android.widget.SeekBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final Function1<Integer, Unit> callback;

    @SuppressWarnings("unchecked")
    public SeekBarListener(Function1<? super Integer, Unit> callback) {
        // Narrows a function over supertypes of Integer to one over Integer, which any such
        // function accepts.
        this.callback = (Function1<Integer, Unit>) callback;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Forwards the progress once per finished touch; a null seekbar is ignored.
        if (seekBar != null) {
            this.callback.invoke(Integer.valueOf(seekBar.getProgress()));
        }
    }
}
