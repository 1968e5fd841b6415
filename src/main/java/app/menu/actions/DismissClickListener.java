/*
 * Button click handler that closes the dialog passed in; the activity argument is not stored.
 */
package app.menu.actions;

import android.app.Dialog;
import android.view.View;

import com.welbeTra.assistivetouch.screens.PermissionDialogActivity;

/**
 * Dismisses the dialog when clicked.
 */
public class DismissClickListener implements View.OnClickListener {

    public final Dialog dialog;

    public DismissClickListener(PermissionDialogActivity permissionDialogActivity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Dismissing fires the dialog's dismiss listener, if one is set.
        dialog.dismiss();
    }
}
