/*
 * Static helpers for a Vietnamese calendar app. They read and write one private SharedPreferences
 * file named "LichVN", build and keep a device identifier, and store user notes as delimited text
 * with a base64 backup file. They also load asset and downloaded images, share screenshots and
 * check dates. Most preference getters return the given default when the context is null, and most
 * setters then do nothing. Notes go out through saveNotes and saveNotesAndBackup and come back
 * through loadNotes and parseNotes, which give out ids through resolveNoteId against the
 * LIST_NOTE_IDS preference. Files live under getDataDir, which prefers external app storage and
 * falls back to the cache directory.
 */
package app.calendar;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import model.EventEntry;
import app.util.LunarCalendar;
import app.util.PayloadReader;
import app.util.StringCodec;
import app.util.TextUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Declared abstract and holding only static members, so it works as a namespace and is never
 * instantiated.
 */
public abstract class AppHelper {

    /**
     * Preference key for the plain device id, the value that getDeviceId falls back on and
     * saveDeviceId writes.
     */
    private static final String DEVICE_ID_KEY = new String(new byte[]{68, 69, 86, 73, 67, 69, 95, 73, 68});
    /**
     * Preference key for the encoded device id that getDeviceId returns straight away when it is
     * present.
     */
    private static final String ENC_DEVICE_ID_KEY = new String(new byte[]{69, 78, 67, 95, 68, 69, 86, 73, 67, 69, 95, 73, 68});

    /**
     * Index 0 is Sunday and the valid range is 0..6; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String dayName(int index) {
        String[] names = {"Chủ Nhật", "Thứ Hai", "Thứ Ba", "Thứ Tư", "Thứ Năm", "Thứ Sáu", "Thứ Bảy"};
        return names[index];
    }
    public static String dayNameOf(Calendar c) {
        // Calendar.DAY_OF_WEEK runs from 1 to 7, so subtracting 1 maps it onto indexes 0..6 of
        // dayName.
        return dayName(c.get(Calendar.DAY_OF_WEEK) - 1);// bắt đầu đầu tuần từ Chủ Nhật
    }

    public static String formatDateKey(Calendar c) {
        // Gives eight zero-padded digits (year, month, day) in the default time zone, so keys
        // compare in date order as plain strings.
        return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
    }

    public static String getTodayKey() {
        Calendar c = Calendar.getInstance();
        return formatDateKey(c);
    }
    /**
     * Hex MD5 of the UTF-8 bytes, or "" on any exception. Adding 0x100 before formatting and
     * dropping the first character pads each byte to two digits: byte 0x0a becomes 0x10a, then
     * "10a", then "0a".
     */
    public static String getMD5(String st) {
        try {
            MessageDigest messageDigest = null;
            byte[] digest = new byte[0];
            byte[] buffer = null;

            buffer = st.getBytes("UTF-8");
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(buffer);
            digest = messageDigest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                hexString.append(Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1));
            }
            return hexString.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Tries sources in order: the cached encoded value, the plain preference, the encrypted file,
     * the advertising id, then a timestamp with a random number. New values are saved to both the
     * preference and the file only when the plain preference was empty. Every path past the first
     * step re-encodes the plain id and caches it under ENC_DEVICE_ID_KEY, so the next call returns
     * at the first check.
     */
    public static String getDeviceId(Context context) {
        String str = getStringPref(context, ENC_DEVICE_ID_KEY, null);
        // A cached encoded value counts only if its trimmed length is above 4; shorter values fall
        // through and the id is rebuilt.
        if(str!=null && str.trim().length()>4) {
            str = str.trim();
            return str;
        }
        str = getStringPref(context, DEVICE_ID_KEY, null);
        if (str == null || str.length()==0) {
            // Falls back to the copy that writeEncryptedFile stored in the data directory when the
            // preference is empty.
            str = readEncryptedValue(context, AppConstants.deviceIdFileName);
            if(str==null || str.trim().length()==0) {
                String deviceId = "";
                try {
                    // The Play services call can throw, for example when run on the main thread.
                    // The empty catch leaves deviceId as "", and the check below then creates a
                    // generated id.
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    if (adInfo != null) {
                        deviceId = adInfo.getId();
                    }
                    // zeroed advertising ids are ignored
                    if (deviceId == null || deviceId.contains("0000-0000") || deviceId.startsWith("00000000")) {
                        deviceId = null;
                    }
                    else {
                        // The "AD_" prefix records that the id came from the advertising id;
                        // generated ids get "AND_" instead.
                        deviceId = "AD_" + deviceId;
                    }
                } catch (Exception e) {

                }
                str = deviceId;
            }
            // Check if deviceId is empty
            if (str == null || str.trim().length()==0 || str.contains("unknown")) {
                // Generate random or timestamp if no deviceId
                Random random = new Random();
                long millis = Calendar.getInstance().getTimeInMillis();
                int rand = random.nextInt(100000);
                // No padding is added, so the length varies. For example, millis 1700000000000 and
                // rand 42 give "170000000000042".
                str = "" + millis + rand;
                // Prefix to indicate it's timestamp_random
                str = "AND_" + str;
            }
            // Writes to both stores so that either one can restore the id later.
            setStringPref(context, DEVICE_ID_KEY, str);
            writeEncryptedFile(context, AppConstants.deviceIdFileName, str);
        }
        // Base64.DEFAULT ends its output with a line break, and trim() removes whitespace at the
        // ends after TextUtils.swapHalves reorders the text.
        str = Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
        str = AppConstants.encPrefix + TextUtils.swapHalves(str).trim();
        setStringPref(context, ENC_DEVICE_ID_KEY, str);
        return str;
    }

