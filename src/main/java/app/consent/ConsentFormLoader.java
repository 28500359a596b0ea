/*
 * Loads a consent form for an activity and reports load failures through ErrorCallback.
 */
package app.consent;

import android.app.Activity;

public interface ConsentFormLoader {

    void load(Activity activity, ErrorCallback errorCallback);

    interface ErrorCallback {
        void onError(FormError formError);
    }
}
