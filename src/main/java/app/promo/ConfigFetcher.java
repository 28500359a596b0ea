package app.promo;

import android.content.Context;

import org.json.JSONObject;

import app.calendar.AppHelper;
import app.calendar.AppState;
import app.calendar.EncodedStrings;
import app.rewards.AppUtils;
import app.rewards.RubyStore;
import app.util.SwapDecoder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;
import vn.galsario.lichvannien.adsprocessor.AdsManager;

/**
 * Fetches remote settings with a signed POST and copies the accepted fields into AppState and
 * preferences. Every field has its own acceptance rule, listed below.
 */
public class ConfigFetcher {

    /**
     * Returns "" rather than null when json is null, the key is missing or the lookup throws.
     * Callers can therefore call length() and equals() on the result without a null check.
     */
    private String getJsonString(JSONObject json, String key) {
        String val = "";
        if (json == null) return val;
        try {
            val = json.getString(key);
        } catch (Exception e) {}
        if (val == null) val = "";
        return val;
    }

    /**
     * Nothing changes unless the result field, trimmed and upper-cased, equals decoder.okCode().
     * Exceptions and Errors are swallowed, so any fields assigned before a failure keep their new
     * values and the rest keep their old ones.
     */
    private void applyConfig(final Context context, String response, SwapDecoder decoder) {
        try {
            JSONObject obj = new JSONObject(response);
            String status = obj.getString(decoder.decode(EncodedStrings.resultKey));
            if (status == null) return;
            status = status.trim().toUpperCase();

            if (status.equals(decoder.okCode()) == false) return;

            // Cleared first, so a response with no IP longer than 5 characters leaves ipAddress
            // null rather than keeping the previous one.
            AppState.ipAddress = null;
            String ip = getJsonString(obj, decoder.decode(EncodedStrings.ipKey));
            if (ip != null && ip.length() > 5) {
                AppState.ipAddress = ip;
            }

            // Values below 25 are ignored, and the old value is then raised to at least 25. For
            // example, "10" keeps the old interval but never below 25, and "40" sets 40.
            // Non-numeric text changes nothing.
            String intStr = getJsonString(obj, decoder.decode(EncodedStrings.intervalKey));
            if (intStr != null && intStr.trim().length() > 0) {
                try {
                    int interval = Integer.parseInt(intStr);
                    if (interval >= 25) {
                        AppState.minInterval = interval;
                    }
                    if (AppState.minInterval < 25) {
                        AppState.minInterval = 25;
                    }
                } catch (Exception e2) {}
            }

            // Cleared on every accepted response, so an absent or blank banner id removes the old
            // one.
            AppState.bannerId = null;
            String bannerId = getJsonString(obj, decoder.decode(EncodedStrings.bannerKey));
            if (bannerId != null && bannerId.trim().length() > 0) {
                AppState.bannerId = bannerId;
            }

            AppState.interstitialId = null;
            String interstitialId = getJsonString(obj, decoder.decode(EncodedStrings.interstitialKey));
            if (interstitialId != null && interstitialId.trim().length() > 0) {
                AppState.interstitialId = interstitialId;
            }

            // Only "1" switches this on. Any other value leaves the previous state, so a response
            // can enable the feature but never disable it.
            String featureVal = getJsonString(obj, decoder.decode(EncodedStrings.featureKey));
            if (featureVal.equals("1")) {
                AppState.featureEnabled = true;
            }

            // Ids shorter than 11 characters are ignored and the previous id is kept. The checks
            // below use a 5-character minimum instead.
            String primaryId = getJsonString(obj, decoder.decode(EncodedStrings.primaryAdKey));
            if (primaryId.length() > 10) {
                AppState.primaryAdId = primaryId;
            }

            String secondaryId = getJsonString(obj, decoder.decode(EncodedStrings.secondaryAdKey));
            if (secondaryId.length() > 10) {
                AppState.secondaryAdId = secondaryId;
            }

            String qspa = getJsonString(obj, "qspa_package");
            if (qspa.length() > 5) {
                AppState.qspaPackage = qspa;
            }

            // Always overwritten, and becomes "" when the key is absent.
            AppState.extraValue = getJsonString(obj, decoder.decode(EncodedStrings.extraKey));

            // Unlike most flags here, this one is set both ways on every accepted response.
            String infoFlag = getJsonString(obj, decoder.decode(EncodedStrings.infoKey));
            if (infoFlag.equals("1")) {
                AppState.infoEnabled = true;
            } else {
                AppState.infoEnabled = false;
            }

            // The same decoded key is used to read the response and to name the stored preference.
            String prefKey = decoder.decode(EncodedStrings.prefKey);
            String prefName = getJsonString(obj, prefKey);
            if (prefName.length() > 5) {
                AppUtils.putPrefString(context, prefKey, prefName);
            }

            String bannerAdId = getJsonString(obj, decoder.decode(EncodedStrings.bannerAdKey));
            if (bannerAdId.length() > 5) {
                AppState.bannerAdId = bannerAdId;
            }

            String interstitialAdId = getJsonString(obj, decoder.decode(EncodedStrings.interstitialAdKey));
            if (interstitialAdId != null && interstitialAdId.trim().length() > 0) {
                AppState.interstitialAdId = interstitialAdId;
            }

            String videoId = getJsonString(obj, decoder.decode(EncodedStrings.videoAdKey));
            if (videoId.length() > 5) {
                AppState.videoAdId = videoId;
            }

            String nativeId = getJsonString(obj, decoder.decode(EncodedStrings.nativeAdKey));
            if (nativeId.length() > 5) {
                AppState.nativeAdId = nativeId;
            }

            // Only single-character values are parsed, so the mode is 0 to 9. "-1" or "10" is
            // ignored.
            String adMode = getJsonString(obj, decoder.decode(EncodedStrings.adModeKey));
            if (adMode.length() == 1) {
                try {
                    AppState.adMode = Integer.parseInt(adMode);
                } catch (Exception e3) {}
            }

            String locale = getJsonString(obj, decoder.decode(EncodedStrings.localeKey));
            if (locale.length() > 1) {
                AppState.adLocale = locale.toLowerCase();
            }

            // A negative count is clamped to 0, for example "-3" becomes 0.
            String retryCount = getJsonString(obj, decoder.decode(EncodedStrings.retryKey));
            if (retryCount.length() > 0) {
                try {
                    int retries = Integer.parseInt(retryCount);
                    AppState.retryCount = (retries < 0) ? 0 : retries;
                } catch (Exception e4) {}
            }

            // Requires more than 5 characters and an '@' that is not the first character.
            String email = getJsonString(obj, decoder.decode(EncodedStrings.emailKey));
            if (email.length() > 5 && email.indexOf('@') > 0) {
                AppState.supportEmail = email;
            }

            String extraUrl = getJsonString(obj, decoder.decode(EncodedStrings.urlKey));
            if (extraUrl.length() > 0) {
                AppState.backupUrl = extraUrl;
            }

            String moreAds = getJsonString(obj, "use_more_facbook_adv");
            if (moreAds.equals("1")) {
                AppState.moreFacebookAdv = true;
            }

            AppState.extraString = getJsonString(obj, decoder.decode(EncodedStrings.extraStringKey));

            AppState.openedInQuitReferrer = getJsonString(obj, "opened_in_quit_refferer");

            // Zero or negative delays become 1.
            String promoDelay = getJsonString(obj, "ic_promotion_delay");
            if (promoDelay.length() > 0) {
                try {
                    int delay = Integer.parseInt(promoDelay);
                    AppState.promotionDelay = (delay <= 0) ? 1 : delay;
                } catch (Exception e5) {}
            }

            // Can only turn set two off: the value must be "0" and AdsManager must not be
            // configured.
            String admob2 = getJsonString(obj, "is_admob_2");
            if (admob2.equals("0") && !AdsManager.isConfigured()) {
                AppState.useAdIdSetTwo = false;
            }

            // A "1" enables set three only while AdsManager is configured. Any other value leaves
            // it unchanged.
            String admob3 = getJsonString(obj, "is_admob_3");
            if (admob3.equals("1")) {
                AppState.useAdIdSetThree = true;
                if (!AdsManager.isConfigured()) {
                    AppState.useAdIdSetThree = false;
                }
            }

            // Only "0" is acted on, so this flag can be cleared here but never set.
            String adsFlagA = getJsonString(obj, decoder.decode(EncodedStrings.adsFlagKeyA));
            if (adsFlagA.equals("0")) {
                AppState.adsFlagA = false;
            }

            String specialFlag = getJsonString(obj, decoder.decode(EncodedStrings.specialFlagKey));
            if (specialFlag.equals("1")) {
                AppState.specialFlag = true;
            }

            String promoFlag = getJsonString(obj, decoder.decode(EncodedStrings.promoFlagKey));
            if (promoFlag.equals("1")) {
                AppState.promoFlag = true;
            }

            // The URL is read only when the flag is "1" and needs at least 10 characters. The flag
            // itself is never cleared here.
            String rewardedFlag = getJsonString(obj, decoder.decode(EncodedStrings.rewardedKey));
            if (rewardedFlag.equals("1")) {
                AppState.rewardedEnabled = true;
                String rewardedUrl = getJsonString(obj, decoder.decode(EncodedStrings.rewardedUrlKey));
                if (rewardedUrl != null && rewardedUrl.length() >= 10) {
                    AppState.rewardedUrl = rewardedUrl;
                }
            }

            // Can only disable interstitials, never re-enable them.
            String interstitialFlag = getJsonString(obj, decoder.decode(EncodedStrings.interstitialFlagKey));
            if (interstitialFlag.equals("0")) {
                AppState.interstitialEnabled = false;
            }
        } catch (Exception e6) {
        } catch (Error e7) {
        }
    }

