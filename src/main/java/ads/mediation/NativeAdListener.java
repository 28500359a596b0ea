/*
 * Receives native ad callbacks for a MediationNativeAdapter. A successful load hands over a
 * NativeAdMapper holding the assets, while app events and impressions also pass the CustomNativeAd
 * concerned; clicks, opens, closes and leaving the app pass only the adapter.
 */
package ads.mediation;

import com.google.android.gms.ads.mediation.MediationNativeAdapter;

import nativead.CustomNativeAd;

public interface NativeAdListener {
    void onAdClicked(MediationNativeAdapter adapter);

    void onAdFailedToLoad(MediationNativeAdapter adapter, ads.AdError error);

    void onAppEvent(MediationNativeAdapter adapter, CustomNativeAd view, String name);

    void onAdOpened(MediationNativeAdapter adapter);

    void onAdClosed(MediationNativeAdapter adapter);

    void onAdLoaded(MediationNativeAdapter adapter, NativeAdMapper mapper);

    void onAdImpression(MediationNativeAdapter adapter, CustomNativeAd view);

    void onAdLeftApplication(MediationNativeAdapter adapter);
}
