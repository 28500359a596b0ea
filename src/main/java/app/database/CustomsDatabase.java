/*
 * Static access to an asset-backed SQLite file of custom entries. init must run first: it creates
 * the shared helper, recopies the file when it is missing or its stored version is not 1, and
 * records version 1 once the file exists. Each query opens its own read-only handle through the
 * helper and closes it before returning.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import model.CustomEntry;

public abstract class CustomsDatabase
{
	private static AssetDatabaseHelper helper;

	/**
	 * Each call opens a new read-only handle; helper is null until init has run.
	 */
	private static synchronized SQLiteDatabase getDatabase() {
		return helper.openDatabase();
	}

	private static synchronized void closeHelper() {
		if (helper != null)
			helper.close();
	}

	public static void init(Context context) {
		if (helper != null)
			return;

		helper = new AssetDatabaseHelper(context, "data/phongtuc.pak");

		if (helper.databaseExists()) {
			int current = 1;
			int version = helper.readVersion(context, "phongtuc_db_version", 0);

			// A stored version other than 1, including the default 0, causes a fresh copy from the
			// assets.
			if (version != current) {
				helper.copyDatabase();
			}
		} else {
			helper.copyDatabase();
		}

		if (helper.databaseExists()) {
			helper.writeVersion(context, "phongtuc_db_version", 1);
		}
	}

	public static String[] getCustomDetail(int id) {
		SQLiteDatabase hdb = getDatabase();

		Cursor cursor = hdb.query("custom_detail",
				new String[] { "id", "custom_desc", "custom_content" },
				"id=?", new String[] { String.valueOf(id) }, null, null,
				null, null);

		if (cursor != null)
			cursor.moveToFirst();

		// Takes custom_desc and custom_content from the first row found for the id.
		String res[] = new String[] {cursor.getString(1), cursor.getString(2)};

		cursor.close();
		hdb.close();

		return res;
	}

	public static List getCategories() {
		List entries = new ArrayList();

		String selectQuery = "select custom.id, category_desc, custom_desc from category, custom where category.id=custom.category";
		SQLiteDatabase hdb = getDatabase();

		// Any exception while reading ends the loop, and the entries read so far are still
		// returned.
		try {
			Cursor cursor = hdb.rawQuery(selectQuery, null);

			if (cursor.moveToFirst()) {
				do {
					CustomEntry entry = new CustomEntry();
					// The id arrives as text and is parsed; a value that is not a number throws
					// into the catch block.
					entry.id = Integer.parseInt(cursor.getString(0));
					entry.category_desc = cursor.getString(1);
					entry.custom_desc = cursor.getString(2);

					entries.add(entry);
				} while (cursor.moveToNext());
			}

			cursor.close();
		} catch (Exception e1) {
		}

		try {
			hdb.close();
			// Unlike getCustomDetail, this method also closes the helper after the handle.
			closeHelper();
		} catch (Exception e2) {}

		return entries;
	}
}
