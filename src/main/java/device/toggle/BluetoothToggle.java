package device.toggle;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

public class BluetoothToggle {
    private static final String TAG = "BluetoothToggle";

    private final Context context;
    private final BluetoothAdapter adapter;

    public BluetoothToggle(Context context) {
        this.context = context;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        this.adapter = manager != null ? manager.getAdapter() : null;
    }

    /**
     * Returns 1 when Bluetooth is on or turning on, 0 otherwise (also when there is no adapter).
     */
    @SuppressLint("MissingPermission")
    public int getState() {
        if (adapter == null) {
            return 0;
        }
        try {
            int state = adapter.getState();
            return state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_TURNING_ON ? 1 : 0;
        } catch (SecurityException e) {
            Log.w(TAG, "Cannot read Bluetooth state", e);
            return 0;
        }
    }

    /**
     * Turns Bluetooth on for 1 and off for 0. Where the app may not switch Bluetooth itself
     * (Android 13+ for apps targeting it, or BLUETOOTH_CONNECT not granted on Android 12+),
     * turning on asks the user through the system dialog and turning off opens the Bluetooth
     * settings.
     */
    @SuppressLint("MissingPermission")
    @SuppressWarnings("deprecation")
    public void setState(int state) {
        if (adapter == null) {
            return;
        }
        boolean enable = state != 0;
        boolean switched = false;
        try {
            switched = enable ? adapter.enable() : adapter.disable();
        } catch (SecurityException e) {
            Log.w(TAG, "Cannot switch Bluetooth", e);
        }
        if (switched) {
            return;
        }
        if (enable) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return;
            } catch (ActivityNotFoundException | SecurityException e) {
                Log.w(TAG, "Cannot request Bluetooth enable", e);
            }
        }
        openSettings();
    }

    /**
     * Opens the Bluetooth settings screen.
     */
    public void openSettings() {
        SystemScreen.start(context, new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
    }
}
