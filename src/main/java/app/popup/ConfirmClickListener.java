/*
 * Click listener that runs its action and then dismisses the dialog if one was given; if the
 * action throws, the dismiss is skipped and the dialog stays open.
 */
package app.popup;

import android.app.Dialog;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConfirmClickListener implements View.OnClickListener {
    public final Function0<Unit> action;
    public final Dialog dialog;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.action.invoke();
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public ConfirmClickListener(Function0<Unit> action, Dialog dialog) {
        this.action = action;
        this.dialog = dialog;
    }
}
