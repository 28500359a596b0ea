package app.cache;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Random;

import org.json.JSONObject;

public abstract class AdvUtils 
{
	public static int targetHeight=0;
	/**
	 * Width in pixels that downloads are scaled to when resizing is requested; 0 or less disables
	 * scaling.
	 */
	public static int targetWidth=0;

	// strips the 25-character random prefix and decodes the Base64 rest
	public static String decodeBase64(String jsonStr) {
		if (jsonStr == null || jsonStr.length() < 25) {
			return "";
		}

		String decoded;
		
		// The 25 must equal the prefix length written by encodeWithPrefix; an input of exactly 25
		// characters decodes to an empty string.
		jsonStr = jsonStr.substring(25);
		byte[] base64 = Base64.decode(jsonStr, Base64.DEFAULT);
		try {
			decoded = new String(base64, "UTF-8");
		} catch (Exception e) {
			return "";
		}
		return decoded;
	}

	public static String encodeWithPrefix(String json_send) {
		if (json_send == null || json_send.length() <= 0) {
			return "";
		}
		String base64;
		try {
			byte[] bytes = json_send.getBytes("UTF-8");
			// Base64.DEFAULT wraps lines and ends with a newline, which decoding with DEFAULT
			// accepts. Example: "hi" becomes 25 random characters followed by "aGk=\n".
			base64 = randomString(25) + Base64.encodeToString(bytes, Base64.DEFAULT);
		} catch (Exception e) {
			return "";
		}
		return base64;
	}

	public static String getAdvCacheDir(Context c) {
		return getCacheDirectory(c, "AdvCached");

	}

	// get file path in adv cache folder for caching
	// if file exists and more than 100 bytes -> return full path
	public static String getCachedFilePath(Context c, String photoUrl) {
		if (photoUrl == null || photoUrl.trim().length() <= 0)
			return null;
		try {
			String advCacheDir = getAdvCacheDir(c);
			// Without a slash the whole URL is hashed. Example: ".../img/b.png" is looked up as
			// md5Hex("b.png"), so equal file names from different hosts share one cache entry.
			int iSlashPos = photoUrl.lastIndexOf('/');
			// cut everything up to the last slash
			if (iSlashPos >= 0)
				photoUrl = photoUrl.substring(iSlashPos + 1);

			// file in cache is stored under the md5 hash of its short name
			String md5Name = md5Hex(photoUrl);
			File f = new File(advCacheDir + "/" + md5Name);
			// Files of 100 bytes or less count as absent; downloadFile uses the same threshold, so
			// keep the two in step.
			if (!f.exists() || !f.isFile() || f.length() <= 100)// invalid file
				return null;
			return f.getAbsolutePath();
		} catch (Exception xe) {
			return null;
		}
	}

	// return adv counter from shared prefs
	public static int getAdvCounter(Context c) {
		SharedPreferences prefs = c.getSharedPreferences("game_data", 0);
		return prefs.getInt("adv_counter", 0);
	}

	/**
	 * Returns "" for a missing key or a null object, since every exception is swallowed.
	 */
	public static String getJsonString(JSONObject jsonObject, String key) {
		String str_value="";
		try {
			str_value = jsonObject.getString(key);
		} catch (Exception e) {
			str_value="";
			}
		return str_value;
	}

	public static String getStringPref(Context c, String key) {
		SharedPreferences prefs = c.getSharedPreferences("game_data", 0);
		return prefs.getString(key, "");
	}

	private static String getCacheDirectory(Context c, String prefix) {
		String rv = "";
		File file = new File(c.getExternalFilesDir(null), prefix);
		try {
			if (!file.exists())
				file.mkdirs();
			if (file.exists())
				rv = file.getPath();
		} catch (Exception xe) {
		}

		// fall back to the internal cache directory
		if (rv.length() == 0) {
			File cacheDir = c.getCacheDir();
			cacheDir.mkdirs();
			rv = cacheDir.getPath();
		}

		return rv;
	}

	// keep the scheme of the URL as given, on every API level
	public static String adjustUrlScheme(String publicUrl) {
		return publicUrl;
	}

