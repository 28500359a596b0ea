/*
 * Builds and loads a new banner AdView for a numbered slot on each loadBanner call, unless ads are
 * disabled or consent blocks requests. When the ad loads, it is placed in the activity's
 * banner_parent container. A static counter shared by all loaders alternates between fixed-size
 * and adaptive banner sizes.
 */
package vn.galsario.lichvannien.adsprocessor;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowMetrics;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import vn.galsario.lichvannien.R;

public class BannerAdLoader {
    private AdView adView = null;
    private int adSlot;
    /**
     * Static, so the two-fixed-then-one-adaptive cycle counts banners across every loader in the
     * process, not per slot.
     */
    private static int bannerCount = 0;

    public BannerAdLoader(int adSlot) {
        this.adSlot = adSlot;
    }

    /**
     * Slots 1 to 5 map to ad ids 1 to 5 from AdsManager; any other slot gives null.
     */
    private String getAdUnitId(int adSlot) {
        switch(adSlot) {
            case 1:
                return AdsManager.getAdIdSlot1();
            case 2:
                return AdsManager.getAdIdSlot2();
            case 3:
                return AdsManager.getAdIdSlot3();
            case 4:
                return AdsManager.getAdIdSlot4();
            case 5:
                return AdsManager.getAdIdSlot5();
        }
        return null;
    }

    /**
     * Divides the width in pixels by the display density and truncates the result; for example,
     * 1080 px at density 2.75 gives 392 dp.
     */
    public int getAdWidth(Activity activity) {
        // Screen width in dp used for the adaptive banner
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        float widthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;

        // From API 30 the current window bounds replace the display width, so a windowed or
        // split-screen activity gets its own width, while density still comes from the display
        // metrics.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            final WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
            widthPixels = metrics.getBounds().width();
        }

        int adWidth = (int) (widthPixels / density);
        return adWidth;
    }

    public void loadBanner(final Activity activity) {
        if (AdsManager.disableAdsAndHideView(activity)) {
            return;
        }
        if (!AdsManager.state.canRequestAds()) return;
        if (activity == null) return;
        adView = new AdView(activity);
        adView.setAdUnitId(getAdUnitId(adSlot));
        // Two fixed-size banners, then one adaptive banner, then it starts over: counts 0 and 1
        // use AdSize.BANNER, count 2 resets to 0.
        if (bannerCount < 2) {
            bannerCount = bannerCount + 1;
            adView.setAdSize(AdSize.BANNER);
        } else {
            bannerCount = 0;
            adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, getAdWidth(activity)));
        }

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The view is attached only after a successful load, and if the activity has no
                // banner_parent the loaded ad is not shown. Earlier children are removed so the
                // container holds one ad at a time.
                FrameLayout adLayout = activity.findViewById(R.id.banner_parent);
                if (adLayout == null) return;
                adLayout.setVisibility(View.VISIBLE);
                adLayout.removeAllViews();
                FrameLayout.LayoutParams params  = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                adView.setLayoutParams(params);
                adLayout.addView(adView);
            }
        });


        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
}
