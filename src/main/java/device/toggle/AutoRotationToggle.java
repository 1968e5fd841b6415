package device.toggle;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.view.Surface;

public class AutoRotationToggle {
    private final Context context;

    public AutoRotationToggle(Context context) {
        this.context = context;
    }

    /**
     * Returns 1 when auto-rotate is on, 0 when the screen is locked.
     */
    public int getState() {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) != 0
                ? 1 : 0;
    }

    /**
     * Flips auto-rotate. Callers pass either the state they expect after the flip or the current
     * state, so the argument is not used: every call is one flip. Turning it off locks the screen to
     * portrait, which is what the panel's off label shows. Needs the WRITE_SETTINGS grant; without
     * it nothing changes.
     */
    public void setState(int state) {
        ContentResolver resolver = context.getContentResolver();
        int next = getState() == 0 ? 1 : 0;
        try {
            if (next == 0) {
                Settings.System.putInt(resolver, Settings.System.USER_ROTATION, Surface.ROTATION_0);
            }
            Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, next);
        } catch (SecurityException | IllegalArgumentException e) {
            Log.w("AutoRotationToggle", "Cannot change auto-rotate", e);
        }
    }
}
