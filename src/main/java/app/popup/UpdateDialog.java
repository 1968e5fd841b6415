/*
 * Holds the update-prompt settings in static fields: the message, button title, link, current
 * version, optional and mandatory versions, a mandatory flag and a map of parsed values. The four
 * setters cover message, button title, link and current version; the other fields are written
 * directly. instance is a final constant set to null, so all members are reached statically.
 */
package app.popup;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * Process-wide static settings. The setters reject null, so they never leave a string field null;
 * parsedValues is a plain HashMap with no synchronisation.
 */
public final class UpdateDialog {
    /**
     * Starts false until some caller sets it.
     */
    public static boolean isMandatoryUpdate;
    public static final UpdateDialog instance = null;
    /**
     * The string fields start empty, not null, so reads before any setter call return an empty
     * string.
     */
    public static String navigationLink = "";
    public static String currentVersion = "";
    public static String message = "";
    public static String optionalVersion = "";
    public static String mandatoryVersion = "";
    public static String buttonTitle = "";
    /**
     * The reference is final, but the map's contents can still be changed.
     */
    public static final HashMap<String, String> parsedValues = new HashMap<>();

    public static final void setMessage(String str) {
        // Throws on null before assigning, so a rejected call leaves the previous value in place;
        // the other three setters behave the same way.
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        message = str;
    }

    public static final void setButtonText(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        buttonTitle = str;
    }

    public static final void setUrl(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        navigationLink = str;
    }

    public static final void setVersion(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        currentVersion = str;
    }
}
