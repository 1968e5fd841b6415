package device.toggle;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Torch through CameraManager.setTorchMode on the first camera with a flash (Android 6.0+). On
 * older versions every method does nothing. A torch callback keeps isOn() in step with changes
 * made by other apps or the system.
 */
public class TorchController {
    private static final String TAG = "TorchController";

    private CameraManager cameraManager;
    private String cameraId;
    private boolean on;
    private CameraManager.TorchCallback torchCallback;

    public TorchController(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (cameraManager == null) {
            return;
        }
        cameraId = findFlashCamera();
        torchCallback = new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String id, boolean enabled) {
                if (id.equals(cameraId)) {
                    on = enabled;
                }
            }

            @Override
            public void onTorchModeUnavailable(String id) {
                // The camera is in use elsewhere, which also turns the torch off.
                if (id.equals(cameraId)) {
                    on = false;
                }
            }
        };
        try {
            cameraManager.registerTorchCallback(torchCallback, new Handler(Looper.getMainLooper()));
        } catch (RuntimeException e) {
            Log.w(TAG, "Cannot watch the torch", e);
            torchCallback = null;
        }
    }

    public boolean isOn() {
        return on;
    }

    /**
     * Switches the torch to the opposite of its current state. Needs the CAMERA permission.
     */
    public void toggle() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || cameraManager == null) {
            return;
        }
        if (cameraId == null) {
            cameraId = findFlashCamera();
            if (cameraId == null) {
                return;
            }
        }
        boolean next = !on;
        try {
            cameraManager.setTorchMode(cameraId, next);
            // The callback confirms later; callers read the new state right away.
            on = next;
        } catch (CameraAccessException | RuntimeException e) {
            Log.w(TAG, "Cannot switch the torch", e);
        }
    }

    /**
     * Turns the torch off if it is on and stops watching it; called when the service ends.
     */
    public void release() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || cameraManager == null) {
            return;
        }
        if (on && cameraId != null) {
            try {
                cameraManager.setTorchMode(cameraId, false);
            } catch (CameraAccessException | RuntimeException e) {
                Log.w(TAG, "Cannot turn the torch off", e);
            }
            on = false;
        }
        if (torchCallback != null) {
            cameraManager.unregisterTorchCallback(torchCallback);
            torchCallback = null;
        }
    }

    private String findFlashCamera() {
        try {
            for (String id : cameraManager.getCameraIdList()) {
                Boolean hasFlash = cameraManager.getCameraCharacteristics(id)
                        .get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(hasFlash)) {
                    return id;
                }
            }
        } catch (CameraAccessException | RuntimeException e) {
            Log.w(TAG, "Cannot list cameras", e);
        }
        return null;
    }
}
