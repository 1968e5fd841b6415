/*
 * Reads and writes settings kept in two SQLite tables reached through a SettingsDbHelper:
 * tbl_ActionList maps a Name to JSON text, and tbl_display holds display and gesture settings as
 * columns of a row. Each getter opens a readable database, queries the whole table, reads the
 * first row only and closes the cursor. Each setter opens a writable database, keeps it in the
 * database field and updates every row, with no WHERE clause. initDisplayTheme has to insert the
 * row first, because setters only update; until then getters return -1 or "F".
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welbeTra.assistivetouch.AssistiveTouchApplication;
import com.welbetra.assistivetouch.R;

public class DisplaySettingsStore {

	/**
	 * Supplies the database for every read and write; built once per store from the given context.
	 */
	public SettingsDbHelper dbHelper;
	/**
	 * Last writable handle, replaced by each write method; reads use a local readable handle
	 * instead.
	 */
	public SQLiteDatabase database;
	public AssistiveTouchApplication m_app;

	/**
	 * The application context must be an AssistiveTouchApplication or the cast throws
	 * ClassCastException; it provides the resources that initDisplayTheme reads.
	 */
	public DisplaySettingsStore(Context context) {
		this.dbHelper = new SettingsDbHelper(context);
		m_app = (AssistiveTouchApplication) context.getApplicationContext();
	}

	/**
	 * Returns the JSONData of the first row whose Name matches, or null when none does; the name
	 * is a bound argument and is not pasted into the SQL.
	 */
	public String getActionData(String name) {
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		try (Cursor cursor = db.rawQuery("SELECT  * FROM tbl_ActionList WHERE Name =? ", new String[]{name})) {
			if (cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndex("JSONData"));
			}
			return null;
		}
	}

	/**
	 * Changes only rows that already have this Name; when none matches nothing is written and no
	 * row is created, so a new name goes through insertAction.
	 */
	public void updateAction(String name, String jsonData) {
		this.database = this.dbHelper.getWritableDatabase();
		ContentValues optionValues = new ContentValues();
		optionValues.put("JSONData", jsonData);
		String whereClause = "Name =?";
		String[] whereArgs = {name};
		this.database.update("tbl_ActionList", optionValues, whereClause, whereArgs);
	}

	/**
	 * insertOrThrow raises an SQLException instead of returning -1 when the insert fails, for
	 * example on a constraint the table defines.
	 */
	public void insertAction(String name, String jsonData) {
		this.database = this.dbHelper.getWritableDatabase();
		ContentValues optionValues = new ContentValues();
		optionValues.put("Name", name);
		optionValues.put("JSONData", jsonData);
		this.database.insertOrThrow("tbl_ActionList", null, optionValues);
	}

	// Inserts the row of default display settings.
	public void initDisplayTheme() {
		Log.d("TEST", "initDisplayTheme");
		this.database = this.dbHelper.getWritableDatabase();

		ContentValues optionValues = new ContentValues();
		// Seeds every column the getters read, so once this row exists no getter falls back to -1
		// or "F".
		optionValues.put("theme", 0);
		optionValues.put("anim", 2);
		optionValues.put("size", 50);
		optionValues.put("alpha", 50);
		optionValues.put("rating", "T");
		optionValues.put("is_custom_active", "F");
		optionValues.put("custom_main", "F");
		optionValues.put("custom_sub", "F");
		optionValues.put("singletap", 1023);
		optionValues.put("doubletap", 1019);
		optionValues.put("longclick", 1021);


		// Copies the int resource array into boxed Integers one element at a time; only index 12
		// is used, so the array needs at least 13 entries or the lookup throws
		// ArrayIndexOutOfBoundsException.
		int[] backgrounds = m_app.getResources().getIntArray(R.array.backgoundlist);
		Integer[] listnewvalues = new Integer[backgrounds.length];
		int i = 0;
		for (int intValues : backgrounds) {
			listnewvalues[i] = intValues;
			i++;
		}


		optionValues.put("background", listnewvalues[12]);
		// Calling this again adds a second row: getters still read whichever row the query returns
		// first, while setters change both rows.
		this.database.insertOrThrow("tbl_display", null, optionValues);
	}

	/**
	 * Like the other int getters, returns -1 when tbl_display has no row yet.
	 */
	public int getSingleTap() {
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		try (Cursor cursor = db.rawQuery("SELECT  * FROM tbl_display", null)) {
			if (cursor.moveToFirst()) {
				return cursor.getInt(cursor.getColumnIndex("singletap"));
			}
			return -1;
		}
	}

	public void setSingleTap(int singleTap) {
		this.database = this.dbHelper.getWritableDatabase();
		ContentValues optionValues = new ContentValues();
		optionValues.put("singletap", Integer.valueOf(singleTap));
		// A null WHERE clause updates all rows of tbl_display; with no row yet the update changes
		// nothing and raises no error.
		this.database.update("tbl_display", optionValues, null, null);
	}

	public int getDoubleTap() {
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		try (Cursor cursor = db.rawQuery("SELECT  * FROM tbl_display", null)) {
			if (cursor.moveToFirst()) {
				return cursor.getInt(cursor.getColumnIndex("doubletap"));
			}
			return -1;
		}
	}

	public void setDoubleTap(int doubletap) {
		this.database = this.dbHelper.getWritableDatabase();
		ContentValues optionValues = new ContentValues();
		optionValues.put("doubletap", Integer.valueOf(doubletap));
		this.database.update("tbl_display", optionValues, null, null);
	}

	public int getLongClick() {
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		try (Cursor cursor = db.rawQuery("SELECT  * FROM tbl_display", null)) {
			if (cursor.moveToFirst()) {
				return cursor.getInt(cursor.getColumnIndex("longclick"));
			}
			return -1;
		}
	}

	public void setLongClick(int longclick) {
		this.database = this.dbHelper.getWritableDatabase();
		ContentValues optionValues = new ContentValues();
		optionValues.put("longclick", Integer.valueOf(longclick));
		this.database.update("tbl_display", optionValues, null, null);
	}

	public int getAlpha() {
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		try (Cursor cursor = db.rawQuery("SELECT  * FROM tbl_display", null)) {
			if (cursor.moveToFirst()) {
				return cursor.getInt(cursor.getColumnIndex("alpha"));
			}
			return -1;
		}
	}

	public void setAlpha(int alpha) {
		this.database = this.dbHelper.getWritableDatabase();
		ContentValues optionValues = new ContentValues();
		optionValues.put("alpha", Integer.valueOf(alpha));
		this.database.update("tbl_display", optionValues, null, null);
	}

	/**
	 * Returns the stored flag text, which initDisplayTheme seeds as "F"; with no row it also falls
	 * back to "F".
	 */
	public String getCustomMain() {
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		try (Cursor cursor = db.rawQuery("SELECT  * FROM tbl_display", null)) {
			if (cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndex("custom_main"));
			}
			return "F";
		}
	}

	public String getCustomSub() {
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		try (Cursor cursor = db.rawQuery("SELECT  * FROM tbl_display", null)) {
			if (cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndex("custom_sub"));
			}
			return "F";
		}
	}

	/**
	 * Unlike the other getters, this catches any exception from opening or querying the database,
	 * prints it and returns -1, the same value as an empty table.
	 */
	public int getTheme() {
		try (Cursor cursor = this.dbHelper.getReadableDatabase().rawQuery("SELECT  * FROM tbl_display", null)) {
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getInt(cursor.getColumnIndex("theme"));
			}
			return -1;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	public int getAnim() {
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		try (Cursor cursor = db.rawQuery("SELECT  * FROM tbl_display", null)) {
			if (cursor.moveToFirst()) {
				return cursor.getInt(cursor.getColumnIndex("anim"));
			}
			return -1;
		}
	}

	public int getSize() {
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		try (Cursor cursor = db.rawQuery("SELECT  * FROM tbl_display", null)) {
			if (cursor.moveToFirst()) {
				return cursor.getInt(cursor.getColumnIndex("size"));
			}
			return -1;
		}
	}

	public void setSize(int size) {
		this.database = this.dbHelper.getWritableDatabase();
		ContentValues optionValues = new ContentValues();
		optionValues.put("size", Integer.valueOf(size));
		this.database.update("tbl_display", optionValues, null, null);
	}

	/**
	 * This class has no setter for this column, so it keeps the value initDisplayTheme took from
	 * the resource array unless other code writes it.
	 */
	public int getBackground() {
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		try (Cursor cursor = db.rawQuery("SELECT  * FROM tbl_display", null)) {
			if (cursor.moveToFirst()) {
				return cursor.getInt(cursor.getColumnIndex("background"));
			}
			return -1;
		}
	}


	public String getCustomActive() {
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		try (Cursor cursor = db.rawQuery("SELECT  * FROM tbl_display", null)) {
			if (cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndex("is_custom_active"));
			}
			return "F";
		}
	}
}
