/*
 * Keeps one process-wide interstitial ad in static fields. preloadInterstitial starts a load
 * unless one is already under way, the load callback stores the ad, and showInterstitial shows it
 * if present. Consent is checked before each load. The stored ad is cleared when it is dismissed
 * or fails to show, so a new preload is needed before the next show.
 */
package vn.galsario.lichvannien.adsprocessor;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public abstract class InterstitialAdManager {
    private static boolean isLoading = false;
    private static int failCount = 0;
    private static InterstitialAd interstitialAd = null;

    public static void preloadInterstitial(Activity activity) {
        // isLoading stays true after a successful load. It drops to false only on a load failure,
        // on a consent refusal or when the ad is shown, so further preloads do nothing while an ad
        // waits unshown.
        if (!isLoading) {
            isLoading = true;
            loadInterstitial(activity);
        }
    }

    public static void showInterstitial(Activity activity) {
        if (interstitialAd != null) {
            isLoading = false;
            interstitialAd.show(activity);
        }
    }

    /**
     * Returns isLoading, which by the rule above is true both during a load and while a loaded ad
     * waits to be shown.
     */
    public static boolean isLoaded() {
        return isLoading;
    }

    public static void resetFailCount(Activity activity) {
        failCount = 0;
    }

    public static void loadInterstitial(Activity activity) {
        if (!AdsManager.state.canRequestAds()) {
            isLoading = false;
            interstitialAd = null;
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(activity, AdsManager.getAdIdSlot6(), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                isLoading = false;
                interstitialAd = null;
                failCount = failCount + 1;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                setLoadedAd(interstitialAd);
            }

            public void setLoadedAd(InterstitialAd ad) {
                interstitialAd = ad;
                failCount = 0;
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {

                    }
                });
            }
        });
    }
}
