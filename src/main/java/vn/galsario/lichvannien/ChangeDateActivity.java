/*
 * Lets the user pick a date on a solar wheel set and a lunar wheel set that follow each other,
 * shows its details through DateDetailPresenter, and on confirm stores it in AppState's pending
 * fields and closes. Scroll listeners call updateDays (solar to lunar) or updateLunarDays (lunar
 * to solar), and each passes refreshOther=false on the way back so the two never recurse. Lunar
 * months are held as year codes, month*100 plus a leap flag, in the static yearCodes and
 * lunarMonthNames. These are rebuilt whenever the lunar year differs from fullLunarYear. Wheel
 * indexes for years are offset by 1800, so they cover 1800 to 2200.
 */
package vn.galsario.lichvannien;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

import app.calendar.AppConstants;
import app.calendar.AppState;
import app.almanac.DateDetailPresenter;
import app.util.ContentTracker;
import app.util.LunarCalendar;

import vn.galsario.lichvannien.adsprocessor.BannerAdLoader;
import vn.galsario.lichvannien.adsprocessor.NativeAdLoader;
import vn.galsario.lichvannien.adsprocessor.AppPromoHelper;

public class ChangeDateActivity extends Activity {

	private WheelView dayWheel;
	private WheelView monthWheel;
	private WheelView yearWheel;
	private WheelView lunarDayWheel;
	private WheelView lunarMonthWheel;
	private WheelView lunarYearWheel;

	private Button dayButton;

	/**
	 * Day of month at startup. It is the highlighted item of every solar day adapter and the day
	 * that returnToday restores.
	 */
	private int today;

	// Lunar day of today's date, highlighted in the lunar day wheel
	private int todayLunarDay;

	/**
	 * Result of solarToLunar, read here as [0] lunar day, [1] lunar month, [2] lunar year and [3]
	 * leap flag.
	 */
	private int[] lunarDate;
	/**
	 * Solar dates of the shown lunar month. Its length is the number of days the lunar day wheel
	 * offers.
	 */
	private int[] daysInMonth;

	/**
	 * Wheel index of today's lunar month. Every lunar month adapter built later highlights this
	 * index, even after the lunar year changes.
	 */
	private int initialLunarMonth = -1;
	/**
	 * Lunar year that yearCodes and lunarMonthNames were built for. Setting it to -1 forces the
	 * next updateDays to rebuild them.
	 */
	private int fullLunarYear = -1;
	private int currentMonthIndex = 0;

	/**
	 * Each entry is lunarMonth*100 + leapFlag, and its index matches the item index of the lunar
	 * month wheel.
	 */
	private static int[] yearCodes = null;

	private static String[] lunarMonthNames = null;

	private DateDetailPresenter detailPresenter;

	// Scrolling flag for solar wheels
	private boolean solarWheelsScrolling = false;

	// Scrolling flag for lunar calendar wheels
	private boolean lunarWheelsScrolling = false;

	/**
	 * Date from the intent extras, -1 when an extra is absent and later replaced by today. The
	 * month is 0-based, as in Calendar.MONTH.
	 */
	private int selectedDay, selectedMonth, selectedYear;

	private static final String[] monthNames = new String[] {"Tháng 1", "Tháng 2",
		"Tháng 3", "Tháng 4", "Tháng 5", "Tháng 6", "Tháng 7",
		"Tháng 8", "Tháng 9", "Tháng 10", "Tháng 11", "Tháng 12" };

	private void showAdBanner(){
		new BannerAdLoader(3).loadBanner(this);
	}