    /**
     * Overwrites all three stores that getDeviceId reads, so the next getDeviceId call returns the
     * encoded form of this value.
     */
    public static void saveDeviceId(Context context, String str) {
        setStringPref(context, DEVICE_ID_KEY, str);
        writeEncryptedFile(context, AppConstants.deviceIdFileName, str);
        String st2 = Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
        st2 = AppConstants.encPrefix + TextUtils.swapHalves(st2).trim();
        setStringPref(context, ENC_DEVICE_ID_KEY, st2);
    }

    /**
     * Keeps a newest-first list of day stamps separated by ';'. The year, month and day are joined
     * without zero padding.
     */
    public static void recordDayOpened(Context context) {
        String daysAppOpened = getStringPrefOrEmpty(context, "DaysAppOpened");
        Calendar c = Calendar.getInstance();
        String dayStamp = "" + c.get(Calendar.YEAR) + (c.get(Calendar.MONTH) + 1) + c.get(Calendar.DATE) + ";";
        // A stamp that is already present means today is recorded, so each day is added at most
        // once.
        if(daysAppOpened==null || daysAppOpened.indexOf(dayStamp)>=0) {
            return;
        }
        daysAppOpened = dayStamp + daysAppOpened;
        // Cutting from the end drops the oldest stamps, and it can leave a partial stamp at the
        // tail.
        if (daysAppOpened.length() > 90) {// giữ tối đa 90 chữ
            daysAppOpened = daysAppOpened.substring(0, 90);
        }
        setStringPref(context, "DaysAppOpened", daysAppOpened);
    }


