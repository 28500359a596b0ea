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
 * Sends device details plus cached location data and stores the session id the server returns.
 */
public class ReportSender {

    /**
     * Accepts a null callback. Codes used: 110 offline, 111 transport failure, 112 rejected or
     * unparsable response, 999 success.
     */
    private void notifyResult(ResultCallback callback, Activity activity, int code, String msg) {
        if (callback != null) {
            callback.onResult(code, msg);
        }
    }

    /**
     * Sends without any result notification.
     */
    public void send(Activity activity) {
        sendWithCallback(activity, null);
    }

    public void sendWithCallback(final Activity activity, final ResultCallback callback) {
        if (AppHelper.isNetworkAvailable(activity) == false) {
            notifyResult(callback, activity, 110, "Lỗi kết nối.");
            return;
        }

        SwapDecoder decoder = new SwapDecoder();
        String appId = decoder.appId();
        String nonce = AppHelper.nextRequestId(activity);
        String sign = appId + nonce + decoder.secretKey();
        sign = AppHelper.getMD5(sign);

        RequestParams params = new RequestParams();
        params.put(decoder.decode(EncodedStrings.deviceIdKey), AppHelper.getDeviceId(activity));
        params.put(decoder.decode(EncodedStrings.appIdKey), appId);
        params.put(decoder.decode(EncodedStrings.requestIdKey), nonce);
        params.put(decoder.decode(EncodedStrings.signatureKey), sign);
        params.put(decoder.decode(EncodedStrings.osVersionKey), AppHelper.getAppVersionName(activity));
        params.put(decoder.decode(EncodedStrings.packageKey), activity.getPackageName());

        // Location fields are sent only when an IP longer than 5 characters is known. Each is ""
        // if GeoLocator has not stored it.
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
        String path = decoder.decode(EncodedStrings.sendPathKey);
        String baseUrl = prefix + path;
        baseUrl = AppHelper.downgradeToHttpOnOldSdk(baseUrl);

        String url = AppState.useHttp ? AppHelper.downgradeToHttp(baseUrl) : baseUrl;

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable e, String str) {
                super.onFailure(e, str);
                notifyResult(callback, activity, 111, "Lỗi dữ liệu.");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // Primary parsing, so an accepted response replaces the stored session id and a
                // rejected one clears it.
                boolean parsed = ResponseParser.parseResponse(activity, response, true, decoder);
                // With a null callback this falls through to the 112 call, which does nothing for
                // a null callback.
                if (parsed) {
                    if (callback != null) {
                        notifyResult(callback, activity, 999, "OK");
                        return;
                    }
                }

                notifyResult(callback, activity, 112, "Lỗi xử lý.");
            }
        });
    }
}
