/*
 * Contract for a consent manager: reports form status and availability, and shows the form with
 * given settings, signalling readiness and dismissal through separate callbacks.
 */
package app.consent;

import android.app.Activity;

public interface ConsentManager {
    FormStatus getStatus();

    boolean isFormAvailable();

    void show(Activity activity, ConsentSettings consentSettings, RequestCallback requestCallback, DismissCallback dismissCallback);

    public interface DismissCallback {
        void onDismissed(FormError formError);
    }

    public interface RequestCallback {
        void onReady();
    }

    public enum FormStatus {
        UNKNOWN,
        NOT_REQUIRED,
        REQUIRED
    }
}
