package app.update;

import com.welbeTra.assistivetouch.AssistiveTouchApplication;

/**
 * UpdateCheckListener sets updateCheckCompleted on both success and error, so either result
 * suppresses this failure.
 */
public final class UpdateTimeoutTask implements Runnable {

    public final AssistiveTouchApplication app;
    public final kotlin.jvm.functions.Function0 onFailure;

    public UpdateTimeoutTask(AssistiveTouchApplication app, kotlin.jvm.functions.Function0 onFailure) {
        this.app = app;
        this.onFailure = onFailure;
    }

    @Override
    public final void run() {
        // Fail only if no result of the update check has arrived yet.
        if (!app.updateCheckCompleted) {
            onFailure.invoke();
        }
    }
}
