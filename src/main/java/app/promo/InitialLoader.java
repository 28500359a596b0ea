package app.promo;

import android.content.Context;

import app.calendar.AppState;

/**
 * Gives the server-driven settings their starting values before the server answers (or when it
 * never does): no update or notice, no pro-app offer, no promotion, the usual ad pacing.
 */
public class InitialLoader {

    public void load(Context context) {
        AppState.latestVersion = "";
        AppState.forceUpdate = false;
        AppState.noticeMessage = "";
        AppState.updateMessage = "";
        AppState.updatePackage = "";
        AppState.updateUrl = "";
        AppState.proMessage = "";
        AppState.proPackage = "";
        AppState.proUrl = "";
        AppState.disabledAdNetworks = "";
        AppState.adNetworkMode = 0;
        AppState.maxAdsPerSession = 3;
        AppState.adsPreloadEnabled = false;
        AppState.weatherRefreshInterval = 30 * 60 * 1000L;
        AppState.enablePagerTabs = true;
        AppState.lastImageKey = "";
        AppState.smsContent = false;
        AppState.showPromo = false;
        AppState.promoVisible = false;
        AppState.promoEnabled = false;
    }
}
