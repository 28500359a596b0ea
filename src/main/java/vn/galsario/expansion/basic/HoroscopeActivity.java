/*
 * Lets the user pick a gender and a solar birth date on four wheels, then opens a horoscope page
 * chosen by that gender and the date's lunar year name. onCreate restores the last choice from int
 * preferences and builds each wheel's adapter. Month and year changes call updateDayWheel, which
 * resizes the day wheel and then calls updateLunarText; day changes call updateLunarText alone.
 * The button handler saves the choice, matches gender and year name against rows of
 * LunarCalendarData.sexagenaryYears, and starts ContentDetailActivity with the matching page path.
 */
package vn.galsario.expansion.basic;

import app.util.ContentTracker;
import app.util.LunarCalendar;

import app.calendar.AppConstants;
import app.calendar.AppHelper;
import app.calendar.AppState;
import app.calendar.LunarCalendarData;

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
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;

import vn.galsario.lichvannien.ContentDetailActivity;
import vn.galsario.lichvannien.R;
import vn.galsario.lichvannien.adsprocessor.BannerAdLoader;
import vn.galsario.lichvannien.adsprocessor.NativeAdLoader;

public class HoroscopeActivity extends Activity {
	private Context appContext;
	private WheelView sexWheel;
	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	private ScrollView scrollView;
	private TextView lunarText;

	/**
	 * Called only from onCreate, and only when the ad state checked there allows it.
	 */
	private void showAd() {
		new BannerAdLoader(4).loadBanner(this);
	}

	void updateLunarText() {
		// Returns early while the text view is absent, so a call made before onCreate assigns it
		// does nothing.
		if (lunarText == null) {
			return;
		}
		int day = dayWheel.getCurrentItem() + 1;
		int month = monthWheel.getCurrentItem() + 1;
		// Year wheel index 0 is 1929, so index 61 gives 1990.
		int solarYear = 1929 + yearWheel.getCurrentItem();
		// The three elements are printed as day/month/year of the lunar date.
		int[] lunarDate = LunarCalendar.solarToLunar(day, month, solarYear);
		// The name comes from the full date and not the solar year alone, and its two parts are
		// joined with a space, the same form the button handler matches.
		String[] yearName = LunarCalendar.getYearCanChi(day, month, solarYear);
		lunarText.setText("\u00C2m l\u1ECBch: " + lunarDate[0] + "/" + lunarDate[1] + "/" + lunarDate[2] + " (n\u0103m " + yearName[0] + " " + yearName[1] + ")");
	}

	/**
	 * Rebuilds the day wheel so it offers 1 to the number of days in the selected month and year,
	 * keeping the chosen day where it still exists.
	 */
	void updateDayWheel() {
		Calendar ca = Calendar.getInstance();
		int today = ca.get(Calendar.DAY_OF_MONTH);
		// Day 1 first: the calendar is lenient, so a 29th to 31st today kept with a shorter month
		// would roll it into the next one before the maximum is read.
		ca.set(Calendar.DAY_OF_MONTH, 1);
		// MONTH is 0-based like the month wheel index.
		ca.set(Calendar.YEAR, yearWheel.getCurrentItem() + 1929);
		ca.set(Calendar.MONTH, monthWheel.getCurrentItem());
		// The maximum is the number of days in the selected month.
		int maxDay = ca.getActualMaximum(Calendar.DAY_OF_MONTH);
		// The highlighted item is today's day of the month, not the selected day, and a fresh
		// adapter is built on every call.
		dayWheel.setViewAdapter(new NumberWheelAdapter(this, 1, maxDay, today - 1));
		// Example: day 31 selected, then February 2023 picked: maxDay is 28, min(28, 31) = 28, so
		// index 27 is selected.
		int day = Math.min(maxDay, dayWheel.getCurrentItem() + 1);
		dayWheel.setCurrentItem(day - 1, true);
		// Called directly so the text follows the new month or year even when the day index itself
		// stays the same.
		updateLunarText();
	}

