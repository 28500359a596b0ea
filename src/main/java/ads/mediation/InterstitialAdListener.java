/*
 * Receives interstitial ad callbacks for one MediationInterstitialAdapter; a load failure is
 * reported as an int code, while a failure to show carries an ads.AdError.
 */
package ads.mediation;

import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;

public interface InterstitialAdListener {
    void onAdFailedToLoad(MediationInterstitialAdapter adapter, int errorCode);

    void onAdClosed(MediationInterstitialAdapter adapter);

    void onAdFailedToShow(MediationInterstitialAdapter adapter, ads.AdError error);

    void onAdOpened(MediationInterstitialAdapter adapter);

    void onAdLoaded(MediationInterstitialAdapter adapter);
}
