/*
 * Opens the home screen by building a MAIN intent with the HOME category and passing it, with the
 * stored context, to SystemScreen.start.
 */
package app.assist.core.toggle;

import android.content.Context;
import android.content.Intent;

import device.toggle.SystemScreen;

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
        SystemScreen.start(context, intent);
    }
}
