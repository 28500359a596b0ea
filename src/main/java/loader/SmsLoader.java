package loader;

import android.content.Context;

import app.calendar.EncodedStrings;
import app.util.SwapDecoder;
import listener.SmsResponseListener;
import request.QuoteRequest;

/**
 * Asks the app's server for the SMS categories ({result, SMS_List: [{ten, table, link_icon}]}).
 */
public class SmsLoader {

    public void load(Context context, SmsResponseListener listener, int requestId) {
        SwapDecoder decoder = new SwapDecoder();
        // The address is the decoded URL prefix followed by the decoded list path, and the reply
        // goes to listener.
        QuoteRequest.send(context, listener, requestId, decoder.decode(EncodedStrings.urlPrefixKey) + decoder.decode(EncodedStrings.listPathKey));
    }
}