	/**
	 * Returns true when a file over 100 bytes is already cached or was just written. Images are
	 * re-encoded, videos copied byte for byte, and any other extension returns false.
	 */
	public static boolean downloadFile(Context c, String photoUrl, boolean do_resize) {
		if (photoUrl == null || photoUrl.trim().length() <= 1)
			return false;

		try {

			String advCacheDir = getAdvCacheDir(c);
			int iSlashPos = photoUrl.lastIndexOf('/');
			if (iSlashPos < 0)
				iSlashPos = 0;
			// cut everything up to the last slash
			String photoShortName = photoUrl.substring(iSlashPos + 1);

			int iPointPos = photoShortName.lastIndexOf('.');
			// A short name with no dot, or whose only dot comes first, has no usable extension and
			// is rejected.
			if (iPointPos <= 0)
				return false;

			String ext_bitmap = photoUrl.substring(iPointPos);

			// file in cache is stored under the md5 hash of its short name

			String md5Name = md5Hex(photoShortName);
			File f = new File(advCacheDir + "/" + md5Name);
			if (f.exists() && f.isFile() && f.length() > 100)
			// file already cached
			{
				return true;
			}
			boolean bitmap_saved=false;
			
			try{
				URL u = new URL(photoUrl);
				Bitmap bm = null;
				InputStream ins=null;
				String ext = (ext_bitmap == null) ? "" : ext_bitmap.toLowerCase();
				if (ext.endsWith(".jim") || ext.endsWith(".jpg") || ext.endsWith(".pim") || ext.endsWith(".png")) {
					ins = u.openConnection().getInputStream();
					bm = BitmapFactory.decodeStream(ins);
					ins.close();
					// Scaling applies only when the caller asks for it and targetWidth is
					// positive.
					if (do_resize&&targetWidth>0)
						bm = scaleBitmap(bm, targetWidth);
					FileOutputStream os = new FileOutputStream(f);
					Bitmap.CompressFormat fmt = Bitmap.CompressFormat.JPEG;

					// Names ending .jim or .jpg are saved as JPEG, .pim or .png as PNG; PNG
					// ignores the quality value of 100.
					if (ext.endsWith(".jim") || ext.endsWith(".jpg") )
						fmt = Bitmap.CompressFormat.JPEG;
					else
						fmt = Bitmap.CompressFormat.PNG;

					// decodeStream returns null for undecodable data; nothing is saved then, and
					// the file is deleted below.
					bitmap_saved = bm != null && bm.compress(fmt, 100, os);
					os.close();
				}else if (ext.endsWith(".vmp4")||ext.endsWith(".mp4")) {
					ins = u.openConnection().getInputStream();
					FileOutputStream os = new FileOutputStream(f);
					byte data[] = new byte[25000];
					for (;;) {
						// read returns -1 at end of stream; a return of 0 also ends the copy.
						int readBytes = ins.read(data);
						if (readBytes > 0) {
							os.write(data, 0, readBytes);
						} else
							break;

					}
					os.flush();
					os.close();
					ins.close();
					bitmap_saved=true;
				}

			}catch(Exception ex){
				ex.printStackTrace();
				// drop a partially written file so it is not taken as cached
				f.delete();
				return false;
			}
			// Unsupported extensions get here without a file being opened, so the delete does
			// nothing for them.
			if (!bitmap_saved) {
				f.delete();
				return false;
			}
			return true;
		} catch (Exception xe) {
			xe.printStackTrace();
			return false;
		}
	}

	// return bitmap scaled to the given width, keeping its aspect ratio
	private static Bitmap scaleBitmap(Bitmap original, int new_width) {
		int width = original.getWidth();
		int height = original.getHeight();

		// Example: 800x600 scaled to 400 gives a ratio of 0.5 and a 400x300 result.
		float w_ratio = ((float) new_width) / width;

		return Bitmap.createScaledBitmap(original, (int) (w_ratio * width), (int) (w_ratio * height), true);
	}

