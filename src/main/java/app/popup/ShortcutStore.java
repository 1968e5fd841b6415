/*
 * Stores the single, double and long gesture shortcut lists in one private SharedPreferences file,
 * and offers plain key-value writes through a lazily opened handle to that same file. Each gesture
 * has its own key, which holds a Gson JSON array of ShortcutItem. The save methods write a whole
 * list with a blocking commit, and the get methods parse it back but return only its first
 * element. The direct getSharedPreferences calls and the lazy handle open the same file name, so
 * both paths see the same data.
 */
package app.popup;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.model.ShortcutItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

public final class ShortcutStore {

    /**
     * Kept for PrefsInitializer, which opens the preferences file from it; the Context passed in
     * is held as given.
     */
    @NonNull
    public final Context appContext;

    /**
     * Holds the SharedPreferences opened by PrefsInitializer; nothing is opened until
     * getPreferences is first called, and Kotlin's default lazy runs the initializer only once,
     * even across threads.
     */
    @NonNull
    public final kotlin.Lazy prefsLazy;

    @NonNull
    public final SharedPreferences getPreferences() {
        return (SharedPreferences)this.prefsLazy.getValue();
    }

    // The regex result is discarded; the preferences name is always the fixed one.
    public final String getPrefsName(Context context) {
        String path = context.getPackageName();
        try {
            if (kotlin.text.StringsKt.contains(path, ".", false)) {
                Pattern nativePattern = Pattern.compile(".");
                String replacement = "";
                nativePattern.matcher(path).replaceAll(replacement);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "comsmartappskassistivetouch";
    }

    /**
     * Returns the first shortcut of the list saved by saveDoubleGestureActions, or null when the
     * key was never written or the saved array is empty; a stored "[]", for example, parses to an
     * empty list and yields null. It reads the file directly through the given context, not
     * through prefsLazy.
     */
    public final ShortcutItem getDoubleGestureAction(@NonNull Context context) {
        ShortcutItem shortcutItem = null;
        ArrayList<ShortcutItem> db_favorite_list = null;
        boolean hasValue = false;
        SharedPreferences prefs = context.getSharedPreferences("comsmartappskassistivetouch", Context.MODE_PRIVATE);
        hasValue = prefs.contains("DOUBLE_GESTURE_SHORT_CUT");
        if (hasValue) {
            String str = prefs.getString("DOUBLE_GESTURE_SHORT_CUT", null);
            db_favorite_list = new ArrayList(Arrays.asList((ShortcutItem[]) new com.google.gson.Gson().fromJson(str, ShortcutItem[].class)));
        } else {
            db_favorite_list = null;
        }
        if (db_favorite_list != null && db_favorite_list.size() > 0) {
            shortcutItem = db_favorite_list.get(0);
        }
        return shortcutItem;
    }

    /**
     * Same lookup as getDoubleGestureAction, for the list under the long-gesture key written by
     * saveLongGestureActions.
     */
    public final ShortcutItem getLongGestureAction(@NonNull Context context) {
        ShortcutItem shortcutItem = null;
        ArrayList<ShortcutItem> db_favorite_list = null;
        boolean hasValue = false;
        SharedPreferences prefs = context.getSharedPreferences("comsmartappskassistivetouch", Context.MODE_PRIVATE);
        hasValue = prefs.contains("LONG_GESTURE_SHORT_CUT");
        if (hasValue) {
            String str = prefs.getString("LONG_GESTURE_SHORT_CUT", null);
            db_favorite_list = new ArrayList(Arrays.asList((ShortcutItem[]) new com.google.gson.Gson().fromJson(str, ShortcutItem[].class)));
        } else {
            db_favorite_list = null;
        }
        if (db_favorite_list != null && db_favorite_list.size() > 0) {
            shortcutItem = db_favorite_list.get(0);
        }
        return shortcutItem;
    }

    /**
     * Same lookup as getDoubleGestureAction, for the list under the single-gesture key written by
     * saveSingleGestureActions.
     */
    public final ShortcutItem getSingleGestureAction(@NonNull Context context) {
        ShortcutItem shortcutItem = null;
        ArrayList<ShortcutItem> db_favorite_list = null;
        boolean hasValue = false;
        SharedPreferences prefs = context.getSharedPreferences("comsmartappskassistivetouch", Context.MODE_PRIVATE);
        hasValue = prefs.contains("SINGLE_GESTURE_SHORT_CUT");
        if (hasValue) {
            String str = prefs.getString("SINGLE_GESTURE_SHORT_CUT", null);
            db_favorite_list = new ArrayList(Arrays.asList((ShortcutItem[]) new com.google.gson.Gson().fromJson(str, ShortcutItem[].class)));
        } else {
            db_favorite_list = null;
        }
        if (db_favorite_list != null && db_favorite_list.size() > 0) {
            shortcutItem = db_favorite_list.get(0);
        }
        return shortcutItem;
    }

    /**
     * value is unboxed, so a null value throws NullPointerException. apply() writes to disk
     * asynchronously, unlike the save methods below.
     */
    public final void putBoolean(@NonNull String key, Boolean value) {
        this.getPreferences().edit().putBoolean(key, value.booleanValue()).apply();
    }

    /**
     * Per SharedPreferences.Editor, a null value removes the key; like putBoolean, this goes
     * through the lazily opened handle and applies asynchronously.
     */
    public final void putString(@NonNull String key, String value) {
        this.getPreferences().edit().putString(key, value).apply();
    }

    /**
     * Replaces the whole stored double-gesture list with the JSON of session; commit() blocks
     * until the write finishes, so a following getDoubleGestureAction sees it, though that getter
     * only ever returns the first element.
     */
    public final void saveDoubleGestureActions(@NonNull Context context, @NonNull ArrayList<ShortcutItem> session) {
        SharedPreferences prefs = context.getSharedPreferences("comsmartappskassistivetouch", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        String json = gson.toJson(session);
        editor.putString("DOUBLE_GESTURE_SHORT_CUT", json);
        editor.commit();
    }

    /**
     * Same as saveDoubleGestureActions, but under the long-gesture key.
     */
    public final void saveLongGestureActions(@NonNull Context context, @NonNull ArrayList<ShortcutItem> session) {
        SharedPreferences prefs = context.getSharedPreferences("comsmartappskassistivetouch", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        String json = gson.toJson(session);
        editor.putString("LONG_GESTURE_SHORT_CUT", json);
        editor.commit();
    }

    /**
     * Same as saveDoubleGestureActions, but under the single-gesture key.
     */
    public final void saveSingleGestureActions(@NonNull Context context, @NonNull ArrayList<ShortcutItem> session) {
        SharedPreferences prefs = context.getSharedPreferences("comsmartappskassistivetouch", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        String json = gson.toJson(session);
        editor.putString("SINGLE_GESTURE_SHORT_CUT", json);
        editor.commit();
    }

    /**
     * Records the context and sets up the lazy handle; no file is touched until getPreferences is
     * called.
     */
    public ShortcutStore(@NonNull Context context) {
        this.appContext = context;
        PrefsInitializer initializer = new PrefsInitializer();
        this.prefsLazy = kotlin.LazyKt.lazy(initializer);
    }

    // Opens the shared preferences on first use.
    class PrefsInitializer extends kotlin.jvm.internal.Lambda<SharedPreferences> implements kotlin.jvm.functions.Function0<SharedPreferences> {
        @Override 
        public SharedPreferences invoke() {
            ShortcutStore shortcutStore = ShortcutStore.this;
            Context context = shortcutStore.appContext;
            // Its result is ignored; the file name is passed directly below.
            shortcutStore.getPrefsName(context);
            // The same mode the direct calls above use.
            return context.getSharedPreferences("comsmartappskassistivetouch", Context.MODE_PRIVATE);
        }

        /**
         * Arity 0, matching Function0's no-argument invoke.
         */
        PrefsInitializer() {
            super(0);
        }
    }
}
