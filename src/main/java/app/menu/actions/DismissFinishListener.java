/*
 * Dismiss callback that ties the permission dialog activity's lifetime to its dialog: closing the
 * dialog by any means, including a button that calls dismiss, finishes the activity.
 */
package app.menu.actions;

import android.content.DialogInterface;

import com.welbeTra.assistivetouch.screens.PermissionDialogActivity;

/**
 * Finishes the activity when the dialog is dismissed.
 */
public class DismissFinishListener implements DialogInterface.OnDismissListener {

    public final PermissionDialogActivity activity;

    public DismissFinishListener(PermissionDialogActivity permissionDialogActivity) {
        this.activity = permissionDialogActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
