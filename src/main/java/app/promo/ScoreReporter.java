package app.promo;

import android.content.Context;

import org.json.JSONObject;

import app.calendar.AppHelper;
import app.calendar.AppState;
import app.calendar.EncodedStrings;
import app.rewards.RubyStore;
import app.util.SwapDecoder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Reports a score and level for the current session and applies the returned ruby balance.
 */
public class ScoreReporter {

    public void reportScore(final Context context, int score, int level) {
        if (AppHelper.isNetworkAvailable(context) == false) return;

        SwapDecoder decoder = new SwapDecoder();
        final String sessionId = AppHelper.getSessionId(context);
        // Requires a stored session of at least 10 characters. Without one, nothing is sent.
        if (sessionId == null || sessionId.length() < 10) {
            return;
        }

        String nonce = AppHelper.nextRequestId(context);
        // Session requests append the session id to the signed string, unlike device requests.
        String sign = decoder.appId() + nonce + decoder.secretKey() + sessionId;
        sign = AppHelper.getMD5(sign);

        RequestParams params = new RequestParams();
        params.put(decoder.decode(EncodedStrings.sessionIdKey), sessionId);
        params.put(decoder.decode(EncodedStrings.appIdKey), decoder.appId());
        params.put(decoder.decode(EncodedStrings.requestIdKey), nonce);
        params.put(decoder.decode(EncodedStrings.signatureKey), sign);
        params.put(decoder.decode(EncodedStrings.osVersionKey), AppHelper.getAppVersionName(context));
        params.put(decoder.decode(EncodedStrings.packageKey), context.getPackageName());
        params.put(decoder.decode(EncodedStrings.scoreKey), "" + score);
        params.put(decoder.decode(EncodedStrings.levelKey), "" + level);

        String prefix = decoder.decode(EncodedStrings.urlPrefixKey);
        String path = decoder.decode(EncodedStrings.scorePathKey);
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
                    // Compared ignoring case but untrimmed, so a status with surrounding spaces is
                    // rejected here although ResponseParser would accept it.
                    if (status == null || !status.equalsIgnoreCase(decoder.okCode())) return;

                    // A missing or non-numeric balance throws and is swallowed, leaving the stored
                    // ruby unchanged.
                    String rubyStr = obj.getString(decoder.decode(EncodedStrings.rubyKey));
                    if (rubyStr != null && rubyStr.length() > 0) {
                        int ruby = Integer.parseInt(rubyStr);
                        AppState.ruby = ruby;
                        RubyStore.setRuby(context, ruby);
                    }
                } catch (Exception e2) {}
            }
        });
    }
}
