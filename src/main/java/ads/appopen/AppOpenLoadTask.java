/*
 * Packages one load request as a Runnable. The constructor captures a context, unit id, request,
 * format and callback. run() later passes them to a new vb and calls its a(), reporting an
 * IllegalStateException instead of throwing it.
 */
package ads.appopen;

import android.content.Context;

import com.google.android.gms.internal.ads.Im;
import com.google.android.gms.internal.ads.vb;

import ads.AdRequest;

public final class AppOpenLoadTask implements Runnable {
    public final Context context;
    public final String adUnitId;
    public final AdRequest requestFactory;
    public final int adFormat;
    public final AppOpenAd.AppOpenAdLoadCallback loadCallback;

    public AppOpenLoadTask(Context context, String adUnitId, AdRequest requestFactory, int adFormat, AppOpenAd.AppOpenAdLoadCallback loadCallback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.requestFactory = requestFactory;
        this.adFormat = adFormat;
        this.loadCallback = loadCallback;
    }

    @Override
    public final void run() {
        Context context = this.context;
        int adFormat = this.adFormat;
        String adUnitId = this.adUnitId;
        AdRequest request = this.requestFactory;

        AppOpenAd.AppOpenAdLoadCallback callback = this.loadCallback;


        try {
            vb loader = new vb(context, adUnitId, request.a(), adFormat, callback);
            loader.a();


        } catch (IllegalStateException e) {
            // An IllegalStateException from building or starting the loader goes to Im.c(context)
            // under the label "AppOpenAd.load" and does not leave run; other exception types still
            // propagate.
            Im.c(context).a(e, "AppOpenAd.load");
        }
    }
}
