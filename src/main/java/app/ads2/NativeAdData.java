/*
 * Abstract read-only view of a native ad's assets, whose getters subclasses supply.
 * OnAdLoadedListener receives an instance through onNativeAdLoaded.
 */
package app.ads2;

import app.ads.VideoMedia;

import java.util.List;

public abstract class NativeAdData {
    public interface OnAdLoadedListener {
        void onNativeAdLoaded(NativeAdData nativeAdData);
    }

    public abstract String getAdvertiser();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Object getExtras();

    public abstract String getHeadline();

    public abstract NativeAdIcon getIcon();

    public abstract List getImages();

    public abstract String getPrice();

    public abstract Double getStarRating();

    public abstract String getStore();

    public abstract VideoMedia getVideoController();
}
