package vn.galsario.lichvannien.adsprocessor;

import android.app.Activity;

import j0.f_2;
import j0.k_2;
import j0.l_2;

/**
 * All state is static, so one interstitial is shared app-wide.
 */
public abstract class InterstitialAdManager {
    private static boolean isLoading = false;
    private static int failCount = 0;
    private static u0.a_2 interstitialAd = null;

    public static void preloadInterstitial(Activity activity) {
        if (!isLoading) {
            isLoading = true;
            loadInterstitial(activity);
        }
    }

    public static void showInterstitial(Activity activity) {
        if (interstitialAd != null) {
            // Clears the flag so the next preload can start a new request after this show.
            isLoading = false;
            interstitialAd.e(activity);
        }
    }

    public static boolean isLoaded() {
        // Reports the in-flight or loaded flag, not whether an ad object exists.
        return isLoading;
    }

    public static void resetFailCount(Activity activity) {
        failCount = 0;
    }

    public static void loadInterstitial(Activity activity) {
        // Without consent, clears state so later preloads are not blocked.
        if (!AdsManager.state.canRequestAds()) {
            isLoading = false;
            interstitialAd = null;
            return;
        }
        f_2 adRequest = new f_2.a_2().c();

        u0.a_2.b(activity, AdsManager.getAdIdSlot6(), adRequest, new u0.b_2() {
            @Override
            public void a(l_2 loadAdError) {
                // Resetting the flag lets the next preload retry.
                isLoading = false;
                interstitialAd = null;
                failCount = failCount + 1;
            }

            @Override
            public void b(Object interstitialAd) {
                setLoadedAd((u0.a_2) interstitialAd);
            }

            public void setLoadedAd(u0.a_2 ad) {
                // The ad stays set until it is dismissed or fails to show, then both callbacks
                // clear it.
                interstitialAd = ad;
                failCount = 0;
                ad.c(new k_2() {
                    @Override
                    public void b() {
                        interstitialAd = null;
                    }

                    @Override
                    public void c(j0.a_2 adError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void e() {

                    }
                });
            }
        });
    }
}
