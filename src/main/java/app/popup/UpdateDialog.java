package app.popup;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * Process-wide static settings. The setters reject null, so they never leave a string field null;
 * cache is a plain HashMap with no synchronisation.
 */
public final class UpdateDialog {
    public static boolean enabled;
    public static final UpdateDialog instance = null;
    public static String mainUrl = "";
    public static String token = "";
    public static String appName = "";
    public static String locale = "";
    public static String region = "";
    public static String label = "";
    public static final HashMap<String, String> cache = new HashMap<>();

    public static final void setAppName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        appName = str;
    }

    public static final void setLabel(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        label = str;
    }

    public static final void setMainUrl(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        mainUrl = str;
    }

    public static final void setToken(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        token = str;
    }
}
