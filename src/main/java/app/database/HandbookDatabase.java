/*
 * Static access to an asset-backed SQLite file of handbook entries. init must run first: it
 * creates the shared helper, recopies the file when it is missing or its stored version is not 2,
 * and records version 2 once the file exists. The queries then open a read-only handle through the
 * helper and close it before returning.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import model.HandbookEntry;

public abstract class HandbookDatabase
{
	private static AssetDatabaseHelper helper;
	
	/**
	 * Opens a new read-only handle on each call; this needs helper to have been set by init.
	 */
	private static synchronized SQLiteDatabase getDatabase()
	{
		return helper.openDatabase();
	}
	
	private static synchronized void closeHelper()
	{
		if (helper != null)
			helper.close();
	}
	
	public static void init(Context context)
	{
		if (helper != null)
			return;
		
		helper = new AssetDatabaseHelper(context, "data/meovat.pak");
		boolean exists = helper.databaseExists();
		
		if (exists)
		{
			int current = 2;
			int version = helper.readVersion(context, "handbook_db_version", 0);
			
			// Any stored version other than 2, including the default 0 when none was saved,
			// recopies the file.
			if (version != current)
			{
				helper.copyDatabase();
			}
		}
		else
		{
			helper.copyDatabase();
		}
		
		// Version 2 is recorded only after a file is confirmed, so a failed copy is tried again on
		// the next init.
		if (helper.databaseExists())
		{
			helper.writeVersion(context, "handbook_db_version", 2);
		}
	}

	public static String[] getSummaryAndContent(int id)
	{
	    SQLiteDatabase hdb = getDatabase();
	    Cursor cursor = hdb.query("HandbookTable",
	            new String[] { "_id", "sub_category_sumary","content" },
	            "_id=?", new String[] { String.valueOf(id)}, null, null,
	            null, null);

	    if (cursor != null)
	            cursor.moveToFirst();
	
	    // Returns sub_category_sumary and content from the first row found for the id.
	    String res[] = new String[] {cursor.getString(1), cursor.getString(2)};
	
	    cursor.close();
	    hdb.close();
	
	    return res;
	}

	public static List getEntriesByCategory(int cat_id) {
	    List entries = new ArrayList();

	    // Select All Query
	    String selectQuery = "SELECT  * FROM HandbookTable WHERE cat_id=" + cat_id;
	    SQLiteDatabase hdb = getDatabase();

	    try {
	        Cursor cursor = hdb.rawQuery(selectQuery, null);

	        // Columns are read by position, so the table must keep the order _id, cat_id, title,
	        // summary, content for the fields to line up.
	        if (cursor.moveToFirst()) {
	            do {
	                HandbookEntry entry = new HandbookEntry();
	                // Both ids are parsed from text; a parse failure stops the loop, and the rows
	                // read so far are returned.
	                entry._id = Integer.parseInt(cursor.getString(0));
	                entry.cat_id = Integer.parseInt(cursor.getString(1));
	                entry.sub_category_title = cursor.getString(2);
	                entry.sub_category_sumary = cursor.getString(3);
	                entry.content = cursor.getString(4);

	                entries.add(entry);
	            } while (cursor.moveToNext());
	        }

	        cursor.close();
	    }
	    catch (Exception e1) {}
	    
	    try
	    {
	    	hdb.close();
	    	// The helper is closed after the handle here, unlike getSummaryAndContent, which
	    	// closes only the handle.
	    	closeHelper();
	    }
	    catch (Exception e2)
	    {
	    	
	    }

	    return entries;
	}
}
