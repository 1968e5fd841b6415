package device.toggle;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

public class WifiToggle {
    private static final String TAG = "WifiToggle";

    private final Context context;
    private final WifiManager wifiManager;

    public WifiToggle(Context context) {
        this.context = context;
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Returns 1 when Wi-Fi is on, 0 when it is off or unavailable.
     */
    public int getState() {
        try {
            return wifiManager != null && wifiManager.isWifiEnabled() ? 1 : 0;
        } catch (SecurityException e) {
            Log.w(TAG, "Cannot read Wi-Fi state", e);
            return 0;
        }
    }

    /**
     * Turns Wi-Fi on for 1 and off for 0. When the app may not switch Wi-Fi itself (apps targeting
     * Android 10+), the system Wi-Fi panel opens instead.
     */
    @SuppressWarnings("deprecation")
    public void setState(int state) {
        boolean enable = state != 0;
        boolean switched = false;
        try {
            switched = wifiManager != null && wifiManager.setWifiEnabled(enable);
        } catch (SecurityException e) {
            Log.w(TAG, "Cannot switch Wi-Fi", e);
        }
        if (!switched) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                SystemScreen.start(context, new Intent(Settings.Panel.ACTION_WIFI));
            } else {
                openSettings();
            }
        }
    }

    /**
     * Opens the Wi-Fi settings screen.
     */
    public void openSettings() {
        SystemScreen.start(context, new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
