/*
 * Receives banner ad lifecycle callbacks, each naming the MediationBannerAdapter involved: load
 * success, or load failure with an ads.AdError; open, click and close; and app events carrying a
 * name and a data string.
 */
package ads.mediation;

import com.google.android.gms.ads.mediation.MediationBannerAdapter;

public interface BannerAdListener {
    void onAdLoaded(MediationBannerAdapter adapter);

    void onAdOpened(MediationBannerAdapter adapter);

    void onAdFailedToLoad(MediationBannerAdapter adapter, ads.AdError error);

    void onAdClicked(MediationBannerAdapter adapter);

    void onAdClosed(MediationBannerAdapter adapter);

    void onAppEvent(MediationBannerAdapter adapter, String name, String data);
}
