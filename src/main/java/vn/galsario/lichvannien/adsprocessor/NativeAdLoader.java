package vn.galsario.lichvannien.adsprocessor;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.calendar.AppState;
import j0.c_2;
import j0.e_2;
import j0.f_2;
import j0.l_2;
import j0.v_2;
import j0.w_2;
import vn.galsario.lichvannien.R;

/**
 * Holds one native ad for all instances; loading a new one destroys the previous one.
 */
public class NativeAdLoader {

    private static NativeAd nativeAd;
    private int slot;

    public NativeAdLoader(int slot) {
        this.slot = slot;
    }

    /**
     * Leaves the static field set, so a later load destroys it again.
     */
    public static void destroy() {
        if (nativeAd != null) {
            nativeAd.a();
        }
    }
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
        // Slots outside 1 to 4 give a null ad unit id.
        return null;
    }

    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Set the media view.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.e());
        adView.getMediaView().setMediaContent(nativeAd.g());

        // Optional text assets become INVISIBLE to keep their layout space; only the icon uses
        // GONE.
        if (nativeAd.c() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.c());
        }

        if (nativeAd.d() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.d());
        }

        if (nativeAd.f() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.f().a());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.h() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.h());
        }

        if (nativeAd.k() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.k());
        }

        if (nativeAd.j() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.j().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.b() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.b());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Registering the ad comes after every asset view is set and filled.
        adView.setNativeAd(nativeAd);

        v_2 mediaContent = nativeAd.g().getVideoController();
        // The listener only applies when the ad carries video.
        if (mediaContent.a()) {
            mediaContent.b(new v_2.a_2() {
                @Override
                public void a() {
                    super.a();
                }
            });
        }
    }

    public void loadNativeAd(final Activity activity) {
        if (AdsManager.disableAdsAndHideView(activity)) {
            return;
        }
        // The slot matches when hiddenNativeSlots holds "slot;" past index 0; for "1;2;" slot 2 is
        // found at 2 and skipped, but slot 1 at 0 still loads.
        if (AppState.hiddenNativeSlots.indexOf(this.slot + ";") > 0) {
            return;
        }
        if (!AdsManager.state.canRequestAds()) return;
        e_2.a_2 builder = new e_2.a_2(activity, getNativeAdUnitId(slot));
        builder.c(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void a(NativeAd unifiedNativeAd) {
                // Ads arriving after the activity is gone or recreating are destroyed at once, so
                // no view holds them.
                if (activity.isDestroyed() || activity.isFinishing() || activity.isChangingConfigurations()) {
                    unifiedNativeAd.a();
                    return;
                }
                if (nativeAd != null) {
                    nativeAd.a();
                }

                FrameLayout adLayout = activity.findViewById(R.id.banner_parent);
                // Returns before the field is replaced, so the old ad is already destroyed while
                // the field still points to it.
                if (adLayout == null) return;
                adLayout.setVisibility(View.VISIBLE);
                nativeAd = unifiedNativeAd;
                // Replaces whatever banner was in the shared container.
                NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_native_ads, null);
                populateNativeAdView(unifiedNativeAd, adView);
                adLayout.removeAllViews();
                adLayout.addView(adView);
            }

        });

        // Passing false to the video option builder is a fixed setting for every native request.
        w_2 videoOptions = new w_2.a_2().b(false).a();
        y0.b_2 adOptions = new y0.b_2.a_2().h(videoOptions).a();
        builder.g(adOptions);

        c_2 adListener = new c_2() {
            @Override
            public void e(l_2 loadAdError) {

            }

            @Override
            public void i() {

            }
        };

        builder.e(adListener).a().a(new f_2.a_2().c());
    }
}
