package device.toggle;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AppLauncher {
    private final Context context;

    public AppLauncher(Context context) {
        this.context = context;
    }

    /**
     * Starts the launcher activity of packageName. Does nothing if the package is missing or has
     * no launcher activity.
     */
    public void launchApp(String packageName) {
        if (packageName == null) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            Log.w("AppLauncher", "No launch intent for " + packageName);
            return;
        }
        SystemScreen.start(context, intent);
    }
}
