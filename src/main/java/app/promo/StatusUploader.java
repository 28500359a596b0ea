package app.promo;

import android.app.Activity;

import app.calendar.AppHelper;
import app.calendar.AppState;
import app.calendar.EncodedStrings;
import app.util.SwapDecoder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Uploads cached location data for the current session and parses the reply without replacing the
 * session id.
 */
public class StatusUploader {

    public void upload(Activity activity) {
        if (AppHelper.isNetworkAvailable(activity) == false) return;

        SwapDecoder decoder = new SwapDecoder();
        String sessionId = AppHelper.getSessionId(activity);
        // Requires a stored session of at least 10 characters.
        if (sessionId == null || sessionId.length() < 10) {
            return;
        }

        String nonce = AppHelper.nextRequestId(activity);
        String sign = decoder.appId() + nonce + decoder.secretKey() + sessionId;
        sign = AppHelper.getMD5(sign);

        RequestParams params = new RequestParams();
        params.put(decoder.decode(EncodedStrings.sessionIdKey), sessionId);
        params.put(decoder.decode(EncodedStrings.appIdKey), decoder.appId());
        params.put(decoder.decode(EncodedStrings.requestIdKey), nonce);
        params.put(decoder.decode(EncodedStrings.signatureKey), sign);
        params.put(decoder.decode(EncodedStrings.osVersionKey), AppHelper.getAppVersionName(activity));
        params.put(decoder.decode(EncodedStrings.packageKey), activity.getPackageName());
        // Sends -1 for ruby.
        params.put(decoder.decode(EncodedStrings.rubyKey), "-1");

        // Location fields are sent only when an IP longer than 5 characters is known.
        if (AppState.ipAddress != null && AppState.ipAddress.length() > 5) {
            String ip = AppState.ipAddress;
            String country = AppHelper.getStringPrefOrEmpty(activity, "country_" + ip);
            String city = AppHelper.getStringPrefOrEmpty(activity, "city_" + ip);
            String region = AppHelper.getStringPrefOrEmpty(activity, "region_" + ip);
            String org = AppHelper.getStringPrefOrEmpty(activity, "org_" + ip);
            params.put("ip", ip);
            params.put(decoder.decode(EncodedStrings.countryKey), country);
            params.put("city", city);
            params.put("region", region);
            params.put("org", org);
        }

        String prefix = decoder.decode(EncodedStrings.urlPrefixKey);
        String path = decoder.decode(EncodedStrings.uploadPathKey);
        String baseUrl = prefix + path;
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
                // Non-primary parsing keeps the session id, but a rejected status still clears it.
                // The result is not used.
                ResponseParser.parseResponse(activity, response, false, decoder);
            }
        });
    }
}
