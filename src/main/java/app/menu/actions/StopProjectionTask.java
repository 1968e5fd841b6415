/*
 * Runnable that stops the media projection held in ScreenCaptureImageActivity's static field; when
 * the field is null nothing happens, and the constructor argument is not kept.
 */
package app.menu.actions;

import android.media.projection.MediaProjection;

import com.welbeTra.assistivetouch.screens.ScreenCaptureImageActivity;

public class StopProjectionTask implements Runnable {

    public StopProjectionTask(ScreenCaptureImageActivity screenCaptureImageActivity) {
    }

    @Override
    public void run() {
        MediaProjection mediaProjection = ScreenCaptureImageActivity.mediaProjection;
        if (mediaProjection != null) {
            mediaProjection.stop();
        }
    }
}
