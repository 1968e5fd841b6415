package app.update;

import com.welbeTra.assistivetouch.AssistiveTouchApplication;

/**
 * UpdateCheckListener sets updateCheckCompleted on both success and error, so either result
 * suppresses this failure.
 */
public final class UpdateTimeoutTask implements Runnable {

    public final AssistiveTouchApplication app;
    public final e.i.a.a onFailure;

    public UpdateTimeoutTask(AssistiveTouchApplication app, e.i.a.a onFailure) {
        this.app = app;
        this.onFailure = onFailure;
    }

    @Override
    public final void run() {
        // Fail only if no result of the update check has arrived yet.
        if (!app.updateCheckCompleted) {
            onFailure.a();
        }
    }
}