    /**
     * Does nothing offline. The country comes from the preference GeoLocator stores under
     * "country_userid_" plus the user id, and is "" until a lookup has run.
     */
    public void fetchConfig(final Context context) {
        if (AppHelper.isNetworkAvailable(context) == false) return;

        SwapDecoder decoder = new SwapDecoder();
        String userId = RubyStore.getUserId(context);
        String nonce = AppHelper.nextRequestId(context);
        // request signature: hash of app id, request id and secret
        String sign = decoder.appId() + nonce + decoder.secretKey();
        sign = AppHelper.getMD5(sign);

        RequestParams params = new RequestParams();
        params.put(decoder.decode(EncodedStrings.deviceIdKey), AppHelper.getDeviceId(context));
        params.put(decoder.decode(EncodedStrings.appIdKey), decoder.appId());
        params.put(decoder.decode(EncodedStrings.requestIdKey), nonce);
        params.put(decoder.decode(EncodedStrings.signatureKey), sign);
        params.put(decoder.decode(EncodedStrings.osVersionKey), AppHelper.getAppVersionName(context));
        params.put(decoder.decode(EncodedStrings.userIdKey), userId);
        params.put(decoder.decode(EncodedStrings.packageKey), context.getPackageName());

        String country = AppHelper.getStringPrefOrEmpty(context, "country_userid_" + userId);
        params.put(decoder.decode(EncodedStrings.countryKey), country);

        String prefix = decoder.decode(EncodedStrings.urlPrefixKey);
        String suffix = decoder.decode(EncodedStrings.urlSuffixKey);
        String baseUrl = prefix + suffix;
        // Two rewrites apply in order: the SDK-dependent one always, then the plain downgrade only
        // when AppState.useHttp is set.
        baseUrl = AppHelper.downgradeToHttpOnOldSdk(baseUrl);

        String url = AppState.useHttp ? AppHelper.downgradeToHttp(baseUrl) : baseUrl;

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable e, String str) {
                super.onFailure(e, str);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // Failures have no handler, so the current settings stay in place.
                applyConfig(context, response, decoder);
            }
        });
    }
}
