package com.welbeTra.assistivetouch.screens.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.FirebaseDatabase;
import com.welbeTra.assistivetouch.AssistiveTouchApplication;
import com.welbeTra.assistivetouch.screens.HomeActivity;
import com.welbetra.assistivetouch.R;

import app.ui.splash.OpenUrlClickListener;
import app.ui.splash.SplashDismissListener;
import app.update.UpdateCheckListener;
import app.update.UpdateTimeoutTask;
import kotlin.Unit;

/**
 * Launcher: loads the stored settings, reads the remote update tree once and either shows the
 * update dialog or goes on to HomeActivity. No answer within UPDATE_TIMEOUT_MS counts as a failure.
 */
public class SplashActivity extends AppCompatActivity {
    public static final long UPDATE_TIMEOUT_MS = 5000L;

    public AssistiveTouchApplication application;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UpdateTimeoutTask timeoutTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        application = (AssistiveTouchApplication) getApplication();
        application.loadSettings();
        // Fills the dialog defaults and the installed version the remote versions are compared with.
        application.initUpdateDialog();
        application.updateCheckCompleted = false;
        application.setSplashStartTime(System.currentTimeMillis());

        timeoutTask = new UpdateTimeoutTask(application, () -> {
            goHome();
            return Unit.INSTANCE;
        });
        handler.postDelayed(timeoutTask, UPDATE_TIMEOUT_MS);
        FirebaseDatabase.getInstance().getReference().addListenerForSingleValueEvent(new UpdateCheckListener(application,
                (message, buttonTitle, link, mandatory) -> {
                    showUpdateDialog(String.valueOf(message), String.valueOf(buttonTitle), String.valueOf(link), Boolean.TRUE.equals(mandatory));
                    return Unit.INSTANCE;
                },
                () -> {
                    goHome();
                    return Unit.INSTANCE;
                },
                () -> {
                    goHome();
                    return Unit.INSTANCE;
                }));
    }

    /**
     * A mandatory update has only the link button and cannot be cancelled; an optional one also
     * has a dismiss button that goes on to HomeActivity.
     */
    public void showUpdateDialog(String message, String buttonTitle, String url, boolean mandatory) {
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(buttonTitle, new OpenUrlClickListener(this, buttonTitle, message, url, mandatory));
        if (!mandatory) {
            builder.setNegativeButton(android.R.string.cancel, new SplashDismissListener(this));
        }
        builder.show();
    }

    /**
     * Called by OpenUrlClickListener before the link opens: a mandatory update brings the dialog
     * back, so it can't be skipped; an optional one goes on to HomeActivity.
     */
    public static void onLinkClicked(SplashActivity activity, String title, String message, String url, boolean mandatory) {
        if (mandatory) {
            activity.showUpdateDialog(message, title, url, true);
        } else {
            activity.goHome();
        }
    }

    public void onDialogDismissed() {
        goHome();
    }

    public void goHome() {
        if (isFinishing()) {
            return;
        }
        handler.removeCallbacks(timeoutTask);
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(timeoutTask);
        super.onDestroy();
    }
}
