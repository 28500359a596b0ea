package app.prompt;

import android.content.Context;

import app.calendar.AppHelper;
import app.calendar.EncodedStrings;
import app.promo.DownloadListener;
import app.promo.HttpRequestTask;
import app.util.SwapDecoder;

/**
 * Asks the app's server for the background-pack list, signed like the other requests; the
 * listener hears the reply, or the failure, on the main thread.
 */
public class ConnectivityPrompt {

    public void show(Context context, DownloadListener listener, int requestId) {
        SwapDecoder decoder = new SwapDecoder();
        String nonce = AppHelper.nextRequestId(context);
        // A fresh nonce is taken per call. The signature is MD5 of app id + nonce + signKey, so
        // all three must match what the body sends.
        String sign = AppHelper.getMD5(decoder.appId() + nonce + decoder.signKey());
        String eq = decoder.equalsSymbol();
        String and = decoder.ampersandSymbol();
        // Three key=value pairs joined by the decoded separators, in the order app id, request id,
        // signature.
        String body = decoder.decode(EncodedStrings.appIdKey) + eq + decoder.appId() + and
                + decoder.decode(EncodedStrings.requestIdKey) + eq + nonce + and
                + decoder.decode(EncodedStrings.signatureKey) + eq + sign;
        String url = decoder.decode(EncodedStrings.baseUrlKey) + decoder.decode(EncodedStrings.listPathKey);
        // Only the old-SDK downgrade applies here. AppState.useHttp is not consulted.
        new HttpRequestTask(context, listener, AppHelper.downgradeToHttpOnOldSdk(url), requestId, body).execute();
    }
}