	public void onClickHoroscopeButton(View view) {
		// The gender string must match column 1 of the table, compared without regard to case.
		String sex = AppConstants.genderNames[sexWheel.getCurrentItem()];
		int day = dayWheel.getCurrentItem() + 1;
		int month = monthWheel.getCurrentItem() + 1;
		int solarYear = 1929 + yearWheel.getCurrentItem();
		// Saved before the lookup, so the next onCreate restores this choice even when no page
		// opens; day and month are stored 1-based.
		AppHelper.setIntPref(appContext, "SavedSexId", sexWheel.getCurrentItem());
		AppHelper.setIntPref(appContext, "SavedDay", day);
		AppHelper.setIntPref(appContext, "SavedMonth", month);
		AppHelper.setIntPref(appContext, "SavedYear", solarYear);

		String[] yearNames = LunarCalendar.getYearCanChi(day, month, solarYear);
		String year = yearNames[0] + " " + yearNames[1];
		String horoscopeId = null;
		// Find the entry matching both the gender and the lunar year name
		int i = 0;
		// Linear scan where the first match wins; column 0 is the page id, column 1 the gender,
		// column 2 the year name.
		while (i < LunarCalendarData.sexagenaryYears.length) {
			if (LunarCalendarData.sexagenaryYears[i][1].equalsIgnoreCase(sex) && LunarCalendarData.sexagenaryYears[i][2].equalsIgnoreCase(year)) {
				horoscopeId = LunarCalendarData.sexagenaryYears[i][0];
				break;
			}
			i++;
		}
		// When no row matches, nothing is started and the click has no visible effect.
		if (horoscopeId != null) {
			Intent oi = new Intent(this, ContentDetailActivity.class);
			oi.putExtra("ActivityID", 4);
			oi.putExtra("ContentValue", "horoscope/" + horoscopeId + ".html");
			startActivity(oi);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.horoscope_activity);
		this.appContext = getApplicationContext();
		Calendar today = Calendar.getInstance();
		this.scrollView = (ScrollView) findViewById(R.id.horoscopeAppsScrollViewID);
		this.sexWheel = (WheelView) findViewById(R.id.sexWheel);
		this.monthWheel = (WheelView) findViewById(R.id.monthWheel);
		this.yearWheel = (WheelView) findViewById(R.id.yearWheel);
		this.dayWheel = (WheelView) findViewById(R.id.dayWheel);
		this.lunarText = (TextView) findViewById(R.id.gen_lunar_date_text);
		// Defaults when nothing is saved: gender index 0, month 2 (stored 1-based, so index 1),
		// year 1990, day 1.
		int value = AppHelper.getIntPref(appContext, "SavedSexId", 0);
		sexWheel.setViewAdapter(new StringWheelAdapter(this, AppConstants.genderNames, value));
		sexWheel.setCurrentItem(value);
		// Each change listener is added only after its wheel's saved position is set, so the
		// restore steps do not run through them; the single updateDayWheel call below does that
		// work once.
		OnWheelChangedListener dateChangedListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				HoroscopeActivity.this.updateDayWheel();
			}
		};
		OnWheelChangedListener dayChangedListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				HoroscopeActivity.this.updateLunarText();
			}
		};
		value = AppHelper.getIntPref(appContext, "SavedMonth", 2) - 1;
		monthWheel.setViewAdapter(new StringWheelAdapter(this, AppConstants.monthNames, value));
		monthWheel.setCurrentItem(value);
		monthWheel.addChangingListener(dateChangedListener);
		// The year wheel runs from 1929 to the current year; a saved year below 1929 is raised to
		// 1929 so the index stays non-negative.
		value = today.get(Calendar.YEAR);
		int savedValue = AppHelper.getIntPref(appContext, "SavedYear", 1990);
		if (savedValue < 1929) {
			savedValue = 1929;
		}
		yearWheel.setViewAdapter(new NumberWheelAdapter(this, 1929, value, savedValue - 1929));
		yearWheel.setCurrentItem(savedValue - 1929);
		yearWheel.addChangingListener(dateChangedListener);
		savedValue = AppHelper.getIntPref(appContext, "SavedDay", 1);
		// A saved day outside 1..31 falls back to 1.
		if (savedValue < 1 || savedValue > 31) {
			savedValue = 1;
		}
		// Must come before the day is restored, because it installs the day adapter sized for the
		// restored month and year.
		updateDayWheel();
		dayWheel.setCurrentItem(savedValue - 1);
		// Run again because updateDayWheel built its text before the saved day was selected.
		updateLunarText();
		// Added last so that restoring the day above does not go through it.
		dayWheel.addChangingListener(dayChangedListener);
		// The banner is shown unless adMode is 2 or adCooldown is negative.
		if (AppState.adMode != 2 && AppState.adCooldown >= 0) {
			this.showAd();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		NativeAdLoader.destroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Records the selection "Horoscope" each time the screen starts.
		ContentTracker.trackSelection(this, "Horoscope");
	}

	/**
	 * Numeric adapter that colours one fixed item, the index given at construction, and sets
	 * sans-serif on every item; the highlight does not follow later scrolling.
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
			// Records which index is being built, so configureTextView, when reached during this
			// call, can compare it with selectedIndex.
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
	 * Same fixed-highlight scheme as NumberWheelAdapter, applied to a string array such as the
	 * gender or month names.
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