	public static boolean isNetworkConnected(Context c) {
		ConnectivityManager connectivityManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null)
			return false;
		return networkInfo.isConnected();
	}

	public static String md5Hex(String message) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes;
			bytes = message.getBytes("UTF-8");
			byte[] messageDigest = md.digest(bytes);
			StringBuffer hexString = new StringBuffer();
			// Adding 0x100 and dropping the first digit keeps leading zeros: 0x0a becomes "10a",
			// then "0a". The result is 32 lowercase hex digits, or "" on failure.
			for (int i = 0; i < messageDigest.length; i++)
				hexString.append(Integer.toString((messageDigest[i] & 0xff) + 0x100, 16).substring(1));
			return hexString.toString();
		} catch (Exception e) {
		}
		return "";
	}

	// read a text file from the adv cache folder
	public static String readCachedText(Context c, String fileName) {
		try {
			String advCacheDir = getAdvCacheDir(c);
			File sdFile = new File(advCacheDir + "/" + fileName);
			if (sdFile.exists() && sdFile.isFile()) {
				try {
					FileInputStream fis = new FileInputStream(sdFile);
					// available() is taken as the whole file size and read in one call; bytes are
					// decoded with the platform default charset, as writeCachedText encodes them.
					byte[] buff = new byte[fis.available()];
					fis.read(buff);
					fis.close();
					return new String(buff);
				} catch (Exception xe) {
					xe.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	// open the market page for the given package id
	public static void openMarket(Activity owner, String packageName) {
		Uri uri = Uri.parse("market://details?id=" + packageName);
		Intent appStoreIntent = new Intent(Intent.ACTION_VIEW, uri);
		// Failures such as no app handling the market scheme are ignored.
		try {
			appStoreIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			owner.startActivity(appStoreIntent);
		} catch (Exception e) {
		}
		return;
	}

	// open the given URL in a viewer activity
	public static void openUrl(Activity owner, String url) {
		try {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			owner.startActivity(intent);
		} catch (Exception e) {
		}
		return;
	}

	// return value for named attribute in game_data from SharedPrefs
	public static long getLongPref(Context c, String key) {
		SharedPreferences prefs = c.getSharedPreferences("game_data", 0);
		// -1 marks a missing key; nextRequestId relies on it being below any current time.
		return prefs.getLong(key, -1);
	}

	public static void putLongPref(Context c, String key, long data) {
		SharedPreferences prefs = c.getSharedPreferences("game_data", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, data);
		// commit writes synchronously and its success result is ignored.
		editor.commit();
	}

	// write text string into new file in cache 
	public static void writeCachedText(Context c, String fileName, String advTxt) {
		try {
			String advCacheDir = getAdvCacheDir(c);
			File sdFile = new File(advCacheDir + "/" + fileName);
			try {
				// FileOutputStream truncates, so an existing file is overwritten.
				sdFile.createNewFile();
				FileOutputStream fos = new FileOutputStream(sdFile);
				fos.write(advTxt.getBytes());
				fos.close();
			} catch (Exception xe) {
				xe.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}

	// generate next request id, a monotonically increasing long value
	public static String nextRequestId(Context c) {
		Calendar calendar = Calendar.getInstance();
		long requestId = calendar.getTimeInMillis();
		long storedId = getLongPref(c, "adv_request_id");
		// Example: stored 1000 and clock 900 give 1001. The result never falls below the stored
		// id; a call in the same millisecond as the stored value returns that value again.
		if (storedId > requestId)
			requestId = storedId + 1;
		putLongPref(c, "adv_request_id", requestId);
		return String.valueOf(requestId);
	}
	
	public static void putStringPref(Context c, String key, String data) {
		SharedPreferences prefs = c.getSharedPreferences("game_data", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, data);
		editor.commit();
	}
	// update adv counter in shared prefs
	public static void putAdvCounter(Context c, int advCounter) {
		SharedPreferences prefs = c.getSharedPreferences("game_data", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("adv_counter", advCounter);
		editor.commit();
	}

	// returns string containing n random letters and digits
	private static String randomString(int n) {
		// chose a Character random from this String
		String AlphaNumericString = "ABCDEFGHIJKLMNOPQRSTUVXYZ" + 
				"abcdefghijklmnopqrstuvwxyz" + 
				"0123456789" ;
		// The alphabet has 61 characters. The nextInt bound stays positive while i is below about
		// 163 million, so abs never changes the value and the modulo picks the character.
		Random rnd = new Random();

		StringBuilder sb = new StringBuilder(n); 

		for (int i = 0; i < n; i++) 
		{ 
			// pick an index into AlphaNumericString
			int randNum = Math.abs(rnd.nextInt(i*7+999999999));
			int index = randNum%AlphaNumericString.length();
			// take index from AlphaNumericString  random Character 
			sb.append(AlphaNumericString.charAt(index)); 
		}
		return sb.toString();
	}
}
