/*
 * Reads PERMISSION_TYPE from the launching intent. Runtime-permission types go straight to
 * requestPermissions with the type as the request code, and the result callback finishes the
 * activity. Types 1 and 2 build an untitled dialog with a transparent background from
 * popup_for_deactivate, with a message chosen by type. Any other value finishes at once.
 */
package com.welbeTra.assistivetouch.screens;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.welbetra.assistivetouch.R;

import app.menu.actions.DismissClickListener;
import app.menu.actions.DismissFinishListener;
import app.menu.actions.PermissionClickListener;

/**
 * PERMISSION_TYPE 1 (device admin) and 2 (accessibility) show a dialog whose allow button goes to
 * that setting; 1001, 1003 and 1004 ask for the camera, storage or call permission. Any dismissal
 * finishes the activity.
 */
public class PermissionDialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0 and falls to the default branch, which finishes at once.
        int type = getIntent().getIntExtra("PERMISSION_TYPE", 0);
        switch (type) {
            case 1001:
                // The type doubles as the request code.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, type);
                return;
            case 1003:
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, type);
                return;
            case 1004:
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, type);
                return;
            case 1:
            case 2:
                break;
            default:
                finish();
                return;
        }
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View root = LayoutInflater.from(this).inflate(R.layout.popup_for_deactivate, null);
        ((TextView) root.findViewById(R.id.tv_upgrade_account)).setText(type == 1 ? R.string.permission_device_admin_msg : R.string.permission_accessibility_msg);
        TextView allow = root.findViewById(R.id.btn_upgrade);
        allow.setText(R.string.allow);
        // The listener gets the dialog and the type, which decides where the allow button leads.
        allow.setOnClickListener(new PermissionClickListener(this, dialog, type));
        root.findViewById(R.id.btn_cancel).setOnClickListener(new DismissClickListener(this, dialog));
        // Set before show, so the cancel button, back and the allow path all end the activity
        // through this listener.
        dialog.setOnDismissListener(new DismissFinishListener(this));
        dialog.setContentView(root);
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Finishes whether the permission was granted or not.
        finish();
    }
}
