/*
 * Lets the user pick a gender and a solar birth date between 1952 and 2013, then opens the
 * ActivityID 9 content page with the gender index and the lunar birth year. Restoring from
 * preferences and the wheel wiring follow the same flow as HoroscopeActivity: month and year
 * changes call updateDayWheel, which resizes the day wheel and calls updateLunarText, and day
 * changes call updateLunarText alone. updateLunarText also stores the lunar year in lunarYear,
 * which the button handler sends, and openingCounter advances with each click and is sent with it.
 */
package vn.galsario.expansion.basic;

import app.util.ContentTracker;
import app.util.LunarCalendar;

import app.calendar.AppConstants;
import app.calendar.AppHelper;
import app.calendar.AppState;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;

import vn.galsario.lichvannien.ContentDetailActivity;
import vn.galsario.lichvannien.R;
import vn.galsario.lichvannien.adsprocessor.BannerAdLoader;
import vn.galsario.lichvannien.adsprocessor.NativeAdLoader;

public class HsYearActivity extends Activity {
	private Context appContext;
	private WheelView sexWheel;
	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	private TextView lunarText;
	/**
	 * Written only by updateLunarText, so it always reflects the date shown in the lunar text.
	 */
	private int lunarYear = 0;
	/**
	 * An instance field, so it restarts at 0 whenever the activity is created again.
	 */
	private int openingCounter = 0;

	private void showAd() {
		new BannerAdLoader(4).loadBanner(this);
	}

	void updateLunarText() {
		if (lunarText == null) {
			return;
		}
		int day = dayWheel.getCurrentItem() + 1;
		int month = monthWheel.getCurrentItem() + 1;
		// Year wheel index 0 is 1952, so the last index, 61, is 2013.
		int solarYear = 1952 + yearWheel.getCurrentItem();
		int[] lunarDate = LunarCalendar.solarToLunar(day, month, solarYear);
		// Can differ from solarYear: a date before the lunar new year still falls in the previous
		// lunar year.
		lunarYear = lunarDate[2];
		String[] yearName = LunarCalendar.getYearCanChi(day, month, solarYear);
		lunarText.setText("\u00C2m l\u1ECBch: " + lunarDate[0] + "/" + lunarDate[1] + "/" + lunarDate[2] + " (n\u0103m " + yearName[0] + " " + yearName[1] + ")");
	}

	void updateDayWheel() {
		Calendar ca = Calendar.getInstance();
		int today = ca.get(Calendar.DAY_OF_MONTH);
		// Day 1 first: the calendar is lenient, so a 29th to 31st today kept with a shorter month
		// would roll it into the next one before the maximum is read.
		ca.set(Calendar.DAY_OF_MONTH, 1);
		ca.set(Calendar.YEAR, yearWheel.getCurrentItem() + 1952);
		ca.set(Calendar.MONTH, monthWheel.getCurrentItem());
		int maxDay = ca.getActualMaximum(Calendar.DAY_OF_MONTH);
		dayWheel.setViewAdapter(new NumberWheelAdapter(this, 1, maxDay, today - 1));
		// Example: day 30 selected, then February 1952 picked: maxDay is 29 in that leap year, so
		// day 29 (index 28) is selected.
		int day = Math.min(maxDay, dayWheel.getCurrentItem() + 1);
		dayWheel.setCurrentItem(day - 1, true);
		updateLunarText();
	}

