/*
 * Offers static ad-style calls that do nothing: show, dismiss and preload are empty, and the
 * availability and showing checks return false. canShowAds is true while showCount, which
 * resetShowCount sets to zero, is below 3.
 */
package vn.galsario.lichvannien.adsprocessor;

import android.app.Activity;

public abstract class NoAds {

    private static int showCount = 0;

    private static byte[] encodedBytes = "YOUR_APP_ID_YOUR_PLACEMENT_ID".getBytes();

    public static final String encodedId = new String(encodedBytes);
    private static boolean initialized = false;

    public static boolean isAdShowing(Activity activity) {
        return false;
    }

    public static void showAds(Activity activity) {

    }

    public static void dismissAds() {

    }

    public static boolean isAdAvailable() {

        return false;
    }

    public static boolean canShowAds() {

        return showCount < 3;
    }

    public static void resetShowCount(Activity activity) {

        showCount = 0;
    }

    public static void preloadAds(Activity activity) {
    }
}
