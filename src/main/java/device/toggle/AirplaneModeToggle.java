package device.toggle;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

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
        SystemScreen.start(context, new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
    }
}
