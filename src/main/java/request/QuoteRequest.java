package request;

import android.content.Context;

import app.calendar.AppHelper;
import app.calendar.EncodedStrings;
import app.promo.DownloadListener;
import app.promo.HttpRequestTask;
import app.util.SwapDecoder;
import listener.SmsResponseListener;

/**
 * Asks the app's server for a page of quotes ({result, ranh_ngon_vui: [{id, noi_dung}]}).
 */
public class QuoteRequest {

    public void fetch(Context context, SmsResponseListener listener, int requestId) {
        SwapDecoder decoder = new SwapDecoder();
        // The same prefix and path that SmsRequest uses, but with no query appended.
        send(context, listener, requestId, decoder.decode(EncodedStrings.urlPrefixKey) + decoder.decode(EncodedStrings.requestPathKey));
    }

    /** A GET of url; the listener hears the reply on the main thread. */
    public static void send(Context context, final SmsResponseListener listener, int requestId, String url) {
        // The download's params are dropped; only success, id and data reach the listener.
        new HttpRequestTask(context, new DownloadListener() {
            @Override
            public void onDownloaded(boolean success, int id, byte[] data, String[] params) {
                listener.onResponse(success, id, data);
            }
        }, AppHelper.downgradeToHttpOnOldSdk(url), requestId, null).execute();
    }
}
