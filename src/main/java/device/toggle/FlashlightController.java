package device.toggle;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import java.util.List;

/**
 * Torch through the old camera API, for devices before Android 6.0 (TorchController covers 6.0
 * and later). The back camera stays open while the light is on.
 */
@SuppressWarnings("deprecation")
public class FlashlightController {
    private static final String TAG = "FlashlightController";

    private Camera camera;
    private SurfaceTexture previewTexture;
    private boolean on;

    public FlashlightController() {
    }

    public boolean isOn() {
        return on;
    }

    /**
     * Turns the light on or off. Needs the CAMERA permission; failures leave it off.
     */
    public void setOn(boolean enable) {
        if (enable == on) {
            return;
        }
        if (!enable) {
            release();
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            Camera.Parameters params = camera.getParameters();
            List<String> modes = params.getSupportedFlashModes();
            if (modes == null || !modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                release();
                return;
            }
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(params);
            // Some devices light the torch only while a preview runs.
            previewTexture = new SurfaceTexture(0);
            camera.setPreviewTexture(previewTexture);
            camera.startPreview();
            on = true;
        } catch (Exception e) {
            Log.w(TAG, "Cannot turn the flashlight on", e);
            release();
        }
    }

    /**
     * Turns the light off and frees the camera.
     */
    public void release() {
        if (camera != null) {
            try {
                Camera.Parameters params = camera.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(params);
                camera.stopPreview();
            } catch (Exception e) {
                Log.w(TAG, "Cannot turn the flashlight off", e);
            }
            camera.release();
            camera = null;
        }
        if (previewTexture != null) {
            previewTexture.release();
            previewTexture = null;
        }
        on = false;
    }
}
