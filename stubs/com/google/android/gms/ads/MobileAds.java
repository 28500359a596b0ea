// Stand-in for Google Mobile Ads' MobileAds: there is no ad network here, every load ends in no fill unless a test calls setTestFill(true).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class MobileAds {
    private static boolean testFill;

    /**
     * Does nothing here; the real call starts the SDK.
     */
    public static void initialize(Context context) {
    }

    public static void setAppMuted(boolean muted) {
    }

    public static void setAppVolume(float volume) {
    }

    /** For tests only: while on, loads fill and a shown rewarded ad grants its reward. Off by default. */
    public static void setTestFill(boolean fill) {
        testFill = fill;
    }

    /** Stand-in plumbing for the ad classes: answers a load on the main looper, filled or no fill. */
    public static void answerLoad(Runnable filled, Consumer<LoadAdError> failed) {
        final boolean fill = testFill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) filled.run();
            else failed.accept(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill."));
        });
    }

    /** Stand-in plumbing: a full-screen ad is shown at once, then (rewards and) is dismissed on the main looper. */
    public static void showFullScreen(FullScreenContentCallback callback, Runnable reward) {
        if (callback != null) callback.onAdShowedFullScreenContent();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (reward != null) reward.run();
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }
}
