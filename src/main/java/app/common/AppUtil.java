/*
 * Static helpers: a download that saves a URL's bytes into a file under a per-folder storage
 * directory only when that file is absent, a centered short toast, a text size kept in shared
 * preferences, and an MD5 hex digest. The download buffers the whole response in memory before
 * writing anything, so a failed read leaves no file behind.
 */
package app.common;

import app.rewards.AppUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;

public abstract class AppUtil {

    // keep the scheme of the URL as given, on every API level
    public static String downgradeUrl(String url) {
        return url;
    }

    public static void downloadFileIfMissing(Context context, String fileName, String imageUrl, String folderName) {
        String path = AppUtils.getStorageDir(context, folderName);
        File file = new File(path + "/" + fileName);
        // Only existence is checked, so any file already at this path, whatever its contents,
        // skips the download.
        if (!file.exists()) {
            ByteArrayOutputStream output;
            try {
                imageUrl = AppUtil.downgradeUrl(imageUrl);
                URL url = new URL(imageUrl);
                URLConnection conection = url.openConnection();
                conection.connect();

                // download the file
                InputStream input = new BufferedInputStream(conection.getInputStream());
                output = new ByteArrayOutputStream();
                byte data[] = new byte[5000];
                int count;
                // read returns -1 at end of stream, which ends the loop; each chunk holds up to
                // 5000 bytes.
                while ((count = input.read(data)) > 0) {
                    output.write(data, 0, count);
                }
                input.close();
            } catch (IOException ex) {
                // download failed; nothing is saved
                return;
            }
            // An empty response creates no file, so a later call tries the download again.
            if (output.size() != 0) {
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(output.toByteArray());
                    fos.close();
                } catch (Exception ex) {
                    // a failed write drops the partial file, so a later call downloads it again
                    file.delete();
                }
            }
        }
    }

    public static void showToast(String msg, Context context) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void setTextSize(Context mContext, int size) {
        // Mode 0 is MODE_PRIVATE, and the file name must match getTextSize's for the value to
        // round-trip.
        SharedPreferences pref = mContext.getSharedPreferences("tourist_app_data", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(PrefKeys.sizeTextKey, size);
        // commit writes to disk before returning, blocking the calling thread.
        editor.commit();
    }

    public static int getTextSize(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("tourist_app_data", 0);
        // Returns 15 when no size has been saved yet.
        return prefs.getInt(PrefKeys.sizeTextKey, 15);
    }



    public static String md5(String s) {

        MessageDigest digest;

        try {

            digest = MessageDigest.getInstance("MD5");

            digest.update(s.getBytes("UTF-8"));

            byte messageDigest[] = digest.digest();



            // Create Hex String

            StringBuffer hexString = new StringBuffer();

            for (int i = 0; i < messageDigest.length; i++)

                hexString.append(Integer.toString((0xFF & messageDigest[i]) + 0x100,16).substring(1));

            return hexString.toString();

        } catch (Exception e) {

        }

        // Reached on any exception, including a null s, so callers get an empty string instead of
        // an error.
        return "";

    }
}
