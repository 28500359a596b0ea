package app.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a packed SQLite file from assets into the app's database directory and opens it
 * read-only. onCreate and onUpgrade are empty because the schema comes from the asset.
 */
public class AssetDatabaseHelper extends SQLiteOpenHelper
{
	private Context context;
	private String databaseName;
	private String assetPath;
	private SQLiteDatabase database;

	public AssetDatabaseHelper(Context context, String fileName)
	{
		// The parent class receives the full asset path as its name, while file lookups use only
		// the last segment.
		super(context, fileName, null, 1);

		this.context = context;
		assetPath = fileName.trim();
		databaseName = fileName;

		int p = fileName.lastIndexOf('/');
		// For example, "data/lichvn.pak" becomes "lichvn.pak". Names with no slash, or only a
		// leading one, are left unchanged.
		if (p > 0)
			databaseName = fileName.substring(p + 1);
	}

	private int readBigEndianInt(byte[] data)
	{
		// The masks undo sign extension of each byte; for example, bytes 00 00 01 02 give 258.
		return (data[0] << 24) & 0xFF000000 | (data[1] << 16) & 0x00FF0000
				| (data[2] << 8) & 0x0000FF00 | data[3] & 0x000000FF;
	}

	// Copies database from asset to device
	private void copyFromAssets() throws IOException
	{
		String dirPath = context.getDatabasePath(databaseName).getParent();
		File dir = new File(dirPath);
		
		if (!dir.exists())
		{
			// The database directory may not exist yet on a fresh install.
			dir.mkdirs();
		}

		InputStream is = context.getAssets().open(assetPath);
		writeDatabaseFile(context.getDatabasePath(databaseName).getPath(), is);
		is.close();
	}

	/**
	 * Failures are swallowed and the partial file is deleted. Callers learn the outcome only
	 * through databaseExists.
	 */
	private void writeDatabaseFile(String filePath, InputStream is)
	{
		try
		{
			OutputStream os = new FileOutputStream(filePath);
			
			// skip a length-prefixed header block
			byte buff[] = new byte[4];
			// Layout: a 4-byte length and block, one byte, another 4-byte length and block, a
			// 4-byte payload size, then the database bytes.
			is.read(buff, 0, 4);
			int skip = readBigEndianInt(buff);
			buff = new byte[skip];
			is.read(buff, 0, skip);
			
			// skip a single byte
			is.read();
			
			// skip unused bytes
			buff = new byte[4];
			is.read(buff, 0, 4);
			skip = readBigEndianInt(buff);
			buff = new byte[skip];
			is.read(buff, 0, skip);
			
			// get size of the database data
			buff = new byte[4];
			is.read(buff, 0, 4);
			int sqlSize = readBigEndianInt(buff);
			
			// copy the database data in chunks
			int n = 0;
			
			// Stops at the declared size or at the end of the stream, whichever comes first.
			while (n < sqlSize)
			{
				buff = new byte[Math.min(5000, sqlSize - n)];
				
				int sz = is.read(buff);
				if (sz < 0)
					break;
				n += sz;
				
				// Writes only the number of bytes actually read.
				os.write(buff, 0, sz);
			}
			
			os.flush();
			os.close();
		}
		catch (Exception ex)
		{
			new File(filePath).delete();
		}
	}

	// Shutdown helper and close the opened database
	@Override
	public synchronized void close()
	{
		if (database != null)
			database.close();

		super.close();
	}

	// Copies the database from assets, replacing any existing file
	public void copyDatabase()
	{
		try
		{
			copyFromAssets();
		}
		catch (IOException e)
		{
		}
	}

	// Tests database, returns true if exists and false if not
	public boolean databaseExists()
	{
		boolean exists = false;

		try
		{
			File file = context.getDatabasePath(databaseName);

			if (file != null)
			{
				exists = file.exists();
			}
		}
		catch (Exception e)
		{

		}

		// Closes any open handle, which invalidates databases opened through this helper.
		close();
		return exists;
	}

	public int readVersion(Context context, String key, int defaultValue)
	{
		// The versions of all asset databases share one preferences file, keyed per database.
		SharedPreferences prefs = context.getSharedPreferences("my_db_helper",
				0);

		return prefs.getInt(key, defaultValue);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{

	}

	// Open database
	public SQLiteDatabase openDatabase()
	{
		String myPath = context.getDatabasePath(databaseName).getPath();
		database = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READONLY);
		return database;
	}

	public void writeVersion(Context context, String key, int version)
	{
		SharedPreferences prefs = context.getSharedPreferences("my_db_helper",
				0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, version);
		// commit writes synchronously, so the version is stored before init returns.
		editor.commit();
	}
}
