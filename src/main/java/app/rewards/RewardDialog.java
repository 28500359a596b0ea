package app.rewards;

import android.app.Activity;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import ads.AdData;
import callback.ActivityCallback;
import vn.galsario.lichvannien.R;

/**
 * Loads a rewarded ad and shows it as soon as it is ready. The reward callback hears only a
 * granted reward; the result listener hears how it ended (codes in DialogResultListener).
 */
public class RewardDialog {
    private Activity activity;
    private String adId;
    private DialogResultListener resultListener;
    private ActivityCallback rewardCallback;
    private TextView statusView;
    /**
     * Set by cancel and reset by each show. Every callback checks it, so a late load, reward or
     * end after cancel reaches nobody.
     */
    private boolean cancelled;

    /**
     * Must run before show, which uses activity and adId directly. Listener, callback and
     * statusView may be null.
     */
    public void setup(Activity activity, String adId, DialogResultListener resultListener,
                      ActivityCallback rewardCallback, TextView statusView) {
        this.activity = activity;
        this.adId = adId;
        this.resultListener = resultListener;
        this.rewardCallback = rewardCallback;
        this.statusView = statusView;
    }

    public void show() {
        // Reset so that a dialog cancelled earlier can be shown again.
        cancelled = false;
        if (statusView != null) {
            statusView.setText(R.string.kit_ad_loading);
        }
        RewardedAd.load(activity, adId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                // A load finishing after cancel is dropped: no ad is shown and nothing is
                // reported.
                if (cancelled) return;
                if (activity.isFinishing()) {
                    // the user left the screen before the ad could show
                    report(1, "cancelled");
                    return;
                }
                // Set before show so that both dismissal and show failure are reported.
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        report(3, "closed");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError error) {
                        report(2, error.toString());
                    }
                });
                // A granted reward reaches only rewardCallback. Its dismissal still reports code
                // 3, so a rewarded user produces both calls.
                ad.show(activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem reward) {
                        if (!cancelled && rewardCallback != null) {
                            rewardCallback.onAdLoaded(new AdData());
                        }
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // No ad and no reward. The load error text goes to the listener.
                report(5, error.toString());
            }
        });
    }

    /** Drops a pending load or show: nothing more reaches the listeners. */
    public void cancel() {
        cancelled = true;
    }

    /**
     * The one gate for the result listener: after cancel, or with no listener, the result is
     * dropped.
     */
    private void report(int code, String message) {
        if (!cancelled && resultListener != null) {
            resultListener.onResult(code, message);
        }
    }
}
