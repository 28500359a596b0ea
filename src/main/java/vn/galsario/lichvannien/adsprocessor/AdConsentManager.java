/*
 * Wraps a ConsentHelper so callers can gather ad consent, check it and show the privacy options
 * form. Every public method catches any Exception or Error and then does nothing or returns false.
 * gatherConsent is the only place the helper is set, so the checks report false until it has run.
 */
package vn.galsario.lichvannien.adsprocessor;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;

public class AdConsentManager {
    private ConsentHelper consentHelper;

    private void initializeMobileAds(final Activity activity) {
        MobileAds.initialize(activity);
    }

    public boolean canRequestAds() {
        try {
            if (consentHelper != null)
                return consentHelper.canRequestAds();
        } catch (Exception | Error e) {
        }
        // With no helper yet or on failure, ads are not requested.
        return false;
    }

    public void gatherConsent(final Activity activity) {
        try {
            consentHelper = ConsentHelper.getInstance(activity);
            // Runs once the consent update and any consent form have finished, with a null error
            // on success; ads start here once consent allows them.
            consentHelper.requestConsentUpdate(activity, consentRequestFormError -> {
                if (consentRequestFormError != null) {
                    System.out.println(consentRequestFormError.getErrorCode() + " : " + consentRequestFormError.getMessage());
                }
                if (consentHelper.canRequestAds()) {
                    initializeMobileAds(activity);
                }
                consentHelper.isPrivacyOptionsRequired();
            });

            // Also checked at once, so consent already stored on the device starts ads without
            // waiting for the update.
            if (consentHelper.canRequestAds()) {
                initializeMobileAds(activity);
            }
        } catch (Exception | Error e) {
        }
    }

    public boolean isPrivacyOptionsRequired() {
        try {
            if (consentHelper != null)
                return consentHelper.isPrivacyOptionsRequired();
        } catch (Exception | Error e) {
        }
        return false;
    }

    public void showPrivacyOptionsForm(final Activity activity) {
        try {
            consentHelper.showPrivacyOptionsForm(activity, formError -> {
                if (formError != null) {
                    Toast.makeText(activity, formError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception | Error e) {
        }
    }
}
