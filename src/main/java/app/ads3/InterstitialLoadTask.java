/*
 * Bundles a context, ad unit id, request and callback so that a load can run later on whichever
 * thread executes this Runnable. run passes them to Yi.f, and any IllegalStateException is
 * reported through Im.c(context).a, tagged "InterstitialAd.load", instead of escaping the thread.
 */
package app.ads3;

import android.content.Context;

import com.google.android.gms.internal.ads.Im;
import com.google.android.gms.internal.ads.Yi;

import app.request.AdRequest;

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
        try {
            // The request is unwrapped with getInternalRequest here, so adRequest must be non-null
            // by the time run executes.
            new Yi(this.context, this.adUnitId).f(this.adRequest.getInternalRequest(), this.loadCallback);
        } catch (IllegalStateException e) {
            Im.c(this.context).a(e, "InterstitialAd.load");
        }
    }
}
