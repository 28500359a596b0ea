package vn.galsario.lichvannien;

import base.BaseApplication;

import android.app.Activity;

import androidx.lifecycle.ProcessLifecycleOwner;

import vn.galsario.lichvannien.adsprocessor.Admob_AppOpen;
import vn.galsario.lichvannien.adsprocessor.AdsInitializer;

public class MainApp extends BaseApplication {
	private Admob_AppOpen appOpenAd;
	/**
	 * The method names are swapped relative to the calls: showAppOpenAd loads an ad and
	 * hideAppOpenAd shows one if available.
	 */
	public void showAppOpenAd(Activity activity) {
		appOpenAd.loadAd(activity);
	}

	public void hideAppOpenAd(Activity activity) {
		appOpenAd.showAdIfAvailable(activity);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		AdsInitializer.initialize(this);

		appOpenAd = new Admob_AppOpen();
		// appOpenAd receives both per-activity callbacks and process foreground/background events.
		registerActivityLifecycleCallbacks(appOpenAd);
		ProcessLifecycleOwner.get().getLifecycle().addObserver(appOpenAd);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
