package device.toggle;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

public class AirplaneModeToggle {
    private final Context context;

    public AirplaneModeToggle(Context context) {
        this.context = context;
    }

    public boolean isEnabled() {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * Opens the airplane mode settings screen; apps cannot switch airplane mode themselves.
     */
    public void openSettings() {
        Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("AirplaneModeToggle", "No airplane mode settings screen", e);
        }
    }
}
