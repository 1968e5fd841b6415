package app.util;

import android.content.Context;
import android.widget.TextView;

public final class ResourceUtil {

    private ResourceUtil() {
    }

    /**
     * Sets the text of view to the string resource resId.
     */
    public static void setTextFromResource(Context context, int resId, TextView view) {
        view.setText(context.getResources().getString(resId));
    }

    /**
     * Returns a new builder that already holds prefix.
     */
    public static StringBuilder newStringBuilder(String prefix) {
        StringBuilder builder = new StringBuilder();
        builder.append(prefix);
        return builder;
    }
}