	public void onClickHoroYearButton(View view) {
		int day = dayWheel.getCurrentItem() + 1;
		int month = monthWheel.getCurrentItem() + 1;
		int solarYear = 1952 + yearWheel.getCurrentItem();
		// Same preference keys as HoroscopeActivity, so each screen restores the other's last
		// choice, within its own year range.
		AppHelper.setIntPref(appContext, "SavedSexId", sexWheel.getCurrentItem());
		AppHelper.setIntPref(appContext, "SavedDay", day);
		AppHelper.setIntPref(appContext, "SavedMonth", month);
		AppHelper.setIntPref(appContext, "SavedYear", solarYear);
		Intent oi = new Intent(this, ContentDetailActivity.class);
		oi.putExtra("ActivityID", 9);
		// The gender is sent as the wheel index, not as a name.
		int genderId = sexWheel.getCurrentItem();
		oi.putExtra("hs2026_gioitinh_id", genderId);
		// Current because updateLunarText runs on every day, month and year change.
		oi.putExtra("hs2026_namsinh_al", lunarYear);
		// Sent before the increment, so successive clicks send 0, 1, 2, 0 and so on.
		oi.putExtra("hs_content_opening_counter", openingCounter);
		startActivity(oi);
		// Counter cycles through 0..2
		openingCounter++;
		if (openingCounter >= 3) {
			openingCounter = 0;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hs_year_activity);
		this.appContext = getApplicationContext();
		Calendar today = Calendar.getInstance();
		this.sexWheel = (WheelView) findViewById(R.id.sexWheel);
		this.monthWheel = (WheelView) findViewById(R.id.monthWheel);
		this.yearWheel = (WheelView) findViewById(R.id.yearWheel);
		this.dayWheel = (WheelView) findViewById(R.id.dayWheel);
		int value = AppHelper.getIntPref(appContext, "SavedSexId", 0);
		sexWheel.setViewAdapter(new StringWheelAdapter(this, AppConstants.genderNames, value));
		sexWheel.setCurrentItem(value);
		this.lunarText = (TextView) findViewById(R.id.gen_lunar_date_text);
		OnWheelChangedListener dateChangedListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				HsYearActivity.this.updateDayWheel();
			}
		};
		OnWheelChangedListener dayChangedListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				HsYearActivity.this.updateLunarText();
			}
		};
		value = AppHelper.getIntPref(appContext, "SavedMonth", 2) - 1;
		monthWheel.setViewAdapter(new StringWheelAdapter(this, AppConstants.monthNames, value));
		monthWheel.setCurrentItem(value);
		monthWheel.addChangingListener(dateChangedListener);
		value = today.get(Calendar.YEAR);
		// Defaults to the current year, then is clamped into 1952 to 2013; for example, a 1940
		// saved on the other screen becomes 1952 here.
		int savedValue = AppHelper.getIntPref(appContext, "SavedYear", value);
		if (savedValue < 1952) {
			savedValue = 1952;
		}
		if (savedValue > 2013) {
			savedValue = 2013;
		}
		yearWheel.setViewAdapter(new NumberWheelAdapter(this, 1952, 2013, savedValue - 1952));
		yearWheel.setCurrentItem(savedValue - 1952);
		yearWheel.addChangingListener(dateChangedListener);
		savedValue = AppHelper.getIntPref(appContext, "SavedDay", 1);
		// A saved day outside 1..31 falls back to 1.
		if (savedValue < 1 || savedValue > 31) {
			savedValue = 1;
		}
		// Sets up the day adapter for the restored month and year; lunarYear and the lunar text are
		// filled again once the day is restored.
		updateDayWheel();
		dayWheel.setCurrentItem(savedValue - 1);
		updateLunarText();
		dayWheel.addChangingListener(dayChangedListener);
		// No banner when adMode is 2 or adCooldown is negative.
		if (AppState.adMode == 2 || AppState.adCooldown < 0) {
			return;
		}
		showAd();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		NativeAdLoader.destroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Records the selection "Horoscope2026" each time the screen starts.
		ContentTracker.trackSelection(this, "Horoscope2026");
	}

	/**
	 * Colours the item whose index was given at construction and sets sans-serif on every item;
	 * the highlight stays fixed as the wheel scrolls.
	 */
	private class NumberWheelAdapter extends NumericWheelAdapter {
		int currentIndex;
		int selectedIndex;

		public NumberWheelAdapter(Context context, int minValue, int maxValue, int current) {
			super(context, minValue, maxValue);
			this.selectedIndex = current;
			setTextSize(17);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Lets configureTextView, when reached during this call, know which index it is
			// styling.
			this.currentIndex = index;
			return super.getItem(index, cachedView, parent);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (this.currentIndex == this.selectedIndex) {
				view.setTextColor(0xFF0000F0);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}
	}

	/**
	 * String-array counterpart of NumberWheelAdapter with the same fixed highlight.
	 */
	private class StringWheelAdapter extends ArrayWheelAdapter {
		int currentIndex;
		int selectedIndex;

		public StringWheelAdapter(Context context, String[] option, int current) {
			super(context, option);
			this.selectedIndex = current;
			setTextSize(17);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			this.currentIndex = index;
			return super.getItem(index, cachedView, parent);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (this.currentIndex == this.selectedIndex) {
				view.setTextColor(0xFF0000F0);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}
	}

}
