/*
 * Reads calendar lookup text and scores from an asset-backed SQLite file. The constructor first
 * runs openHelper, which makes sure the file is copied and its version recorded, and then takes a
 * reference on a static read-only handle that all instances and the static lookups share. Instance
 * lookups run their results through the PrefixedDecoder given to the constructor. Every query
 * method catches its own exceptions and returns empty text, zero or null slots instead of
 * throwing.
 */
package app.database;

import app.util.PrefixedDecoder;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class CalendarDatabase
{
	private AssetDatabaseHelper helper = null;
	/**
	 * Stays null until the first instance opens it, so a static lookup called before that reaches
	 * its catch block and returns an empty result.
	 */
	private static SQLiteDatabase database = null;
	private PrefixedDecoder converter = null;
	
	public CalendarDatabase(Context context, PrefixedDecoder decoder)
	{
		openHelper(context);
		
		converter = decoder;
		
		// openDatabase comes after openHelper so that the file already exists and carries a
		// version when it is opened.
		openDatabase();
	}
	
	private void openHelper(Context context)
	{
		if (helper != null)
			return;
		
		helper = new AssetDatabaseHelper(context, "data/lichvn.pak");
		
		// The file is recopied when it is missing or when the stored version is not 19; for
		// example, a stored 18 or the default 0 triggers a copy.
		boolean exists = helper.databaseExists();
		if (exists)
		{
			int current = 19;
			int version = helper.readVersion(context, "lichvn_db_version", 0);
			
			if (version != current)
			{
				helper.copyDatabase();
			}
		}
		else
		{
			helper.copyDatabase();
		}
		
		// Version 19 is written only if a file is present after the copy, so a failed copy leaves
		// no file and the next construction tries again.
		if (helper.databaseExists())
		{
			helper.writeVersion(context, "lichvn_db_version", 19);
		}
	}
	
	private synchronized void openDatabase()
	{
		// Reuses the shared handle if it is still open, taking one more reference on it; otherwise
		// opens it through this instance's helper.
		if (database != null && database.isOpen())
		{
			database.acquireReference();
		}
		else
		{
			database = helper.openDatabase();
		}
	}
	
	/**
	 * Gives back this instance's reference on the shared handle, which closes once the last
	 * instance using it lets go.
	 */
	public void close()
	{
		if (database != null)
			database.close();
	}
	
	/**
	 * Reads column fieldIndex of the first matching row and decodes it; no row, a bad index, a
	 * decode failure or a null value all come back as an empty string.
	 */
	public String queryField(String table, String keyField, int keyValue, int fieldIndex)
	{
		String res = "";
		String query = "SELECT * FROM " + table + " WHERE " + keyField + " = " + keyValue;
		
		try
		{
			Cursor cursor = database.rawQuery(query, null);
			cursor.moveToFirst();
			res = cursor.getString(fieldIndex);
			res = converter.decodePayload(res);
			cursor.close();
		}
		catch (Exception ex)
		{
			res = "";
		}
		
		if (res == null)
			res = "";
		
		return res;
	}
	
	/**
	 * Builds HTML lines for the stars that match; isGood picks IDs 1 to 54, otherwise 55 to 144.
	 */
	public String getStarMatchText(boolean isGood, int lunarMonth, String canName, String chiName)
	{
		int startId = 55, endId = 144;
		if (isGood)
		{
			startId = 1;
			endId = 54;
		}
		
		String content = "";
		
		try
		{
			// lunarMonth selects column T<lunarMonth>, which is read back at index lunarMonth + 2.
			String query = "SELECT * FROM SaoTotXau WHERE ID>=" + startId + " AND ID<=" + endId + 
					" AND (T" + lunarMonth + " like ? OR  T" + lunarMonth + " like ? OR  T" + lunarMonth + " like ?)";
			
			// The three LIKE patterns only narrow the rows; the loop keeps a row only when its
			// month column equals the stem, the branch, or both joined by a space, ignoring case.
			Cursor cursor = database.rawQuery(query, new String[] {"%" + canName + "%", "%" + chiName + "%",
					"%" + canName + "_" + chiName + "%"});
			
			while (cursor.moveToNext())
			{
				if (cursor.getString(lunarMonth + 2).equalsIgnoreCase(canName)
						|| cursor.getString(lunarMonth + 2).equalsIgnoreCase(chiName)
						|| cursor.getString(lunarMonth + 2).equalsIgnoreCase(canName + " " + chiName))
				{
					String starName = cursor.getString(1);
					// Rows with no star name add nothing to the output.
					if (starName == null || starName.length() == 0)
						continue;
					
					content = content + "+ <font color=\"#edee9d\">" + starName + "</font>";
					
					String what = cursor.getString(2);
					
					// A blank description, or the literal text null, is replaced by the fixed
					// phrase for the chosen group.
					if (what == null || what.length() == 0 || what.equalsIgnoreCase("null"))
						what = isGood ? "Tốt mọi việc" : "Xấu mọi việc";
					
					content = content + ": " + what + ".<br>";
				}
			}
			
			// Any exception ends the scan, and the text built up to that point is returned.
			cursor.close();
		}
		catch (Exception ex)
		{}
		
		return content;
	}
	
	/**
	 * Selects rows exactly as getStarMatchText does, but labels each star by its score at column
	 * 15 + animalId and adds up the scores.
	 */
	public String[] getStarInfo(boolean isGood, int lunarMonth, String canName, String chiName, int animalId)
	{
		int startId = 55, endId = 144;
		if (isGood)
		{
			startId = 1;
			endId = 54;
		}
		
		String content = "";
		int sum = 0;
		String special = "";
		
		try
		{
			String query = "SELECT * FROM SaoTotXau WHERE ID>=" + startId + " AND ID<=" + endId + 
					" AND (T" + lunarMonth + " like ? OR  T" + lunarMonth + " like ? OR  T" + lunarMonth + " like ?)";
			
			Cursor cursor = database.rawQuery(query, new String[] {"%" + canName + "%", "%" + chiName + "%",
					"%" + canName + "_" + chiName + "%"});
			
			while (cursor.moveToNext())
			{
				if (cursor.getString(lunarMonth + 2).equalsIgnoreCase(canName)
						|| cursor.getString(lunarMonth + 2).equalsIgnoreCase(chiName)
						|| cursor.getString(lunarMonth + 2).equalsIgnoreCase(canName + " " + chiName))
				{
					String starName = cursor.getString(1);
					if (starName == null || starName.length() == 0)
						continue;
					
					content = content + "+ <font color=\"#edee9d\">" + starName + "</font>";
					
					String mark;
					int good = cursor.getInt(15 + animalId);
					if (isGood)
					{
						// For good stars the first label needs a score of 5 or more, then come 4,
						// 3, and 0 or more; a negative score gives an empty label.
						if (good >= 5)
							mark = "Rất tốt";
						else if (good >= 4)
							mark = "Tốt";
						else if (good >= 3)
							mark = "Khá tốt";
						else if (good >= 0)
							mark = "Bình thường";
						else
							mark = "";
					}
					else
					{
						// For bad stars the bands run the other way: -5 or less, -4, -3 to -2,
						// then -1 to 0; a positive score gives an empty label.
						if (good <= -5)
							mark = "Rất xấu";
						else if (good <= -4)
							mark = "Xấu";
						else if (good <= -2)
							mark = "Khá xấu";
						else if (good <= 0)
							mark = "Xấu ít";
						else
							mark = "";
					}
					
					// A score of exactly 10 fills in the special note; if several rows score 10,
					// the last one read is kept.
					if (good == 10)
					{
						special = "<br/><font color=\"#ffff00\"><b>Đặc biệt:</b></font> Có <b>" +
					starName + "</b> là sao Đại Cát - giải trừ được các sao xấu.<br/>";
					}
					
					content = content + ": " + mark + ".<br>";
					
					// Each good star adds its score plus one and each bad star adds only its
					// score; for example, good scores of 5 and 3 give a sum of 10.
					sum += good;
					if (isGood)
						++sum;
				}
			}
			
			cursor.close();
		}
		catch (Exception ex)
		{}
		
		// The sum is returned as decimal text in the middle slot, between the HTML list and the
		// special note.
		return new String[] {content, sum + "", special};
	}
	
	/**
	 * Static, so it reads the shared handle and needs an instance to have opened it first.
	 */
	public static String getUnluckyDays(int dateNum, int monthNum, String dayBranch)
	{
		String content = "";
		
		try
		{
			// Single-digit days are padded, so day 7 becomes 07 and the second pattern matches 07
			// followed by a comma in column T<monthNum>.
			String dateStr = dateNum >= 10 ? (dateNum + "") : ("0" + dateNum);
			String query = "SELECT * FROM NgayXau WHERE (T" + monthNum + " like ? OR  T" + monthNum + " like ?)";
			
			Cursor cursor = database.rawQuery(query, new String[] {"%" + dayBranch + "%", "%" + dateStr + ",%"});
			
			while (cursor.moveToNext())
			{
				String day = cursor.getString(1);
				if (day == null || day.length() == 0)
					continue;
				
				// Non-blank values from column 1 are joined with a comma and a space.
				if (content.length() > 0)
					content = content + ", ";
				
				content = content + day;
			}
			
			cursor.close();
		}
		catch (Exception ex)
		{}
		
		return content;
	}
	
	public String[] getDutyDayDetails(int id)
	{
		// Both slots start as null and stay null if the lookup fails before they are filled.
		String[] res = new String[2];
		
		try
		{
			String query = "SELECT * FROM NgayTruc WHERE idTruc = " + id;
			Cursor cursor = database.rawQuery(query, null);
			
			cursor.moveToFirst();
			
			// The first slot combines columns 1 and 2 into a headline, and the second slot holds
			// column 3 after decoding.
			res[0] = "Ngày <font color=\"#fdfe33\">Trực " + cursor.getString(1) + "</font>";
			res[0] = res[0] + ": là ngày " + cursor.getString(2) + ".";
			
			String content = cursor.getString(3);
			content = converter.decodePayload(content);
			
			res[1] = content;
			
			cursor.close();
		}
		catch (Exception ex)
		{}
		
		return res;
	}
	
	public static String[] getDutyDayRating(int id, int animalId)
	{
		int rating = 0;
		String title = "";
		
		try
		{
			String query = "SELECT * FROM NgayTruc WHERE idTruc = " + id;
			Cursor cursor = database.rawQuery(query, null);
			
			cursor.moveToFirst();
			
			title = "Ngày Trực " + cursor.getString(1);
			
			// The score for the given animal is at column 4 + animalId.
			int good = cursor.getInt(4 + animalId);
			String mark;
			
			// Scores of 5 or more down to 2 map to ratings 5 to 2; any lower score gets the bad
			// label and keeps its raw value as the rating, so -3 stays -3.
			if (good >= 5)
			{
				mark = "Rất tốt";
				rating = 5;
			}
			else if (good >= 4)
			{
				mark = "Tốt";
				rating = 4;
			}
			else if (good >= 3)
			{
				mark = "Khá tốt";
				rating = 3;
			}
			else if (good >= 2)
			{
				mark = "Bình thường";
				rating = 2;
			}
			else
			{
				mark = "Xấu";
				rating = good;
			}
			
			title = title + ": " + mark;
			cursor.close();
		}
		catch (Exception ex)
		{}
		
		// On failure the rating is 0, and the title is either empty or stops where the exception
		// hit.
		return new String[] {title, rating + ""};
	}
	
	public static String[] getMansionRating(int id, int animalId)
	{
		int rating = 0;
		String title = "";
		
		try
		{
			String query = "SELECT * FROM NhiThapBatTu WHERE idNTBT = " + id;
			Cursor cursor = database.rawQuery(query, null);
			
			cursor.moveToFirst();
			
			// The title is column 2 followed by a period and a newline; the score at column 3 +
			// animalId is banded just as in getDutyDayRating.
			title = cursor.getString(2) + ".\n";
			
			int good = cursor.getInt(3 + animalId);
			String mark;
			
			if (good >= 5)
			{
				mark = "Rất tốt";
				rating = 5;
			}
			else if (good >= 4)
			{
				mark = "Tốt";
				rating = 4;
			}
			else if (good >= 3)
			{
				mark = "Khá tốt";
				rating = 3;
			}
			else if (good >= 2)
			{
				mark = "Bình thường";
				rating = 2;
			}
			else
			{
				mark = "Xấu";
				rating = good;
			}
			
			title = title + mark;
			cursor.close();
		}
		catch (Exception ex)
		{}
		
		return new String[] {title, rating + ""};
	}
	
	public String getMansionDescription(int id)
	{
		String description = "";
		
		try
		{
			String query = "SELECT * FROM NhiThapBatTu WHERE idNTBT = " + id;
			Cursor cursor = database.rawQuery(query, null);
			
			cursor.moveToFirst();
			
			description = cursor.getString(1);
			// Column 1 is decoded, and the result is prefixed with a single space.
			description = " " + converter.decodePayload(description);
			cursor.close();
		}
		catch (Exception ex)
		{}
		
		return description;
	}
}
