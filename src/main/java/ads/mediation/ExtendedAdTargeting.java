/*
 * Extends AdTargeting with extras, a location flag, native ad options, an app.ads2.VideoOptions
 * value from getAdSize, and a background-request flag.
 */
package ads.mediation;

import java.util.Map;

public interface ExtendedAdTargeting extends AdTargeting {
    Map getExtras();

    boolean isLocationEnabled();

    options.NativeRequestOptions getNativeAdOptions();

    app.ads2.VideoOptions getAdSize();

    boolean isBackgroundRequest();
}
