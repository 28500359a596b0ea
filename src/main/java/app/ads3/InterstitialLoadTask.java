package app.ads3;

import android.content.Context;

import com.google.android.gms.internal.ads.Im;
import com.google.android.gms.internal.ads.Yi;

import app.request.AdRequest;

/**
 * Captures everything one interstitial load needs so it can be posted as a Runnable.
 */
public final class InterstitialLoadTask implements Runnable {
    public final Context context;
    public final String adUnitId;
    public final AdRequest adRequest;
    public final InterstitialLoadCallback loadCallback;

    public InterstitialLoadTask(Context context, String adUnitId, AdRequest adRequest, InterstitialLoadCallback loadCallback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
        this.loadCallback = loadCallback;
    }

    @Override
    public final void run() {
        Context localContext = this.context;
        String localAdUnitId = this.adUnitId;
        AdRequest localAdRequest = this.adRequest;
        InterstitialLoadCallback localLoadCallback = this.loadCallback;
        try {
            // Fields are copied into locals first, then passed to the load call.
            new Yi(localContext, localAdUnitId).f(localAdRequest.getInternalRequest(), localLoadCallback);
        } catch (IllegalStateException e) {
            Im.c(localContext).a(e, "InterstitialAd.load");
        }
    }
}
