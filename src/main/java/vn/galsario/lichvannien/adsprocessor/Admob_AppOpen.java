/*
 * Shows a full-screen app-open ad when the observed lifecycle reaches ON_START. It never does so
 * while StartActivity is the most recently started activity. The class tracks the latest started
 * activity through ActivityLifecycleCallbacks and passes it to an inner loader. The loader owns
 * one cached ad, a loading flag, a showing flag and a load timestamp. Loads are skipped when ads
 * are disabled, a load is pending, a fresh ad exists, or the consent manager refuses requests.
 * After an ad closes or fails to show, the cache is cleared and a new load starts.
 */
package vn.galsario.lichvannien.adsprocessor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.calendar.AppState;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import vn.galsario.lichvannien.StartActivity;

public class Admob_AppOpen implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private AppOpenAdLoader loader = new AppOpenAdLoader();
    /**
     * Only onActivityStarted updates this field, and only while no ad is on screen. It is null
     * until the first activity starts.
     */
    private Activity currentActivity;

    public void loadAd(Context context) {
        if(AppState.adsEnabled)
            loader.loadAd(context);
    }

    public void showAdIfAvailable(Activity activity) {
        // The check looks at the tracked currentActivity, not the activity passed in, so a call
        // made from StartActivity can still show an ad if another activity started later.
        if(AppState.adsEnabled && !(currentActivity instanceof StartActivity))
            loader.showAdIfAvailable(activity);
    }

    public interface CompletionCallback {
        void onComplete();
    }

    /**
     * All of its state is touched only from the enclosing class and from the SDK callbacks it
     * registers.
     */
    private class AppOpenAdLoader {
        private AppOpenAd ad = null;
        private boolean loadingAd = false;
        private boolean showingAd = false;

        /**
         * Milliseconds since the epoch, set when a load succeeds. It stays 0 until then.
         */
        private long loadTime = 0;

        public AppOpenAdLoader() {
        }

        /**
         * Returns true only when ads are on, an ad is cached, and that ad was loaded less than
         * four hours ago.
         */
        private boolean isAdAvailable() {
            if(!AppState.adsEnabled)
                return false;

            // A loaded ad is used for up to 4 hours.
            return ad != null && isAdFresh(4L);
        }

        private void showAdIfAvailable(Activity activity) {
            showAdWithCallback(activity, new CompletionCallback() {
                @Override
                public void onComplete() {
                // do nothing
                }
            });
        }

        /**
         * When ads are disabled or an ad is already showing, this returns without calling the
         * callback. When no usable ad exists, the callback runs at once and a load is started for
         * next time.
         */
        private void showAdWithCallback(Activity activity, CompletionCallback callback) {
            if(!AppState.adsEnabled) {
                return;
            }

            if (showingAd) {
                return;
            }

            if (!isAdAvailable()) {
                callback.onComplete();
                loadAd(activity);
                return;
            }

            // Both the dismiss and failure paths clear the ad and the showing flag before
            // reloading. Otherwise isAdAvailable would block the reload, and a stale ad would be
            // shown again.
            ad.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                        }
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            ad = null;
                            showingAd = false;
                            callback.onComplete();
                            loadAd(activity);
                        }
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            ad = null;
                            showingAd = false;
                            callback.onComplete();
                            loadAd(activity);
                        }
                    });
            // The flag is set before show, so a foreground event or activity start during the show
            // returns early instead of showing twice.
            showingAd = true;
            ad.show(activity);
        }

        /**
         * The age check is strict. An ad loaded 3 hours ago gives 10800000 < 14400000 and counts
         * as fresh, but one exactly 4 hours old does not.
         */
        private boolean isAdFresh(long numberHour) {
            return (new Date().getTime() - loadTime) < numberHour * 3600000L;
        }

        public void loadAd(Context context) {
            if(!AppState.adsEnabled) {
                return;
            }

            // A pending request or a fresh cached ad makes this a no-op, so repeated calls never
            // stack requests.
            if (loadingAd || isAdAvailable()) {
                return;
            }

            // When consent does not allow requests, any cached ad is dropped. isAdAvailable then
            // stays false until a later load succeeds.
            if(!AdsManager.state.canRequestAds()) {
                this.ad = null;
                loadingAd = false;
                return;
            }

            loadingAd = true;
            AdRequest request = new AdRequest.Builder().build();
            // The ad unit comes from AdsManager slot 11, so it follows whichever ID set AppState
            // selects at the moment of loading.
            AppOpenAd.load(
                    context, AdsManager.getAdIdSlot11(), request,
                    1,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd loadedAd) {
                            setLoadedAd(loadedAd);
                        }

                        public void setLoadedAd(AppOpenAd ad) {
                            AppOpenAdLoader.this.ad = ad;
                            loadingAd = false;
                            // Freshness is measured from this moment, not from when the request
                            // was sent.
                            loadTime = (new Date()).getTime();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // A failed load is not retried here. The next attempt comes from the
                            // next show or loadAd call.
                            loadingAd = false;
                        }
                    });
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Activities started while an ad is showing are ignored, so the ad's own screen does not
        // become the target for later shows.
        if (!loader.showingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        // This runs through the generated lifecycle adapter on ON_START. StartActivity is excluded
        // by checking the last tracked activity.
        if (!(currentActivity instanceof StartActivity)) {
            // Show the ad (if available) when the app moves to foreground.
            loader.showAdIfAvailable(currentActivity);
        }
    }
}
