package app.promo;

import android.content.Context;

import org.json.JSONObject;

import app.calendar.AppHelper;
import app.calendar.AppState;
import app.calendar.EncodedStrings;
import app.util.SwapDecoder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Signs in with an email and PIN. Like ReportSender it posts a signed request to the promo server;
 * the callback hears 999 when the server accepts, or a code below 120 with the message to show.
 */
public class LoginRequest {

    public void send(Context context, String email, String pin, ResultCallback callback) {
        SwapDecoder decoder = new SwapDecoder();
        post(context, "login", email, pin, callback,
                decoder.decode(EncodedStrings.emailKey), decoder.decode(EncodedStrings.savedEmailKey));
    }

    /** The account requests share this; once accepted, the email is stored under each of emailPrefs. */
    public static void post(final Context context, String type, final String email, String pin,
                            final ResultCallback callback, final String... emailPrefs) {
        if (AppHelper.isNetworkAvailable(context) == false) {
            callback.onResult(110, "Lỗi kết nối.");
            return;
        }

        final SwapDecoder decoder = new SwapDecoder();
        String sessionId = AppHelper.getSessionId(context);
        String nonce = AppHelper.nextRequestId(context);
        String sign = AppHelper.getMD5(decoder.appId() + nonce + decoder.secretKey() + sessionId);

        RequestParams params = new RequestParams();
        params.put(decoder.decode(EncodedStrings.deviceIdKey), AppHelper.getDeviceId(context));
        params.put(decoder.decode(EncodedStrings.sessionIdKey), sessionId);
        params.put(decoder.decode(EncodedStrings.appIdKey), decoder.appId());
        params.put(decoder.decode(EncodedStrings.requestIdKey), nonce);
        params.put(decoder.decode(EncodedStrings.signatureKey), sign);
        params.put(decoder.decode(EncodedStrings.osVersionKey), AppHelper.getAppVersionName(context));
        params.put(decoder.decode(EncodedStrings.packageKey), context.getPackageName());
        params.put(decoder.decode(EncodedStrings.typeKey), type);
        params.put(decoder.decode(EncodedStrings.emailKey), email);
        params.put(decoder.decode(EncodedStrings.passwordKey), pin);

        String url = decoder.decode(EncodedStrings.urlPrefixKey) + decoder.decode(EncodedStrings.sendPathKey);
        url = AppHelper.downgradeToHttpOnOldSdk(url);
        if (AppState.useHttp) url = AppHelper.downgradeToHttp(url);

        new AsyncHttpClient().post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable e, String str) {
                super.onFailure(e, str);
                callback.onResult(111, "Lỗi dữ liệu.");
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject obj = new JSONObject(response);
                    String status = obj.getString(decoder.decode(EncodedStrings.resultKey));
                    if (status.trim().equalsIgnoreCase(decoder.okCode()) == false) {
                        callback.onResult(112, obj.optString(decoder.decode(EncodedStrings.infoKey), "Lỗi xử lý."));
                        return;
                    }
                } catch (Exception e) {
                    callback.onResult(112, "Lỗi xử lý.");
                    return;
                }
                ResponseParser.parseResponse(context, response, false, decoder);
                for (String key : emailPrefs) {
                    AppHelper.setStringPref(context, key, email);
                }
                callback.onResult(999, "OK");
            }
        });
    }
}
