/*
 * Shows the almanac details for a single day through DateDetailPresenter. The next/previous-day
 * handlers shift its date by one and redraw it. onCreate binds the presenter's views and renders
 * once, then loads a banner ad, installs the scroll fade for the link bar and sets up the promo
 * banner. Back closes the screen, and first opens MainActivity if the "fromWidget" extra was true.
 * onDestroy tears down the shared native ad and releases the presenter.
 */
package vn.galsario.lichvannien;

import app.util.ContentTracker;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.calendar.AppState;

import app.almanac.DateDetailPresenter;

import vn.galsario.lichvannien.adsprocessor.BannerAdLoader;
import vn.galsario.lichvannien.adsprocessor.NativeAdLoader;
import vn.galsario.lichvannien.adsprocessor.AppPromoHelper;

public class DateDetailActivity extends Activity {
	/**
	 * Intent extra key read in onKeyDown to tell whether the screen was opened with the widget
	 * flag set.
	 */
	public static String fromWidgetExtra = "fromWidget";

	private DateDetailPresenter contentHelper;
	private ScrollView scrollView;
	private LinearLayout navBar;

	private void loadBannerAd() {
		new BannerAdLoader(1).loadBanner(DateDetailActivity.this);
	}

	private void setupScrollFade() {
		// View.setOnScrollChangeListener only exists from API 23 (M), so older devices keep the
		// bar fully shown.
		if (this.scrollView == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}
		try {
			this.scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
				@Override
				public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
					// Worked example with screenHeight 1400: topMargin 233, fadeHeight 200,
					// bottomMargin 433. Below 233 the bar is opaque. At scrollY 333 the alpha is
					// (433-333)/200 = 0.5. Past 433 the bar is hidden.
					int topMargin = AppState.screenHeight / 6;
					int fadeHeight = AppState.screenHeight / 7;
					int bottomMargin = topMargin + fadeHeight;
					if (scrollY <= bottomMargin) {
						// Coming back into range from the hidden state, the bar is shown fully
						// opaque before the fade value is applied.
						if (!DateDetailActivity.this.navBar.isShown()) {
							DateDetailActivity.this.navBar.setAlpha(1.0f);
							DateDetailActivity.this.navBar.setVisibility(View.VISIBLE);
						}
						if (scrollY >= topMargin) {
							float alpha = (float) (bottomMargin - scrollY) / fadeHeight;
							if (alpha > 1.0f) {
								alpha = 1.0f;
							}
							DateDetailActivity.this.navBar.setAlpha(alpha);
						} else {
							DateDetailActivity.this.navBar.setAlpha(1.0f);
						}
					} else if (DateDetailActivity.this.navBar.isShown()) {
						DateDetailActivity.this.navBar.setVisibility(View.GONE);
					}
				}
			});
		} catch (Exception e) {
			// setOnScrollChangeListener failed
		}
	}

	public void onClickDateDetailNextDay(View view){
		// addDays only moves the presenter's date; refresh is what redraws the page for it.
		contentHelper.addDays(1);
		this.contentHelper.refresh();
	}

	public void onClickDateDetailPrevDay(View view){
		contentHelper.addDays(-1);
		contentHelper.refresh();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.date_detail);
		scrollView = findViewById(R.id.today_page_scroll_view);
		navBar = findViewById(R.id.detail_link_bar);
		this.contentHelper = new DateDetailPresenter(this);
		this.contentHelper.bindViews();
		this.contentHelper.refresh();
		loadBannerAd();
		setupScrollFade();
		AppPromoHelper.setupPromoBanner(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		NativeAdLoader.destroy();
		contentHelper.release();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Opened with the widget flag, the user lands in MainActivity instead of leaving the
			// app. finish runs in both cases, and the key is still passed to super.
			Intent extras = getIntent();
			boolean isCameFromWidget = extras.getBooleanExtra(fromWidgetExtra, false);
			if (isCameFromWidget) {
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		ContentTracker.trackSelection(this, "DateDetail");
	}
}
