/*
 * Dialog button listener that tells the SplashActivity the dialog was dismissed and only then
 * cancels the dialog, so the activity's handler runs first.
 */
package app.ui.splash;

import android.content.DialogInterface;

import com.welbeTra.assistivetouch.screens.splash.SplashActivity;

public final class SplashDismissListener implements DialogInterface.OnClickListener {
    public final SplashActivity activity;

    public SplashDismissListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.onDialogDismissed();
        dialog.cancel();
    }
}
