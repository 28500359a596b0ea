package app.rewards;

/**
 * How a RewardDialog ended: 1 the user left before the ad could show, 3 the ad was closed,
 * 5 no ad could be loaded, any other code an error while showing it.
 */
public interface DialogResultListener {
    /**
     * RewardDialog also sends 2, with the AdError text, when showing fails. Code 1 carries
     * "cancelled" and code 3 carries "closed".
     */
    void onResult(int code, String message);
}
