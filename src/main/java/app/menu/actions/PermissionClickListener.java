/*
 * Click handler for the permission dialog's buttons: it always closes the dialog first, then by
 * type opens the device admin screen (1) or the accessibility settings (2); any other type only
 * dismisses.
 */
package app.menu.actions;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.welbeTra.assistivetouch.screens.DeviceAdminActivity;
import com.welbeTra.assistivetouch.screens.PermissionDialogActivity;

/**
 * Click listener class for every permission button from dialog.
 */
public class PermissionClickListener implements View.OnClickListener {

    public final PermissionDialogActivity activity;
    public final Dialog dialog;
    public final int type;

    public PermissionClickListener(PermissionDialogActivity permissionDialogActivity, Dialog dialog, int type) {
        this.activity = permissionDialogActivity;
        this.dialog = dialog;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();

        if (this.type == 1) {
            Intent intent = new Intent(this.activity, DeviceAdminActivity.class);
            // FLAG_ACTIVITY_NEW_TASK starts the admin screen in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.activity.startActivity(intent);

        } else if (this.type == 2) {

            // If no settings screen handles the accessibility action, the exception is swallowed
            // and the toast after startActivity is skipped too.
            try {
                Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.activity.startActivity(intent);

                Toast.makeText(this.activity, "Turn on accessibility for Assistive Touch  to use", Toast.LENGTH_SHORT).show();

            } catch (ActivityNotFoundException ignored) {
            }
        }
    }
}
