/*
 * Application class that initializes the ads SDK at process start and creates one Admob_AppOpen.
 * It registers that object for activity lifecycle callbacks and as a process-lifecycle observer.
 * loadAppOpenAd and showAppOpenAd delegate to it, so they depend on onCreate having run first.
 */
package vn.galsario.lichvannien;

import base.BaseApplication;

import android.app.Activity;

import androidx.lifecycle.ProcessLifecycleOwner;

import vn.galsario.lichvannien.adsprocessor.Admob_AppOpen;
import vn.galsario.lichvannien.adsprocessor.AdsInitializer;

public class MainApp extends BaseApplication {
	private Admob_AppOpen appOpenAd;
	public void loadAppOpenAd(Activity activity) {
		appOpenAd.loadAd(activity);
	}

	public void showAppOpenAd(Activity activity) {
		appOpenAd.showAdIfAvailable(activity);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		AdsInitializer.initialize(this);

		appOpenAd = new Admob_AppOpen();
		registerActivityLifecycleCallbacks(appOpenAd);
		ProcessLifecycleOwner.get().getLifecycle().addObserver(appOpenAd);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
