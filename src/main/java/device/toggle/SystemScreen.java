package device.toggle;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Starts a screen for the toggles and actions, which run from the overlay service and so need a
 * new task. A device without the screen only logs it.
 */
public final class SystemScreen {

    public static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("SystemScreen", "No activity for " + intent, e);
        }
    }
}
