package callback;

import ads.AdData;

/**
 * Told when a rewarded ad has granted its reward (see app.rewards.RewardDialog).
 */
public interface ActivityCallback {
    /**
     * RewardDialog calls it only from onUserEarnedReward, passing a new AdData each time.
     */
    void onAdLoaded(AdData ad);
}
