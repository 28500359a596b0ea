package app.promo;

import android.content.Context;

import org.json.JSONObject;

import app.calendar.AppHelper;
import app.calendar.AppState;
import app.calendar.EncodedStrings;
import app.util.SwapDecoder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Takes the request id from the server's reply and stores it locally.
 */
public class TimeSyncer {

    public void syncTimestamp(final Context context) {
        if (AppHelper.isNetworkAvailable(context) == false) return;

        final String sessionId = AppHelper.getSessionId(context);
        // Requires a stored session of at least 10 characters. Nothing is sent otherwise.
        if (sessionId == null || sessionId.length() < 10) {
            return;
        }

        SwapDecoder decoder = new SwapDecoder();
        String nonce = AppHelper.nextRequestId(context);
        // The session id is appended to the signed string, as in other session requests.
        String sign = decoder.appId() + nonce + decoder.secretKey() + sessionId;
        sign = AppHelper.getMD5(sign);

        RequestParams params = new RequestParams();
        params.put(decoder.decode(EncodedStrings.sessionIdKey), sessionId);
        params.put(decoder.decode(EncodedStrings.appIdKey), decoder.appId());
        params.put(decoder.decode(EncodedStrings.requestIdKey), nonce);
        params.put(decoder.decode(EncodedStrings.signatureKey), sign);
        params.put(decoder.decode(EncodedStrings.osVersionKey), AppHelper.getAppVersionName(context));
        params.put(decoder.decode(EncodedStrings.packageKey), context.getPackageName());

        String prefix = decoder.decode(EncodedStrings.urlPrefixKey);
        String path = decoder.decode(EncodedStrings.timePathKey);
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
                try {
                    JSONObject obj = new JSONObject(response);
                    String status = obj.getString(decoder.decode(EncodedStrings.resultKey));
                    // Compared ignoring case but not trimmed.
                    if (status == null || !status.equalsIgnoreCase(decoder.okCode())) return;

                    // The value must parse as a long. Otherwise the exception is swallowed and
                    // timeSynced stays as it was.
                    String requestIdStr = obj.getString(decoder.decode(EncodedStrings.requestIdKey));
                    if (requestIdStr != null && requestIdStr.length() > 0) {
                        long timestamp = Long.parseLong(requestIdStr);
                        // Stored with setRequestId, and timeSynced is set only after that
                        // succeeds.
                        AppHelper.setRequestId(context, timestamp);
                        AppState.timeSynced = true;
                    }
                } catch (Exception e2) {}
            }
        });
    }
}
