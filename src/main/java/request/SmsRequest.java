package request;

import android.content.Context;

import app.calendar.EncodedStrings;
import app.util.SwapDecoder;
import listener.SmsResponseListener;

/**
 * Asks the app's server for a page of SMS texts of one category, named by its link
 * ({result, sms_info: [{_id, noidung}]}).
 */
public class SmsRequest {

    public void fetch(Context context, SmsResponseListener listener, int requestId, String link) {
        SwapDecoder decoder = new SwapDecoder();
        // The address is prefix, path, then a query key whose value is the category's link. link
        // is appended as given, with no URL encoding.
        String url = decoder.decode(EncodedStrings.urlPrefixKey) + decoder.decode(EncodedStrings.requestPathKey)
                + decoder.questionSymbol() + decoder.decode(EncodedStrings.typeKey) + decoder.equalsSymbol() + link;
        QuoteRequest.send(context, listener, requestId, url);
    }
}
