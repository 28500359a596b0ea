package util;

import android.graphics.Bitmap;

/** Bitmaps decoded once and kept for the whole process. */
public abstract class BitmapCache {
    /**
     * Null until it is first decoded. It is static, so it lives as long as the process.
     */
    public static Bitmap shelfBitmap;
}
