package app.rewards;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import app.calendar.AppHelper;
import app.common.AppUtil;

/**
 * Small helpers of the paid screens: network check and alerts, toasts, day passes and other
 * values in the app's preferences, and files kept in the app's storage.
 */
public abstract class AppUtils {
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static boolean isNetworkAvailable(Context context) {
        return AppHelper.isNetworkAvailable(context);
    }

    public static void showNoInternetAlert(Activity activity) {
        showAlert(activity, "Không có kết nối Internet. Bạn hãy bật mạng rồi thử lại.", true);
    }

    /** An alert with one button; with finishOnClose the screen closes with it. */
    public static void showAlert(final Activity activity, String message, final boolean finishOnClose) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("Đóng", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (finishOnClose) {
                    activity.finish();
                }
            }
        });
        builder.show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String message, Context context) {
        AppUtil.showToast(message, context);
    }

    /** True while the time stored under key by putPrefTimestamp is less than a day old. */
    public static boolean isWithinDay(Context context, String key) {
        long stamp = AppHelper.getLongPref(context, key, 0L);
        long age = System.currentTimeMillis() - stamp;
        return stamp > 0 && age >= 0 && age < DAY_MILLIS;
    }

    public static void putPrefTimestamp(Context context, String key) {
        AppHelper.setLongPref(context, key, System.currentTimeMillis());
    }

    public static String getPrefString(Context context, String key) {
        return AppHelper.getStringPrefOrEmpty(context, key);
    }

    public static void putPrefString(Context context, String key, String value) {
        AppHelper.setStringPref(context, key, value);
    }

    public static int getPrefInt(Context context, String key, int defValue) {
        return AppHelper.getIntPref(context, key, defValue);
    }

    public static void putPrefInt(Context context, String key, int value) {
        AppHelper.setIntPref(context, key, value);
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defValue) {
        return AppHelper.getBooleanPref(context, key, defValue);
    }

    public static void putPrefBoolean(Context context, String key, boolean value) {
        AppHelper.setBooleanPref(context, key, value);
    }

    public static int getFontSize(Context context) {
        return AppUtil.getTextSize(context);
    }

    public static void setFontSize(Context context, int size) {
        AppUtil.setTextSize(context, size);
    }

    /** The folder (made when missing) under the app's data directory. */
    public static String getStorageDir(Context context, String folder) {
        return AppHelper.getDataDir(context, folder);
    }

    /** Downloads url into folder/fileName under getStorageDir, unless the file is there. */
    public static void downloadFile(Context context, String fileName, String url, String folder) {
        AppUtil.downloadFileIfMissing(context, fileName, url, folder);
    }

    /** Downloads url to the database file called name, where the app's databases open. */
    public static void downloadDatabase(Context context, String name, String url) {
        try {
            InputStream input = new URL(AppUtil.downgradeUrl(url)).openStream();
            // The whole response is read into memory first, so the database file is opened for
            // writing only after every byte has arrived.
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            copy(input, data);
            input.close();
            File dbFile = context.getDatabasePath(name);
            // The databases directory may not exist yet; without it FileOutputStream fails.
            dbFile.getParentFile().mkdirs();
            OutputStream output = new FileOutputStream(dbFile);
            data.writeTo(output);
            output.close();
        } catch (Exception ex) {
            // a failed download leaves the database as it was
        }
    }

    /**
     * Decodes as UTF-8. Any error returns "", the same result as an empty file.
     */
    public static String readFile(File file) {
        try {
            InputStream input = new FileInputStream(file);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            copy(input, output);
            input.close();
            return output.toString("UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    private static void copy(InputStream input, OutputStream output) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        int count;
        // read returns -1 at end of stream. With a non-empty buffer it never returns 0, so > 0
        // stops only at the end.
        while ((count = input.read(buffer)) > 0) {
            output.write(buffer, 0, count);
        }
    }
}
