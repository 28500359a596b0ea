package app.promo;

import android.content.Context;

import app.calendar.AppHelper;
import app.calendar.AppState;
import app.calendar.EncodedStrings;
import app.rewards.RubyStore;
import app.util.SwapDecoder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Sends a typed status report. It keeps the latest client so the request can be cancelled and its
 * outcome checked.
 */
public class StatusReporter {

    private AsyncHttpClient request = null;
    private boolean sent = false;

    /**
     * Cancels requests tied to this context, interrupting them if already running.
     */
    public void cancel(Context context) {
        if (request != null) {
            try {
                request.cancelRequests(context, true);
            } catch (Exception | Error e) {}
        }
    }

    /**
     * Offline it returns without calling back. Otherwise callback must be non-null: it gets 1 with
     * "" on failure, or 0 with the body on success.
     */
    public void report(final Context context, int type, int extra, final ResultCallback callback) {
        if (AppHelper.isNetworkAvailable(context) == false) return;

        SwapDecoder decoder = new SwapDecoder();
        String appId = decoder.appId();
        RubyStore.getUserId(context);
        String nonce = AppHelper.nextRequestId(context);
        String sign = appId + nonce + decoder.secretKey();
        sign = AppHelper.getMD5(sign);

        RequestParams params = new RequestParams();
        params.put(decoder.decode(EncodedStrings.deviceIdKey), AppHelper.getDeviceId(context));
        params.put(decoder.decode(EncodedStrings.appIdKey), appId);
        params.put(decoder.decode(EncodedStrings.requestIdKey), nonce);
        params.put(decoder.decode(EncodedStrings.signatureKey), sign);
        params.put(decoder.decode(EncodedStrings.osVersionKey), AppHelper.getAppVersionName(context));
        params.put(decoder.decode(EncodedStrings.yearKey), "2026");
        params.put(decoder.decode(EncodedStrings.typeKey), "" + type);
        params.put(decoder.decode(EncodedStrings.subCodeKey), "" + extra);

        String prefix = decoder.decode(EncodedStrings.urlPrefixKey);
        String path = decoder.decode(EncodedStrings.statusPathKey);
        String baseUrl = prefix + path;
        baseUrl = AppHelper.downgradeToHttpOnOldSdk(baseUrl);

        String url = AppState.useHttp ? AppHelper.downgradeToHttp(baseUrl) : baseUrl;

        // Reset before each request. It becomes true only after a successful response.
        sent = false;
        request = new AsyncHttpClient();
        // Posted with the context so cancel(context) can find the request.
        request.post(context, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable e, String str) {
                super.onFailure(e, str);
                callback.onResult(1, "");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                sent = true;
                callback.onResult(0, response);
            }
        });
    }

    public boolean isSent() {
        return sent;
    }
}
