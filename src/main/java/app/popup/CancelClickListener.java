/*
 * Click listener that dismisses its dialog, if one was given, and does nothing when the dialog is
 * null.
 */
package app.popup;

import android.app.Dialog;
import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final Dialog dialog;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public CancelClickListener(Dialog dialog) {
        this.dialog = dialog;
    }
}