    public static String getStringPrefOrEmpty(Context context, String str) {
        return getStringPref(context, str, "");
    }
    /**
     * Returns "0" both when the context is null and when the key is missing.
     */
    public static String getStringPrefOrZero(Context context, String str) {
        if(context==null) {
            return "0";
        }
        SharedPreferences mPrefs = context.getSharedPreferences("LichVN", Context.MODE_PRIVATE);
        return mPrefs.getString(str, "0");
    }
    public static String getStringPref(Context context, String str, String defValue) {
        if(context==null) {
            return defValue;
        }
        SharedPreferences mPrefs = context.getSharedPreferences("LichVN", Context.MODE_PRIVATE);
        // Every helper in this class uses the same private preference file "LichVN", so all keys
        // share one namespace.
        return mPrefs.getString(str, defValue);
    }
    public static String getAlarmTimeDefault(Context context, String str) {
        return getAlarmTime(context, str, "");
    }
    public static String getAlarmTime(Context context, String str, String defValue) {
        if(context==null) {
            return defValue;
        }
        SharedPreferences mPrefs = context.getSharedPreferences("LichVN", Context.MODE_PRIVATE);
        // A stored value takes priority; a null or empty default is replaced by "6:30".
        return mPrefs.getString(str, (defValue==null || defValue.length()==0 ? "6:30" : defValue));
    }
    public static int getIntPref(Context context, String str, int defValue) {
        if(context==null) {
            return defValue;
        }
        SharedPreferences mPrefs = context.getSharedPreferences("LichVN", Context.MODE_PRIVATE);
        return mPrefs.getInt(str, defValue);
    }
    public static long getLongPref(Context context, String str, long defValue) {
        if(context==null) {
            return defValue;
        }
        SharedPreferences mPrefs = context.getSharedPreferences("LichVN", Context.MODE_PRIVATE);
        return mPrefs.getLong(str, defValue);
    }
    public static boolean getBooleanPref(Context context, String str, boolean defValue) {
        if(context==null) {
            return defValue;
        }
        SharedPreferences mPrefs = context.getSharedPreferences("LichVN", Context.MODE_PRIVATE);
        return mPrefs.getBoolean(str, defValue);
    }
    public static void setBooleanPref(Context c, String str, boolean value) {
        if(c==null) {
            return;
        }
        SharedPreferences settings = c.getSharedPreferences("LichVN", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(str, value); // value to store
        // commit() writes synchronously, so the value is on disk before the method returns. Its
        // boolean result is ignored.
        editor.commit();
    }
    public static void writeEncryptedFile(Context context, String filename, String text) {
        // Encodes with StringCodec under a fixed key and then stores the result through writeFile
        // in the root of getDataDir.
        text = StringCodec.encode("YOUR_CIPHER_KEY", text);
        writeFile(context, filename, text);
    }
    public static String readEncryptedValue(Context context, String filename) {
        // readFileText returns "" for a missing file, and that text goes to
        // StringCodec.extractSuffix with the same key that writeEncryptedFile uses.
        String text = readFileText(context, filename);
        return StringCodec.extractSuffix("YOUR_CIPHER_KEY", text, "");
    }
    public static int getScreenWidth(Activity mainActivity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Reads the metrics of the default display of the activity's window manager.
        mainActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
    public static int getScreenHeight(Activity mainActivity) {
        DisplayMetrics metrics = new DisplayMetrics();
        mainActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
    public static void setWeatherLocation(Context context, String location) {
        // Unlike most setters here there is no null check, so the context must be non-null.
        SharedPreferences settings = context.getSharedPreferences("LichVN", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("weather_location_v3", location); // value to store
        editor.commit();
    }
    public static String getWeatherLocation(Context context) {
        SharedPreferences settings = context.getSharedPreferences("LichVN", Context.MODE_PRIVATE);
        // Returns "Hà Nội, VN" until a location has been saved.
        return settings.getString("weather_location_v3", "Hà Nội, VN");
    }
    public static String getSessionId(Context context) {
        if(context==null) {
            return "";
        }
        SharedPreferences mPrefs = context.getSharedPreferences("LichVN", Context.MODE_PRIVATE);
        return mPrefs.getString("session_id", "");
    }
    public static void setSessionId(Context c, String sessionId) {
        if(c==null) {
            return;
        }
        SharedPreferences settings = c.getSharedPreferences("LichVN", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("session_id", sessionId); // value to store
        editor.commit();
    }
    public static void setRequestId(Context c, long requestId) {
        AppHelper.setLongPref(c, "lvn_request_id", requestId);
    }
    /**
     * A stored value of 10000 or less, including the unset 0, is reseeded from the current time in
     * milliseconds. Each call then adds 71 and stores the result, so ids keep rising. For example,
     * stored 5000 and a time of 1700000000000 give 1700000000071, and the next call gives
     * 1700000000142.
     */
    public static String nextRequestId(Context c) {
        long requestId = getLongPref(c, "lvn_request_id", 0L);
        if(requestId <=10000) {
            requestId = Calendar.getInstance().getTimeInMillis();
        }
        requestId += 71;
        setRequestId(c, requestId);
        return String.valueOf(requestId);
    }

    public static void setPrefString(Context context, String prm, String value) {
        if(context==null) {
            return;
        }
        // Same behaviour as setStringPref.
        SharedPreferences settings = context.getSharedPreferences("LichVN", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(prm, value); // value to store
        editor.commit();
    }

    public static void setIntPref(Context c, String str, int value) {
        if(c==null) {
            return;
        }
        SharedPreferences settings = c.getSharedPreferences("LichVN", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(str, value); // value to store
        editor.commit();
    }

    public static void setLongPref(Context c, String str, long value) {
        if(c==null) {
            return;
        }
        SharedPreferences settings = c.getSharedPreferences("LichVN", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(str, value); // value to store
        editor.commit();
    }
    public static void setStringPref(Context c, String str, String value) {
        if(c==null) {
            return;
        }
        SharedPreferences settings = c.getSharedPreferences("LichVN", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(str, value); // value to store
        editor.commit();
    }
    public static void saveStringPref(Context c, String str, String value) {
        setStringPref(c, str, value);
    }
    /**
     * Returns application version.
     */
    public static String getAppVersionName(Context context) {
        try {
            String packageName = context.getPackageName();
            // Returns null, after printing the stack trace, if the package cannot be found.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Each note becomes nine fields separated by U+203C and ends with U+2551, in the field order
     * that parseNotes reads. Note text must not contain either character, or the note will be
     * split wrongly on load.
     */
    public static void saveNotes(Context context, ArrayList arrNotes) {
        String notes = "";
        for (int i = 0, size = arrNotes.size(); i < size; i++) {
            EventEntry note = (EventEntry) arrNotes.get(i);
            notes += note.day + "\u203c" + note.month + "\u203c" + note.year + "\u203c" + note.calendarType + "\u203c" + note.text + "\u203c" + note.repeatType + "\u203c" + note.reminderType + "\u203c" + note.alarmTime + "\u203c" + note.id + "\u2551";

        }
        saveNotesAndBackup(context, notes);
    }

    public static ArrayList loadNotes(Context context) {
        String notedata = getNotesData(context);
        // Preference data of 5 characters or fewer counts as missing, and the base64 backup file
        // is read instead. If both are empty, the result is an empty list.
        if(notedata==null || notedata.length()<=5) {
            // try load bak
            String csv = AppHelper.readFileText(context, "notedata.bak");
            if(csv==null || csv.length()<=0) {
                csv = "";
            } else {
                csv = AppHelper.decodeBase64Payload(csv);
            }
            notedata = csv;
        }
        return parseNotes(context, notedata);
    }

    public static String getNotesData(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences mPrefs = context.getSharedPreferences("LichVN", Context.MODE_PRIVATE);
        // Null when the context is null or the notes were never saved; loadNotes treats that as
        // missing.
        return mPrefs.getString("notedata", null);
    }

    public static String getNoteIds(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences("LichVN", Context.MODE_PRIVATE);
        // Ids of every note handed out so far, separated by U+2551. The context must be non-null.
        return mPrefs.getString("LIST_NOTE_IDS", "");
    }

    public static void setNoteIds(Context context, String ids) {
        SharedPreferences settings = context.getSharedPreferences("LichVN", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("LIST_NOTE_IDS", ids); // value to store
        editor.commit();
    }

    public static int nextNoteId(Context context) {
        // Passing "" makes resolveNoteId start from the default id 1.
        return resolveNoteId(context, "");
    }

    /**
     * Turns the requested id into a positive number (1 when it is empty, bad or below 1) and scans
     * the stored list for it. The scan stops at a match, so maxId only covers ids before the
     * match. For example, with list "3║5" and request "", no match is found, maxId is 5, and 6 is
     * returned and appended to give "3║5║6". With request "7" and list "1║3", 7 is kept and
     * appended.
     */
    public static int resolveNoteId(Context context, String requestedId) {
        int noteId;
        if (requestedId != null && requestedId.length() > 0) {
            try {
                noteId = Integer.parseInt(requestedId);
                if (noteId < 1) {
                    noteId = 1;
                }
            } catch (Exception e) {
                noteId = 1;
            }
        } else {
            noteId = 1;
        }
        String idList = getNoteIds(context);
        // An empty list splits into one empty string, which the length check skips, so maxId stays
        // -1.
        String[] ids = idList.split("\u2551");
        boolean found = false;
        int maxId = -1;
        for (int index = 0; index < ids.length; index++) {
            try {
                if (ids[index].length() > 0) {
                    int existingId = Integer.parseInt(ids[index]);
                    if (maxId < existingId) {
                        maxId = existingId;
                    }
                    if (noteId == existingId) {
                        found = true;
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
        // a missing or default id gets the number after the highest one stored
        if (noteId <= 1 && maxId > 0 && !found) {
            noteId = maxId + 1;
        }
        // A matched id is not appended again, so the list gets no duplicates.
        if (idList.length() > 0) {
            if (!found) {
                setNoteIds(context, idList + "\u2551" + noteId);
            }
        } else {
            setNoteIds(context, "" + noteId);
        }
        return noteId;
    }


    /**
     * Records with fewer than 6 fields are skipped. A non-numeric value in a numeric field throws
     * NumberFormatException to the caller, except in the id field, whose errors are caught. Giving
     * out ids also updates LIST_NOTE_IDS as a side effect.
     */
    public static ArrayList parseNotes(Context context, String data) {
        ArrayList result = new ArrayList();
        if (data != null) {
            if (data.length() > 0) {
                String items[] = data.split("\u2551");
                // Collects ids already handed out in this parse as "(n)", so a repeated stored id
                // gets a fresh one.
                String idstr = "";
                for (int index = 0; index < items.length; index++) {
                    String item = items[index];
                    String subitems[] = item.split("\u203c");
                    if (subitems.length >= 6) {
                        EventEntry note = new EventEntry();
                        note.day = Integer.parseInt(subitems[0]);
                        note.month = Integer.parseInt(subitems[1]);
                        note.year = Integer.parseInt(subitems[2]);
                        note.calendarType = Integer.parseInt(subitems[3]);
                        note.text = subitems[4];
                        note.repeatType = Integer.parseInt(subitems[5]);
                        if (subitems.length >= 8) {
                            note.reminderType = Integer.parseInt(subitems[6]);
                            note.alarmTime = subitems[7];
                            try {
                                if(subitems.length >= 9 && subitems[8].length()>0) {
                                    if(idstr.indexOf("(" + subitems[8].trim() + ")")>=0) {
                                        note.id = AppHelper.nextNoteId(context);
                                    } else {
                                        note.id = resolveNoteId(context, subitems[8]);
                                    }
                                } else {
                                    note.id = AppHelper.nextNoteId(context);
                                }
                            } catch (Exception e) {
                                note.id = AppHelper.nextNoteId(context);
                            }
                        } else {
                            // Records with 6 or 7 fields get the defaults for the missing reminder
                            // fields.
                            note.reminderType = 0;
                            note.alarmTime = "6:30";
                            note.id = AppHelper.nextNoteId(context);
                        }
                        idstr += "(" + note.id + ")";
                        result.add(note);
                    }
                }
            }
        }
        return result;
    }
    /**
     * Appends AppConstants.exts to the name, reads the asset through PayloadReader, then decodes
     * it. Any exception, including a failed decode, returns the bitmap as it stands at that point,
     * which may be null.
     */
    public static Bitmap loadAssetBitmap(Activity context, String folder, String filename) {
        Bitmap bitmap = null;
        try {
            AssetManager assetManager = context.getAssets();
            filename += AppConstants.exts;
            InputStream is = assetManager.open(folder+"/"+filename);
            PayloadReader reader = new PayloadReader();
            byte[] data = reader.readPayload(is);
            InputStream istr = new ByteArrayInputStream(data);
            bitmap = BitmapFactory.decodeStream(istr);
            if (AppState.screenWidth >= AppState.screenHeight * 4 / 5) {
                // keep only a middle band of the picture on wide screens
                int newHeight = 3 * bitmap.getHeight() / 5;
                return Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight() - newHeight) / 3, bitmap.getWidth(), newHeight, null, true);
            }
        } catch (Exception ioe) {
        }
        return bitmap;
    }

    public static String downloadImage(Context context, String url, String filename) {
        return downloadImageScaled(context, url, filename, false);
    }

    // keep the scheme of the URL as given, on every API level
    public static String downgradeToHttpOnOldSdk(String url) {
        return url;
    }

    // keep the scheme of the URL as given, also with AppState.useHttp set
    public static String downgradeToHttp(String url) {
        return url;
    }


    /**
     * The filename parameter names the sub-folder; the stored file takes the last segment of the
     * URL. Returns the absolute path, or null when the URL is blank, the name has no dot past its
     * first character, compression fails or any exception is thrown.
     */
    public static String downloadImageScaled(Context context, String url, String filename, boolean resize) {
        String path = null;
        Bitmap icon = null;
        try {
            if (url == null || url.trim().length() <= 1) {
                return null;
            }
            File file = null;
            String dirPath = getDataDir(context, filename);
            int sep = url.lastIndexOf('/');
            if (sep < 0) {
                sep = 0;
            }
            String fname = url.substring(sep + 1);
            int b = fname.lastIndexOf('.');
            if(b<=0) {
                return null;
            }
            String ext = url.substring(b);
            file = new File(dirPath + "/" + fname);
            // A file of more than 100 bytes already on disk is reused without downloading.
            if (file.exists() && file.isFile() && file.length() > 100) {
                return file.getAbsolutePath();
            }
            try {
                InputStream input = new java.net.URL(url).openConnection().getInputStream();
                icon = BitmapFactory.decodeStream(input);
                input.close();
                if(resize) {
                    icon = scaleBitmapToWidth(icon, AppState.screenWidth, AppState.screenHeight);
                }
                FileOutputStream ostream = new FileOutputStream(file);
                boolean done = false;
                // JPEG is written when ext ends with ".jim" or ".jpg" in any case; everything else
                // is written as PNG at quality 100.
                if(ext!=null && (ext.toLowerCase().endsWith(".jim") || ext.toLowerCase().endsWith(".jpg"))) {
                    done = icon.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
                } else {
                    done = icon.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                }
                if (done) {
                    path = file.getAbsolutePath();
                } else {
                    // A failed compress deletes the partial file, so no later call can reuse it as
                    // a cached copy.
                    file.delete();
                }
                ostream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Scales so the width equals maxWidth and keeps the aspect ratio. For example, 400x300 at
     * maxWidth 1080 gives ratio 2.7 and a size of 1080x810.
     */
    private static Bitmap scaleBitmapToWidth(Bitmap bitmap, int maxWidth, int maxHeight) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float ratio = (float) maxWidth / (float) w;
        int newW = (int) (w * ratio);
        int newH = (int) (h * ratio);
        return Bitmap.createScaledBitmap( bitmap , newW, newH, true );
    }

    public static void emptyHook(Activity activity) {
    }
    /**
     * Builds a colour matrix from the filter values in AppState: red is scaled by c1, green by c2,
     * and blue becomes c4*R + c4*G + c3*B, while alpha stays unchanged. A filter value of 255
     * gives 1.0 and 128 gives about 0.502.
     */
    public static void applyColorFilter(Drawable d) {
        if (d == null) {
            return;
        }
        float c1 = AppState.filterRedColor / 255.0f;
        float c2 = AppState.filterGreenColor / 255.0f;
        float c3 = AppState.filterBlueColor / 255.0f;
        float c4 = AppState.filterYellowColor / 255.0f;
        float[] src = new float[]{
                c1, 0, 0, 0, 0,
                0, c2, 0, 0, 0,
                c4, c4, c3, 0, 0,
                0, 0, 0, 1, 0,
        };

        d.setColorFilter(new ColorMatrixColorFilter(src));

    }
    public static void setBackgroundImage(Activity activity, View view, String filename) {
        try {
            // Loads from the "bgs" asset folder; any failure leaves the view's background
            // unchanged.
            Bitmap bitmap = loadAssetBitmap(activity, "bgs", filename);
            Drawable d = new BitmapDrawable(activity.getResources(), bitmap);
            view.setBackground(d);
        } catch (Exception e) {
        }
    }

    /**gui va nhan sharing: quet man hinh va chia se **/
    public static void shareScreenshot(Activity activity, View screen) {
        // Uses the view's drawing cache, so the bitmap shows the view as currently rendered.
        screen.setDrawingCacheEnabled(true);
        screen.buildDrawingCache(true);
        Bitmap b = screen.getDrawingCache();
        Toast toast = Toast.makeText(activity, "Đã chụp ảnh màn hình để chia sẻ.", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        shareBitmap(activity, b);
    }

    /**
     * Writes the bitmap into cache/sharing under a fixed name, replacing the previous share. A
     * write failure is only logged, and sharing goes on with whatever file exists.
     */
    public static void shareBitmap(Activity activity, Bitmap b) {
        String file_name = "LichVN" + new String(new byte[]{46, 106, 112, 103});

        try {
            File extDir = new File(activity.getCacheDir(), "sharing");
            extDir.mkdirs();
            FileOutputStream file = new FileOutputStream(extDir + "/" + file_name);
            b.compress(Bitmap.CompressFormat.JPEG, 100, file);

            file.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        File newfile = new File(activity.getCacheDir(), "sharing");
        File fileWithinMyDir = new File(newfile, file_name);
        // The authority is the package name plus ".fileprovider"; getUriForFile throws
        // IllegalArgumentException unless a matching provider in the manifest covers this cache
        // path.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", fileWithinMyDir);
        if (uri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(uri, activity.getContentResolver().getType(uri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // setType replaces the type and clears the data URI set above, so the image reaches
            // the receiver through EXTRA_STREAM.
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_TEXT, AppConstants.storeUrl);
            activity.startActivity(Intent.createChooser(shareIntent, "Chia sẻ qua"));
        }
    }

    public static boolean isNetworkAvailable(Context ctx) {
        // Returns true only when an active network exists and reports both connected and
        // available.
        ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        if (!info.isConnected()) {
            return false;
        }
        if (!info.isAvailable()) {
            return false;
        }
        return true;

    }

    public static void openLink(Activity activity, String url) {
        // Any parse or start failure, such as no app handling the URI, shows a short toast instead
        // of throwing.
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } catch (Exception ex) {
            Toast.makeText(activity.getApplicationContext(), "Không mở được link.", Toast.LENGTH_SHORT).show();
        }
    }

    public static void openPlayStore(Activity activity, String packageName) {
        // Tries the store app's market scheme first and falls back to the web store page; a toast
        // appears only if both fail.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(intent);
            return;
        } catch (Exception ex) {
        }
        try {
            uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
            intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } catch (Exception ex) {
            Toast.makeText(activity.getApplicationContext(), "Không mở được Play Store!", Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isPackageInstalled(Activity activity, String packagename) {
        if (packagename == null || packagename.trim().length() == 0) {
            return false;
        }
        android.content.pm.PackageManager pm = activity.getPackageManager();
        try {
            // getPackageInfo throws when the package is not visible, and that case returns false.
            pm.getPackageInfo(packagename, android.content.pm.PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception ex) {
        }
        return false;
    }

    public static boolean isValidEmail(String email) {
        // check if email be a@b.c

        if (email == null) {
            return false;
        }
        String regExpn
                = "^[a-zA-Z0-9_+&*-]+(?:\\."
                + "[a-zA-Z0-9_+&*-]+)*@"
                + "(?:[a-zA-Z0-9-]+\\.)+[a-z"
                + "A-Z]{2,7}$";

        Pattern pattern = Pattern.compile(regExpn);
        Matcher matcher = pattern.matcher(email);
        if (matcher.matches()) {
            return true;
        }
        return false;
    }

    /**
     * Saves the note text to the preference and also to "notedata.bak" as a base64 payload.
     * loadNotes reads this backup when the preference copy is missing or too short.
     */
    private static void saveNotesAndBackup(Context context, String notes) {
        if (context == null) {
            return;
        }
        SharedPreferences settings = context.getSharedPreferences("LichVN", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("notedata", notes); // value to store
        editor.commit();
        // and separated file
        AppHelper.writeFile(context, "notedata.bak", AppHelper.encodeBase64Payload(notes));
    }

    /** 1-based position of the given date in a 28-day cycle anchored at 1/1/1995 **/
    public static int cycleDayIndex(int day, int month, int year) {
        // For non-negative values, diff - diff/28*28 equals diff % 28. The base date itself gives
        // (0+10)%28 = 10 and returns 11. The day before gives (38-1)%28 = 9 and returns 10, so the
        // sequence stays continuous across the base date.
        int baseDay = LunarCalendar.toJulianDay(1, 1, 1995);
        int targetDay = LunarCalendar.toJulianDay(day, month, year);
        int index;
        if (baseDay > targetDay) {
            int diff = baseDay - targetDay;
            index = (38 - (diff - diff / 28 * 28)) % 28;
        } else {
            int diff = targetDay - baseDay;
            index = (diff - diff / 28 * 28 + 10) % 28;
        }
        return index + 1;
    }

    /**
     * Returns the value after the first "param1=" up to the next '&', with only "%20" decoded. For
     * example, "a?x=1&name=Ha%20Noi&y=2" with "name" gives "Ha Noi". A match at position 0 or no
     * match gives "".
     */
    public static String getQueryParam(String url, String param1) {
        String txt = "";
        String fc = param1 + "=";
        int pos = url.indexOf(fc);
        if (pos > 0) {
            txt = url.substring(pos + fc.length());
            int pos2 = txt.indexOf('&');
            if (pos2 >= 0) {
                txt = txt.substring(0, pos2);
            }
            txt = txt.replace("%20", " ");
        }
        return txt;
    }

    public static boolean isPublicHoliday(Calendar calendar) {
        // check Tet Duong Lich
        if (calendar.get(Calendar.DATE) == 1 && calendar.get(Calendar.MONTH) == 0) {
            return true;
        }
        // lunar date
        int[] lunarDate = LunarCalendar.solarToLunar(calendar.get(Calendar.DATE), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR));
        if (lunarDate[1] == 1) {
            if (lunarDate[0] == 1
                || lunarDate[0] == 2
                || lunarDate[0] == 3
                    ) {
                return true;
            }

        }
        return false;
    }

    public static String getDataDir(Context context) {
        return getDataDir(context, "");
    }
    /**
     * Returns an external app-files sub-folder, creating it if needed. If the folder cannot be
     * created or found, path stays empty and the cache directory is used instead, without the
     * sub-folder.
     */
    public static String getDataDir(Context context, String folder) {
        //
        // look for external dir
        //
        String path = "";

        File extDir = context.getExternalFilesDir(null);
        File folderFile = new File(extDir, folder);
        try {
            if (!folderFile.exists()) {
                folderFile.mkdirs();
            }
            if (folderFile.exists()) {
                path = folderFile.getPath();
            }
        } catch (Exception ex) {
        }

        //
        // nếu ko tìm được thì cho dữ liệu vào internal của app
        // sử dụng cacheDir
        //

        if (path.length() == 0) {
            File file = context.getCacheDir();
            file.mkdirs();
            path = file.getPath();
        }
        return path;
    }
    /**
     * Writes into the root of getDataDir using the platform default charset; FileOutputStream
     * truncates an existing file. Errors are only logged.
     */
    public static void writeFile(Context context, String filename, String data) {
        try {
            String dirPath = AppHelper.getDataDir(context);
            String filePath = dirPath + "/" + filename;
            File destFile = new File(filePath);
            try {
                destFile.createNewFile();
                FileOutputStream outputStream = new FileOutputStream(destFile);
                outputStream.write(data.getBytes());
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes the buffer from available() and reads once, then decodes as UTF-8. Returns null on
     * failure.
     */
    public static String readAssetText(Context context, String filename) {
        Resources resources = context.getResources();
        AssetManager assetManager = resources.getAssets();
        String txt = null;
        try {
            InputStream inputStream = assetManager.open(filename);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            txt = new String(buffer, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return txt;
    }
    /**
     * Returns "" for a missing file or a read error. It decodes with the default charset, the same
     * one writeFile uses.
     */
    public static String readFileText(Context context, String filename) {
        String txt = "";
        try {
            String dirPath = AppHelper.getDataDir(context);
            String filePath = dirPath + "/" + filename;

            File file = new File(filePath);
            if (!file.exists() || !file.isFile()) {
                return txt;
            }
            try {
                FileInputStream fis = new FileInputStream(file);
                int size = fis.available();
                byte[] buffer = new byte[size];
                fis.read(buffer);
                fis.close();
                txt = new String(buffer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return txt;
    }

    private static String randomAlphanumeric(int count) {
        Random rnd = new Random();
        StringBuilder sb = new StringBuilder();
        final String chars = "ABCDEFGHIJKLMNOPQRSTUVXYZabcdefghijklmnopqrstuvwxyz0123456789";
        for (int i = 0; i < count; i++) {
            // The bound changes slightly with i; the modulo keeps the index inside chars.
            int idx = rnd.nextInt(9 * 111111111 + i * 7);
            idx = Math.abs(idx) % chars.length();
            sb.append(chars.charAt(idx));
        }
        return sb.toString();
    }

    /**
     * Puts 25 random characters in front of the base64 of the UTF-8 bytes. For example, "hi"
     * becomes 25 random characters followed by "aGk=" and a line break. decodeBase64Payload skips
     * exactly 25 characters, so the two lengths must match.
     */
    public static String encodeBase64Payload(String text) {
        if (text == null || text.length() <= 0) {
            return "";
        }
        try {
            byte[] data = text.getBytes("UTF-8");
            int padding = 25;
            text = AppHelper.randomAlphanumeric(padding) + Base64.encodeToString(data, Base64.DEFAULT);
            return text;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Input shorter than 25 characters gives "". Invalid base64 after the prefix makes
     * Base64.decode throw IllegalArgumentException, which is not caught here.
     */
    public static String decodeBase64Payload(String text) {
        if (text == null || text.length() < 25) {
            return "";
        }
        text = text.substring(25);
        byte[] data = Base64.decode(text, Base64.DEFAULT);
        try {
            text = new String(data, "UTF-8");
            return text;
        } catch (Exception e) {
        }
        return "";
    }

    public static int randomNumber() {
        Random rnd = new Random();
        // Returns a value from 0 to 99998.
        return rnd.nextInt(99999);
    }

    /** random value from 1 to 14 that is not in the excluded list, at most 100 tries **/
    public static int pickRandomIndex() {
        int attempts = 0;
        int value;
        do {
            // nextInt(145) gives 0..144, and % 14 + 1 maps that to 1..14. Since 145 = 10*14 + 5,
            // values 1 to 5 come up 11 times in 145 and the others 10 times.
            value = Math.abs(new Random().nextInt(145)) % 14 + 1;
            attempts++;
            boolean taken = false;
            for (int j = 0; j < AppState.excludedIndexes.length; j++) {
                if (value == AppState.excludedIndexes[j]) {
                    taken = true;
                    break;
                }
            }
            if (!taken) {
                return value;
            }
        } while (attempts < 100);
        // After 100 rejected draws the last value is returned even though it is excluded, which
        // happens when all 14 values are in the excluded list.
        return value;
    }
}