	private void initViews(){
		dayButton = this.findViewById(R.id.DayButton);

		selectedDay = -1;
		selectedMonth = -1;
		selectedYear = -1;

		Intent intent = getIntent();
		selectedDay = intent.getIntExtra(AppConstants.dayKey, selectedDay);
		selectedMonth = intent.getIntExtra(AppConstants.monthKey, selectedMonth);
		selectedYear = intent.getIntExtra(AppConstants.yearKey, selectedYear);

		// add wheels
		monthWheel = findViewById(R.id.MonthWheel);
		yearWheel = findViewById(R.id.YearWheel);
		dayWheel = findViewById(R.id.DayWheel);

		// Lunar wheels
		lunarMonthWheel = findViewById(R.id.MonthWheel_Lunar);
		lunarYearWheel = findViewById(R.id.YearWheel_Lunar);
		lunarDayWheel = findViewById(R.id.DayWheel_Lunar);


		//====================================
		Calendar calendar = Calendar.getInstance();

		int month = calendar.get(Calendar.MONTH);
		monthWheel.setViewAdapter(new LunarMonthAdapter(this, monthNames, month));
		monthWheel.setCurrentItem(month);

		int year = calendar.get(Calendar.YEAR);
		// The year wheel has 401 items. For example, 2024 is item 224, which is also the
		// highlighted index.
		yearWheel.setViewAdapter(new NumericAdapter(this, 1800, 2200, year - 1800));
		yearWheel.setCurrentItem(year - 1800);

		today = calendar.get(Calendar.DAY_OF_MONTH);
		dayButton.setText(today+"");

		// Builds the solar day adapter for the month and year set above. refreshOther is false
		// because the lunar data is computed just below, and detailPresenter is still null here,
		// so no detail refresh happens.
		updateDays(1, today, false);

		dayWheel.setCurrentItem(today - 1);
		int solarDay1 = dayWheel.getCurrentItem() + 1;
		int solarMonth1 = month + 1;
		int solarYear1 = year;
		daysInMonth = LunarCalendar.findSolarDaysWithSameLunarMonth(solarDay1, solarMonth1, solarYear1);

		// CONVERT SOLAR TO LUNAR DATE
		lunarDate = LunarCalendar.solarToLunar(today, solarMonth1, solarYear1);
		// Codes for the lunar months around today's solar date. findYearCodeIndex and the lunar
		// month wheel both index into this array.
		yearCodes = LunarCalendar.findMonthStartsAround(today, solarMonth1, solarYear1);

		lunarMonthNames = LunarCalendar.formatLunarMonths(yearCodes, AppState.monthNameMode);

		todayLunarDay = lunarDate[0];
		int lunarYear = lunarDate[2];
		fullLunarYear = lunarDate[2];

		// Position of today's lunar month, matched by month and leap flag, or 0 if no code
		// matches.
		this.currentMonthIndex = findYearCodeIndex(lunarDate[1], lunarDate[3]);
		this.initialLunarMonth = this.currentMonthIndex;

		// Initialize lunar wheels
		lunarMonthWheel.setViewAdapter(new LunarMonthAdapter(this, lunarMonthNames, this.currentMonthIndex));
		lunarMonthWheel.setCurrentItem(this.initialLunarMonth);

		lunarYear = lunarDate[2];
		lunarYearWheel.setViewAdapter(new NumericAdapter(this, 1800, 2200, lunarYear - 1800));
		lunarYearWheel.setCurrentItem(lunarYear - 1800);


		//====================================
		OnWheelScrollListener solarWheelListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				// Set flag to prevent solar wheel changes from updating the lunar wheels
				solarWheelsScrolling = true;
			}
			public void onScrollingFinished(WheelView wheel) {
				// Reset flag and update the lunar wheels from the solar date
				solarWheelsScrolling = false;

				// Skipped while a lunar wheel is still moving, so a finished solar scroll does not
				// overwrite the lunar choice in progress.
				if (!lunarWheelsScrolling) {
					updateDays(2, -1, true);
				}
			}
		};

		// attach wheel events
		yearWheel.addScrollingListener(solarWheelListener);
		monthWheel.addScrollingListener(solarWheelListener);
		dayWheel.addScrollingListener(solarWheelListener);

		OnWheelScrollListener lunarWheelScrollListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				// Set flag to prevent lunar wheel changes from updating the solar wheels
				lunarWheelsScrolling = true;
			}

			public void onScrollingFinished(WheelView wheel) {
				// Update the solar wheels from the lunar date, then reset flag
				if (!solarWheelsScrolling) {
					updateLunarDays(1, -1, true);
				} 

				lunarWheelsScrolling = false;
			}
		};

		lunarYearWheel.addScrollingListener(lunarWheelScrollListener);
		lunarMonthWheel.addScrollingListener(lunarWheelScrollListener);
		lunarDayWheel.addScrollingListener(lunarWheelScrollListener);


		//=======================================
		// set default date
		dayWheel.setCurrentItem(today - 1);

		lunarDayWheel.setCurrentItem(todayLunarDay - 1, true);

		// Builds the lunar day adapter for the current lunar month. fullLunarYear already equals
		// the wheel's year here, so the month codes are not rebuilt.
		updateLunarDays(2, todayLunarDay, false);


		// The lunar day adapter was replaced inside updateLunarDays, so today's lunar day is
		// selected again.
		lunarDayWheel.setCurrentItem(todayLunarDay - 1);

		if (selectedDay < 0){
			selectedDay = today;
		}
		if (selectedMonth < 0){
			selectedMonth = month;
		}
		if (selectedYear < 0){
			selectedYear = year;
		}

		yearWheel.setCurrentItem(selectedYear - 1800);
		monthWheel.setCurrentItem(selectedMonth);
		dayWheel.setCurrentItem(selectedDay - 1);
		// Moves both wheel sets to the selected date and clamps the day to that month's length.
		// For example, day 31 with month 1 (February) in 2023 becomes 28.
		updateDays(1, selectedDay, true);
	}

	/**
	 * Confirms the date shown on the solar wheels. It writes the date to AppState with a 0-based
	 * month and sets hasPendingDate, then closes.
	 */
	public void doChangingDate(View view){
		int day = dayWheel.getCurrentItem() + 1;
		int month = monthWheel.getCurrentItem();
		int year = yearWheel.getCurrentItem() + 1800;

		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, day);

		AppState.hasPendingDate = true;
		
		AppState.pendingDay = day;

		AppState.pendingMonth = month;

		AppState.pendingYear = year;

		ChangeDateActivity.this.finish();
	}



	/**
	 * Updates day wheel. Sets max days according to selected month and year
	 */
	void updateDays(int callerId, int defaultDay, boolean refreshOther)
	{
		Calendar calendar = Calendar.getInstance();

		int year = yearWheel.getCurrentItem() + 1800;
		int month = monthWheel.getCurrentItem();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		// The day is set to the 1st, so today's 29th to 31st cannot roll a shorter month into the
		// next one before getActualMaximum reads the month length.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// The month length comes from the calendar, so for month 1 the result is 29 in leap years
		// and 28 otherwise.
		int day_num = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		// A non-positive defaultDay keeps the day already on the wheel.
		if (defaultDay <= 0)
		{
			defaultDay = dayWheel.getCurrentItem() + 1;
		}
		// The new adapter highlights index today-1 in any month, so the highlight marks today's
		// day number only.
		dayWheel.setViewAdapter(new NumericAdapter(this, 1, day_num, today - 1));
		// Clamps to the month length. For example, day 31 moving to April gives 30.
		int dayToSet = Math.min(day_num, defaultDay);
		dayWheel.setCurrentItem(dayToSet-1, true);

		if (refreshOther)
		{
			lunarDate = LunarCalendar.solarToLunar(dayToSet, month+1, year);
			// The lunar month list is rebuilt only when the lunar year changes, and it comes from
			// the months around the chosen solar date.
			if (fullLunarYear != lunarDate[2]) {
				fullLunarYear = lunarDate[2];
				yearCodes = LunarCalendar.findMonthStartsAround(dayToSet, month + 1, year);

				String[] lunarMonthNames =  LunarCalendar.formatLunarMonths(yearCodes, AppState.monthNameMode);
				ChangeDateActivity.lunarMonthNames = lunarMonthNames;
				lunarMonthWheel.setViewAdapter(new LunarMonthAdapter(this, lunarMonthNames, initialLunarMonth));
			} 

			currentMonthIndex = findYearCodeIndex(lunarDate[1], lunarDate[3]);
			lunarMonthWheel.setCurrentItem(currentMonthIndex);
			lunarYearWheel.setCurrentItem(lunarDate[2] - 1800);

			// Passes refreshOther=false so the lunar update does not push a date back into the
			// solar wheels.
			updateLunarDays(3, lunarDate[0], false);
		}


		// While the solar wheels scroll, the presenter is not refreshed. The call from
		// onScrollingFinished runs after the flag is cleared and does the refresh.
		if (detailPresenter!=null && !solarWheelsScrolling)
		{
			int day = dayWheel.getCurrentItem() + 1;
			month = monthWheel.getCurrentItem();
			year = yearWheel.getCurrentItem() + 1800;
			detailPresenter.setDate(day, month, year);
			detailPresenter.refreshDisplay(true);
		}
	}

	/**
	 * Updates lunar day wheel. Sets max days according to selected lunar month and year
	 */
	void updateLunarDays(int callerId, int defaultLunarDay, boolean refreshOther)
	{
		int lunarFullYear = lunarYearWheel.getCurrentItem() + 1800;
		// This local shadows the currentMonthIndex field, which this method leaves unchanged.
		int currentMonthIndex = lunarMonthWheel.getCurrentItem();
		// After a lunar year change, codes for the whole lunar year replace the list. The month
		// index is clamped, so index 12 of a 13-month leap year becomes 11 in a 12-month year.
		if (ChangeDateActivity.this.fullLunarYear != lunarFullYear) {
			ChangeDateActivity.this.fullLunarYear = lunarFullYear;

			yearCodes = LunarCalendar.findMonthStartsOfYear(lunarFullYear);
			lunarMonthNames =  LunarCalendar.formatLunarMonths(yearCodes, AppState.monthNameMode);
			if (currentMonthIndex >= lunarMonthNames.length) {
				currentMonthIndex = lunarMonthNames.length - 1;
			}
			lunarMonthWheel.setViewAdapter(new LunarMonthAdapter(this, lunarMonthNames, initialLunarMonth));

		} 

		if (currentMonthIndex >= yearCodes.length)
		{
			currentMonthIndex = yearCodes.length-1;
		}

		// The code is decoded with integer division and the last digit. For example, 401 gives
		// month 4 with leap flag 1, and 400 gives month 4 with leap flag 0.
		int yearCodeValue = yearCodes[currentMonthIndex];
		int lunarMonth = yearCodeValue / 100;
		int isLeapMonth = yearCodeValue % 10;
		if (defaultLunarDay <= 0)
		{
			defaultLunarDay = lunarDayWheel.getCurrentItem() + 1;
		}

		daysInMonth = LunarCalendar.findSolarDaysOfLunarMonth(lunarMonth, lunarFullYear, isLeapMonth);
		// Clamps to the lunar month's length, so day 30 in a 29-day month becomes 29.
		if (defaultLunarDay > daysInMonth.length)
		{
			defaultLunarDay = daysInMonth.length;
		}
		int[] solarDate = LunarCalendar.lunarToSolar(defaultLunarDay, lunarMonth, lunarFullYear, isLeapMonth);// new int[] { solarDay, solarMonth, solarYear };


		String[] dayNames =new String[daysInMonth.length];
		// For each lunar day, the loop finds its solar date, that date's lunar month and its day
		// branch. rateBranchForDay then marks the label: 1 wraps it in gold stars, -1 in grey
		// stars, and any other value leaves the plain number.
		for (int i = 0; i < daysInMonth.length; i++) {
			dayNames[i] = "" + (i+1);
			int[] lunarSolarDate = LunarCalendar.lunarToSolar(i+1, lunarMonth, lunarFullYear, isLeapMonth);// new int[] { solarDay, solarMonth, solarYear };
			int[] lunarDateNextDay = LunarCalendar.solarToLunar(lunarSolarDate[0], lunarSolarDate[1], lunarSolarDate[2]);
			String[] ngayCanh = LunarCalendar.getDayCanChi(lunarSolarDate[0], lunarSolarDate[1], lunarSolarDate[2]);
			int flag = LunarCalendar.rateBranchForDay(ngayCanh[1], lunarDateNextDay[1]);
			if (flag == 1) {
				dayNames[i] = "<font color=\"#c98e00\">★</font>" + (i+1) + "<font color=\"#c98e00\">★</font>";
			} else if (flag == -1) {
				dayNames[i] = "<font color=\"#888888\">✫</font>" + (i+1) + "<font color=\"#888888\">✫</font>";
			}
		}
		// The star markup is turned into styled text by LunarMonthAdapter.configureTextView.
		lunarDayWheel.setViewAdapter(new LunarMonthAdapter(this, dayNames, todayLunarDay-1));
		lunarDayWheel.setCurrentItem(defaultLunarDay-1);


		// Moves the solar month and year wheels to the converted date. It then rebuilds and
		// selects the solar day with refreshOther=false, so control does not bounce back here.
		if (refreshOther && solarDate != null)
		{
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.DAY_OF_MONTH, solarDate[0]);
			calendar.set(Calendar.MONTH, solarDate[1] - 1);
			calendar.set(Calendar.YEAR, solarDate[2]);
			monthWheel.setCurrentItem(solarDate[1]-1);
			yearWheel.setCurrentItem(solarDate[2]-1800);
			updateDays(3, solarDate[0], false);
		}
	}


	/**
	 * Resets date to today
	 */
	public void returnToday(View v)
	{
		Calendar calendar = Calendar.getInstance();

		int month = calendar.get(Calendar.MONTH);
		monthWheel.setCurrentItem(month);
		int year = calendar.get(Calendar.YEAR);
		yearWheel.setCurrentItem(year-1800);
		dayWheel.setCurrentItem(today-1);

		// Forces updateDays to rebuild the lunar month list, even if the lunar year looks
		// unchanged.
		fullLunarYear = -1;
		updateDays(1, today, true);
	}


	/**
	 * Opens the note editor with ActivityID 0 and the solar wheel date, using a 0-based month.
	 */
	public void onClickAddNewNote(View v) {
		int day = dayWheel.getCurrentItem() + 1;
		int month = monthWheel.getCurrentItem();
		int year = yearWheel.getCurrentItem() + 1800;
		Intent intent = new Intent(this, NoteEditorActivity.class);
		intent.putExtra("ActivityID", 0);
		intent.putExtra(AppConstants.dayKey, day);
		intent.putExtra(AppConstants.monthKey, month);
		intent.putExtra(AppConstants.yearKey, year);
		startActivity(intent);
	}


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_date);

		// initViews runs before the presenter is created, so its updateDays calls skip the detail
		// refresh. The presenter then gets the selected date directly.
		initViews();

		detailPresenter = new DateDetailPresenter(this);
    	detailPresenter.bindViews(); 
    	detailPresenter.resetTypeface();
		detailPresenter.setDate(selectedDay, selectedMonth, selectedYear);
		detailPresenter.refresh();

		showAdBanner();

		// Setup app promotion banner
		AppPromoHelper.setupPromoBanner(this);
	}

	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    NativeAdLoader.destroy();
	}

	/**
	 * Text wheel adapter that highlights the selected item
	 */
	private class LunarMonthAdapter extends ArrayWheelAdapter<String> {

		/**
		 * Item index to highlight. It stays 0 when the constructor receives a negative index.
		 */
		int selectIndex;

		public LunarMonthAdapter(Context c, String[] month, int currentMonth) {
			super(c, month);
			if (currentMonth >= 0) {
				selectIndex = currentMonth;
			}
			this.setTextSize(17);
		}

		/**
		 * configureTextView gets no index, so getItem records the index of the item being built
		 * for the highlight check.
		 */
		int position = 0;
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			position = index;
			return super.getItem(index, cachedView, parent);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (position == selectIndex) {
				view.setTextColor(0xFF0000F0);
			}
			// Renders HTML in the item text, such as the star font tags that updateLunarDays adds
			// to lunar day labels.
			view.setText(Html.fromHtml((String) view.getText()));
		}
	}

	private class NumericAdapter extends NumericWheelAdapter {

		int selectIndex;

		public NumericAdapter(Context c, int min, int max, int current) {
			super(c, min, max);

			if (current >= 0) {
				selectIndex = current;
			}
			this.setTextSize(17);
		}

		int position = 0;
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			position = index;
			return super.getItem(index, cachedView, parent);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (position == selectIndex) {
				view.setTextColor(0xFF0000F0);
			}
		}
	}


	/**
	 * Finds the index of the year code for a lunar month and leap flag
	 * @param targetMonth lunar month
	 * @param isLeap leap month flag
	 * @return index of the matching year code, or 0 if none matches
	 */
	private int findYearCodeIndex(int targetMonth, int isLeap){
		// Matches 100*targetMonth+isLeap, so month 4 with leap flag 1 looks for 401. When nothing
		// matches, it returns 0, which selects the first month.
		for (int i = 0; i < yearCodes.length; i++) {
			if (yearCodes[i] == 100*targetMonth+isLeap) 
				return i;
		}
		return 0;
	}

	@Override
    public void onStart(){
    	super.onStart();
    	ContentTracker.trackSelection(this, "ChangeDate");
    }
}
