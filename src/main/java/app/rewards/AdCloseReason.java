package app.rewards;

import vn.galsario.lichvannien.R;

/**
 * Messages shown for the ways a rewarded ad can end without a reward.
 */
public abstract class AdCloseReason {
    /**
     * STOPPED and CLOSED hold the same string id, so their values cannot tell them apart.
     */
    public static final int STOPPED = R.string.kit_ad_unavailable;
    public static final int CLOSED = R.string.kit_ad_unavailable;
    public static final int NOT_REWARDED = R.string.kit_ad_not_rewarded;
    public static final int FAILED = R.string.kit_ad_failed;
    public static final int OTHER = R.string.kit_ad_error;
}
