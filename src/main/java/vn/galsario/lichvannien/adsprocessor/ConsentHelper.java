package vn.galsario.lichvannien.adsprocessor;

import android.app.Activity;
import android.content.Context;

/**
 * Process-wide singleton; the first context passed fixes the consent information for all later
 * callers.
 */
public class ConsentHelper {
    private static ConsentHelper instance;
    private final g1.c_2 consentInformation;

    private ConsentHelper(Context context) {
        consentInformation = g1.f_2.a(context);
    }

    public static ConsentHelper getInstance(Context context) {
        // Not synchronized, so this check assumes calls come from one thread.
        if (instance == null) {
            instance = new ConsentHelper(context);
        }
        return instance;
    }

    public interface ConsentCallback {
        void onResult(g1.e_2 error);
    }

    public boolean canRequestAds() {
        return consentInformation.c();
    }

    public void requestConsentUpdate(Activity activity, ConsentCallback callback) {
        g1.a_2 state = new g1.a_2.a_3(activity).a();
        g1.d_2 settings = new g1.d_2.a_2()
                .b(state).a();

        // On success the form step runs and reports its error; on update failure the callback gets
        // that error, so it runs once either way.
        consentInformation.a(activity, settings, () -> {
            g1.f_2.b(activity, error -> callback.onResult(error));
        }, error -> callback.onResult(error));
    }

    public boolean isPrivacyOptionsRequired() {
        // Only the REQUIRED status counts; any other status means no privacy entry point.
        return consentInformation.b() == g1.c_2.c_3.REQUIRED;
    }

    public void showPrivacyOptionsForm(Activity activity, g1.b_2.a_2 callback) {
        g1.f_2.c(activity, callback);
    }
}
