/*
 * Abstract carrier for a native ad's assets, passed between a mediation adapter and the code that
 * renders the ad. Adapters fill in the headline, body, images, icon, call to action, advertiser,
 * store, price, star rating, video media and native object through final setters, and readers
 * fetch them through the matching getters. Subclasses must implement trackViews. trackView,
 * untrackView and destroy do nothing here, and getCurrentTime and getDuration return 0 unless a
 * subclass overrides them.
 */
package ads.mediation;

import android.os.Bundle;
import android.view.View;

import ads.VideoMedia;

import java.util.List;
import java.util.Map;

public abstract class NativeAdMapper {
    private String headline;
    private List images;
    private String body;
    private app.ads2.NativeAdIcon icon;
    private String callToAction;
    private String advertiser;
    private String store;
    private String price;
    /**
     * Boxed, so it stays null until setStarRating is called with a value.
     */
    private Double starRating;
    private VideoMedia videoController;
    /**
     * This class has no setter for it, so it stays null; the same holds for mediaView (null),
     * overrideClickHandling (false) and videoAspectRatio (0).
     */
    private View adChoicesContent;
    /**
     * Stays false until setOverrideImpressionRecording changes it.
     */
    private boolean overrideImpressionRecording = false;
    private boolean overrideClickHandling = false;
    private View mediaView = null;
    private boolean hasVideoContent = false;
    private float videoAspectRatio = 0.0F;
    /**
     * Created together with the mapper, and getExtras returns this same instance every time, so
     * callers add their values to it directly.
     */
    private Bundle extras = new Bundle();
    private Object nativeAdObject;

    public NativeAdMapper() {
    }

    public final void setOverrideImpressionRecording(boolean overrideImpressionRecording) {
        this.overrideImpressionRecording = overrideImpressionRecording;
    }

    public final void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public final void setStarRating(Double starRating) {
        this.starRating = starRating;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public void trackView(View view) {
    }

    public final View getAdChoicesContent() {
        return this.adChoicesContent;
    }

    public final VideoMedia getVideoController() {
        return this.videoController;
    }

    public final Object getNativeAdObject() {
        return this.nativeAdObject;
    }

    public final void setNativeAdObject(Object nativeAdObject) {
        this.nativeAdObject = nativeAdObject;
    }

    public final void setVideoController(VideoMedia videoController) {
        this.videoController = videoController;
    }

    public View getMediaView() {
        return this.mediaView;
    }

    public final String getBody() {
        return this.body;
    }

    public final String getStore() {
        return this.store;
    }

    public final String getCallToAction() {
        return this.callToAction;
    }

    public float getCurrentTime() {
        return 0.0F;
    }

    public float getDuration() {
        return 0.0F;
    }

    public final Bundle getExtras() {
        return this.extras;
    }

    public final String getHeadline() {
        return this.headline;
    }

    public final app.ads2.NativeAdIcon getIcon() {
        return this.icon;
    }

    public final List getImages() {
        return this.images;
    }

    /**
     * Returns the field unless a subclass overrides it; because no setter exists here, that means
     * 0.
     */
    public float getVideoAspectRatio() {
        return this.videoAspectRatio;
    }

    public final boolean hasVideoContent() {
        return this.hasVideoContent;
    }

    public final boolean isOverrideImpressionRecording() {
        return this.overrideImpressionRecording;
    }

    public final String getAdvertiser() {
        return this.advertiser;
    }

    public final Double getStarRating() {
        return this.starRating;
    }

    public final String getPrice() {
        return this.price;
    }

    public void untrackView(View view) {
    }

    public boolean isOverrideClickHandling() {
        return this.overrideClickHandling;
    }

    public void destroy() {
    }

    /**
     * The only abstract member, so every concrete mapper must supply view tracking for the given
     * view and the two maps.
     */
    public abstract void trackViews(View view, Map map, Map map1);

    public final void setBody(String body) {
        this.body = body;
    }

    public final void setStore(String store) {
        this.store = store;
    }

    public final void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public final void setHeadline(String headline) {
        this.headline = headline;
    }

    public final void setIcon(app.ads2.NativeAdIcon icon) {
        this.icon = icon;
    }

    public final void setImages(List images) {
        this.images = images;
    }

    public final void setHasVideoContent(boolean hasVideoContent) {
        this.hasVideoContent = hasVideoContent;
    }
}
