/*
 * Loads a native ad for one of four numbered slots and shows it in the activity's banner_parent
 * container, inflated from the ad_native_ads layout and filled asset by asset. Only one native ad
 * is kept, in a static field shared by every loader. Each newly shown ad destroys the previous
 * one, and destroy() releases whichever ad is current. Loads are skipped when ads are disabled,
 * when the slot is listed as hidden, or when consent does not allow ad requests.
 */
package vn.galsario.lichvannien.adsprocessor;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.calendar.AppState;
import vn.galsario.lichvannien.R;

public class NativeAdLoader {

    /**
     * Static, so it is the single live native ad for the whole process, whichever loader produced
     * it.
     */
    private static NativeAd nativeAd;
    private int slot;

    public NativeAdLoader(int slot) {
        this.slot = slot;
    }

    public static void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }
    /**
     * Slot numbers map to ad ids out of order: 1 to id 9, 2 to id 10, 3 to id 8 and 4 to id 7; any
     * other slot gives null.
     */
    private String getNativeAdUnitId(final int slot) {
        switch (slot) {
            case 1:
                return AdsManager.getAdIdSlot9();
            case 2:
                return AdsManager.getAdIdSlot10();
            case 3:
                 return AdsManager.getAdIdSlot8();
            case 4:
                 return AdsManager.getAdIdSlot7();
        }
        return null;
    }

    /**
     * Each asset view is first registered with the NativeAdView and then filled. setNativeAd comes
     * last, so the ad is bound to views that are already registered and populated.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // A missing text asset makes its view INVISIBLE, which keeps its space in the layout,
        // while a missing icon below uses GONE and collapses its space.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        // The star rating arrives as a Double and is narrowed to float for the RatingBar.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);

        VideoController videoController = nativeAd.getMediaContent().getVideoController();
        if (videoController.hasVideoContent()) {
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    public void loadNativeAd(final Activity activity) {
        if (AdsManager.disableAdsAndHideView(activity)) {
            return;
        }
        // hiddenNativeSlots is matched as a list of slot numbers, each followed by a semicolon;
        // for example, with "1;3;" slots 1 and 3 load nothing.
        if (AppState.hiddenNativeSlots.indexOf(this.slot + ";") >= 0) {
            return;
        }
        if (!AdsManager.state.canRequestAds()) return;
        AdLoader.Builder builder = new AdLoader.Builder(activity, getNativeAdUnitId(slot));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                // A result that arrives after the activity has started closing or changing
                // configuration is destroyed at once, so its resources are not held for a screen
                // that will not show it.
                if (activity.isDestroyed() || activity.isFinishing() || activity.isChangingConfigurations()) {
                    unifiedNativeAd.destroy();
                    return;
                }
                // The previous ad is released before the new one takes its place in the static
                // field.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }

                FrameLayout adLayout = activity.findViewById(R.id.banner_parent);
                // Without a container the new ad is destroyed and the field cleared, since the old
                // ad it points to is already destroyed.
                if (adLayout == null) {
                    nativeAd = null;
                    unifiedNativeAd.destroy();
                    return;
                }
                adLayout.setVisibility(View.VISIBLE);
                nativeAd = unifiedNativeAd;
                // The layout is inflated without a parent and its root is cast to NativeAdView. So
                // ad_native_ads must have a NativeAdView at its root, holding views with the ids
                // read in populateNativeAdView.
                NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_native_ads, null);
                populateNativeAdView(unifiedNativeAd, adView);
                // Old children, such as a banner or an earlier native ad, are removed so the
                // container shows only this ad.
                adLayout.removeAllViews();
                adLayout.addView(adView);
            }

        });

        // Video ads are asked to start with sound on rather than muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

            }

            @Override
            public void onAdLoaded() {

            }
        };

        builder.withAdListener(adListener).build().loadAd(new AdRequest.Builder().build());
    }
}
