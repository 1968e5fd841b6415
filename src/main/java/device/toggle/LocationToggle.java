package device.toggle;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

public class LocationToggle {
    private final Context context;

    public LocationToggle(Context context) {
        this.context = context;
    }

    /**
     * Returns 1 when location is on, 0 when it is off.
     */
    @SuppressWarnings("deprecation")
    public int getState() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return manager != null && manager.isLocationEnabled() ? 1 : 0;
        }
        int mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF);
        return mode != Settings.Secure.LOCATION_MODE_OFF ? 1 : 0;
    }

    /**
     * Opens the location settings screen; apps cannot switch location themselves.
     */
    public void openSettings() {
        SystemScreen.start(context, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
