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

    /**
     * Does nothing offline. need_auto_save_note is cleared only when the server answers with the
     * ok status. An HTTP failure, unparsable JSON, a missing status key or any other status leaves
     * the flag set, so a later call uploads again.
     */
    public void save(final Context context) {
        if (AppHelper.isNetworkAvailable(context) == false) return;

        final SwapDecoder decoder = new SwapDecoder();
        RequestParams params = uploadParams(context);
        String url = uploadUrl();

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // getString throws when the key is absent; the empty catch below then keeps
                    // the flag set.
                    String status = obj.getString(decoder.decode(EncodedStrings.statusKey));
                    if (status != null && status.trim().equalsIgnoreCase(decoder.okCode())) {
                        // Both the in-memory flag and the stored pref are cleared, so the state
                        // still holds after a restart.
                        AppState.needAutoSave = false;
                        AppHelper.setBooleanPref(context, "need_auto_save_note", false);
                    }
                } catch (Exception e) {}
            }
        });
    }

    /** The signed upload request of the stored notes (Base64), as the note manager sends it. */
    public static RequestParams uploadParams(Context appContext) {
        SwapDecoder stringHelper = new SwapDecoder();
        String requestId = AppHelper.nextRequestId(appContext);
        String signature = AppHelper.getMD5(stringHelper.appId() + requestId
                + stringHelper.getSignSuffix());

        RequestParams params = new RequestParams();
        params.put(stringHelper.decode(EncodedStrings.actionKey),
                stringHelper.decode(EncodedStrings.uploadActionValue));
        params.put(stringHelper.decode(EncodedStrings.deviceIdKey),
                AppHelper.getDeviceId(appContext));
        params.put(stringHelper.decode(EncodedStrings.appIdKey),
                stringHelper.appId());
        params.put(stringHelper.decode(EncodedStrings.requestIdKey),
                requestId);
        params.put(stringHelper.decode(EncodedStrings.signatureKey),
                signature);
        params.put(stringHelper.decode(EncodedStrings.packageKey),
                appContext.getPackageName());

        String json = AppHelper.getNotesData(appContext);
        // getBytes uses the platform default charset. Base64.DEFAULT breaks the output into lines.
        json = Base64.encodeToString(json.getBytes(), Base64.DEFAULT);
        params.put(stringHelper.decode(EncodedStrings.dataKey), json);
        return params;
    }

    public static String uploadUrl() {
        SwapDecoder stringHelper = new SwapDecoder();
        String url = stringHelper.decode(EncodedStrings.urlBaseKey)
                + stringHelper.decode(EncodedStrings.urlPathKey);
        // The old-SDK downgrade always runs. AppState.useHttp then forces http on any SDK.
        url = AppHelper.downgradeToHttpOnOldSdk(url);
        if (AppState.useHttp) {
            url = AppHelper.downgradeToHttp(url);
        }
        return url;
    }
}
