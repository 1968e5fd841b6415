/*
 * Kills the background processes of every installed package except this app and the package that
 * answers the home intent, then logs how many packages it asked about. It gets the ActivityManager
 * and PackageManager from the stored context and does nothing if the ActivityManager is missing.
 * The first SecurityException ends the whole run, so the total is not logged.
 */
package app.assist.core.toggle;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;

/**
 * Frees memory by asking the system to kill the background processes of other apps. Needs the
 * KILL_BACKGROUND_PROCESSES permission. Only cached, background processes are affected; this app
 * and the home screen app are skipped.
 */
public class BoostController {
    private static final String TAG = "BoostController";

    private final Context context;

    public BoostController(Context context) {
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    public void boost() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager packageManager = context.getPackageManager();
        if (activityManager == null) {
            return;
        }
        String ownPackage = context.getPackageName();
        // Stays null when no home activity resolves; name.equals(null) is false, so then only this
        // app is skipped.
        String homePackage = null;
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo home = packageManager.resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (home != null && home.activityInfo != null) {
            homePackage = home.activityInfo.packageName;
        }
        // Flag 0 asks for every installed application, including system packages.
        List<ApplicationInfo> apps = packageManager.getInstalledApplications(0);
        int count = 0;
        for (ApplicationInfo app : apps) {
            String name = app.packageName;
            if (name.equals(ownPackage) || name.equals(homePackage)) {
                continue;
            }
            try {
                activityManager.killBackgroundProcesses(name);
                // Counts calls that returned, not processes that actually ended.
                count++;
            } catch (SecurityException e) {
                Log.w(TAG, "KILL_BACKGROUND_PROCESSES not granted", e);
                // Without the permission every later call would also fail, so the loop stops at
                // the first one.
                return;
            }
        }
        Log.d(TAG, "Killed background processes of " + count + " packages");
    }
}
