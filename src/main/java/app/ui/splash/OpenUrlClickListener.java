/*
 * Dialog button listener on the splash screen that opens a URL. It first marks on the application
 * object that an external link was opened. It then reports the click through
 * SplashActivity.onLinkClicked with its title, message, URL and flag. Last, it starts an
 * ACTION_VIEW intent for the URL.
 */
package app.ui.splash;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.welbeTra.assistivetouch.AssistiveTouchApplication;
import com.welbeTra.assistivetouch.screens.splash.SplashActivity;

public final class OpenUrlClickListener implements DialogInterface.OnClickListener {
    public final boolean launchFlag;
    public final String message;
    public final SplashActivity activity;
    public final String title;
    public final String url;

    public OpenUrlClickListener(SplashActivity activity, String title, String message, String url, boolean launchFlag) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.url = url;
        this.launchFlag = launchFlag;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AssistiveTouchApplication application = this.activity.application;
        // When the application reference is null, the marker is skipped but the link is still
        // reported and opened.
        if (application != null) {
            application.externalLinkOpened = true;
        }
        SplashActivity.onLinkClicked(this.activity, this.title, this.message, this.url, this.launchFlag);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(this.url));
        this.activity.startActivity(intent);
    }
}
