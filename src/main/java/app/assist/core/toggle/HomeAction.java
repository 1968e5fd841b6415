package app.assist.core.toggle;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class HomeAction {
    private final Context context;

    public HomeAction(Context context) {
        this.context = context;
    }

    /**
     * Brings up the home screen.
     */
    public void goHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("HomeAction", "No home screen", e);
        }
    }
}
