/*
 * Checks what AssistiveTouchApplication does on a first start under Robolectric. Its
 * DisplaySettingsStore holds a default display row, and loadSettings fills the main, setting and
 * favourite action lists with nine items each. Running onCreate and loadSettings again must add no
 * rows: the display table keeps one row, the action-list table keeps three, and the lists read
 * back hold the same items in the same order. Row counts come from a raw COUNT query on the
 * store's database helper.
 */
package com.welbeTra.assistivetouch;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import app.model.ShortcutItem;
import app.storage.DisplaySettingsStore;

import com.welbetra.assistivetouch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first start stores the default display row and seeds the action lists, once. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstStartStoresDefaultsOnceAndListsAreReadBack() {
        AssistiveTouchApplication app = (AssistiveTouchApplication) RuntimeEnvironment.getApplication();
        DisplaySettingsStore store = app.prefs;
        // These are the defaults stored on first start; the background is entry 12 of the
        // backgoundlist array.
        assertEquals(0, store.getTheme());
        assertEquals(2, store.getAnim());
        assertEquals(50, store.getSize());
        assertEquals(50, store.getAlpha());
        assertEquals(1023, store.getSingleTap());
        assertEquals(1019, store.getDoubleTap());
        assertEquals(1021, store.getLongClick());
        assertEquals(app.getResources().getIntArray(R.array.backgoundlist)[12], store.getBackground());

        // loadSettings reads the stored action lists into the application's three list fields.
        app.loadSettings();
        assertEquals(9, app.mainActions.size());
        assertEquals(9, app.settingActions.size());
        assertEquals(9, app.favorActions.size());

        // The next start: onCreate and loadSettings again store and seed nothing new.
        app.onCreate();
        // Clearing mainActions before reloading shows the nine items are read back from storage,
        // not left over in memory.
        app.mainActions.clear();
        app.loadSettings();
        assertEquals(1, count(store, "tbl_display"));
        assertEquals(3, count(store, "tbl_ActionList"));
        assertEquals(9, app.mainActions.size());
        // Ids at fixed positions show each list keeps its stored order.
        ShortcutItem lock = app.mainActions.get(1);
        assertEquals(1002, lock.id);
        assertEquals(1005, app.settingActions.get(0).id);
        assertEquals(1014, app.favorActions.get(4).id);
    }

    private static int count(DisplaySettingsStore store, String table) {
        // COUNT(*) returns one row, so the cursor is moved to it before column 0 is read;
        // try-with-resources closes the cursor.
        try (Cursor cursor = store.dbHelper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
