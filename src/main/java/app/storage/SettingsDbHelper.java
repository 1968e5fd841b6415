package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database behind DisplaySettingsStore: tbl_ActionList holds the panel lists as JSON by Name,
 * tbl_display the one row of display settings.
 */
public class SettingsDbHelper extends SQLiteOpenHelper {

	public SettingsDbHelper(Context context) {
		super(context, "settings.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE tbl_ActionList (Name TEXT, JSONData TEXT)");
		db.execSQL("CREATE TABLE tbl_display (theme INTEGER, anim INTEGER, size INTEGER, alpha INTEGER, rating TEXT, "
				+ "is_custom_active TEXT, custom_main TEXT, custom_sub TEXT, singletap INTEGER, doubletap INTEGER, "
				+ "longclick INTEGER, background INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
