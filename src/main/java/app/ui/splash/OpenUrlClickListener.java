package app.ui.splash;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.welbeTra.assistivetouch.AssistiveTouchApplication;
import com.welbeTra.assistivetouch.screens.splash.SplashActivity;

/**
 * Dialog button handler that records the link click, then opens url in whichever app handles
 * ACTION_VIEW.
 */
public final class OpenUrlClickListener implements DialogInterface.OnClickListener {
    public final boolean launchFlag;
    public final String message;
    public final SplashActivity activity;
    public final String title;
    public final String url;

    public OpenUrlClickListener(SplashActivity splashActivity, String str, String str2, String str3, boolean z) {
        this.activity = splashActivity;
        this.title = str;
        this.message = str2;
        this.url = str3;
        this.launchFlag = z;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SplashActivity splashActivity = this.activity;
        AssistiveTouchApplication assistiveTouchApplication = splashActivity.application;
        // The flag is set only when the activity holds an application, and it is raised before the
        // viewing app is started.
        if (assistiveTouchApplication != null) {
            assistiveTouchApplication.externalLinkOpened = true;
        }
        SplashActivity.onLinkClicked(this.activity, this.title, this.message, this.url, this.launchFlag);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(this.url));
        this.activity.startActivity(intent);
    }
}
