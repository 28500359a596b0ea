package app.promo;

import android.content.Context;
import android.util.Base64;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import app.calendar.AppHelper;
import app.calendar.AppState;
import app.calendar.EncodedStrings;
import app.util.SwapDecoder;

/**
 * Uploads the notes in the background after they changed (pref need_auto_save_note), signed like
 * the note manager's upload; the flag is cleared once the server accepts them.
 */
public class NoteAutoSaver {

    public void save(final Context context) {
        if (AppHelper.isNetworkAvailable(context) == false) return;

        final SwapDecoder decoder = new SwapDecoder();
        String nonce = AppHelper.nextRequestId(context);
        String sign = AppHelper.getMD5(decoder.appId() + nonce + decoder.getSignSuffix());

        RequestParams params = new RequestParams();
        params.put(decoder.decode(EncodedStrings.actionKey), decoder.decode(EncodedStrings.uploadActionValue));
        params.put(decoder.decode(EncodedStrings.deviceIdKey), AppHelper.getDeviceId(context));
        params.put(decoder.decode(EncodedStrings.appIdKey), decoder.appId());
        params.put(decoder.decode(EncodedStrings.requestIdKey), nonce);
        params.put(decoder.decode(EncodedStrings.signatureKey), sign);
        params.put(decoder.decode(EncodedStrings.packageKey), context.getPackageName());
        String json = AppHelper.getNotesData(context);
        params.put(decoder.decode(EncodedStrings.dataKey), Base64.encodeToString(json.getBytes(), Base64.DEFAULT));

        String url = decoder.decode(EncodedStrings.urlBaseKey) + decoder.decode(EncodedStrings.urlPathKey);
        url = AppHelper.downgradeToHttpOnOldSdk(url);
        if (AppState.useHttp) {
            url = AppHelper.downgradeToHttp(url);
        }

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String status = obj.getString(decoder.decode(EncodedStrings.statusKey));
                    if (status != null && status.trim().equalsIgnoreCase(decoder.okCode())) {
                        AppState.needAutoSave = false;
                        AppHelper.setBooleanPref(context, "need_auto_save_note", false);
                    }
                } catch (Exception e) {}
            }
        });
    }
}
