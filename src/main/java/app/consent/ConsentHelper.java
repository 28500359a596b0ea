/*
 * Static entry points to the consent services: get the manager, load a form, and show it. Loading
 * proceeds only when the manager reports a form available; otherwise the error callback fires at
 * once with a null error.
 */
package app.consent;

import consentsdk.ConsentServices;
import consentsdk.FormLoadListener;
import consentsdk.FormProvider;
import consentsdk.ThreadGuard;

import android.app.Activity;
import android.content.Context;

public abstract class ConsentHelper {
    public static ConsentManager getConsentManager(Context context) {
        return ConsentServices.get(context).getConsentManager();
    }

    public static void requestConsentForm(Activity activity, ConsentFormLoader.ErrorCallback errorCallback) {
        if (ConsentServices.get(activity).getConsentManager().isFormAvailable()) {
            FormProvider formProvider = ConsentServices.get(activity).getFormProvider();
            ThreadGuard.check();
            // Load failures go straight to the caller's callback through the method reference.
            formProvider.load(new FormLoadListener(activity, errorCallback), errorCallback::onError);
        } else {
            // Callers must accept a null FormError, which here means no form was available.
            errorCallback.onError(null);
        }
    }

    public static void showConsentForm(Activity activity, ConsentFormLoader.ErrorCallback errorCallback) {
        ConsentServices.get(activity).getFormProvider().show(activity, errorCallback);
    }

    public interface ErrorCallback {
        void onError(FormError formError);
    }

    public interface LoadCallback {
        void onLoaded(ConsentFormLoader consentFormLoader);
    }
}
