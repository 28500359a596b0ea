/*
 * Lets the user pick a date on two linked wheel sets, solar and lunar, and shows how good that day
 * is for a chosen activity. onCreate first shows a reward dialog. Only when it reports a loaded ad
 * does onAdLoaded build the renderer, bind the views and set up the wheels. onResult closes the
 * screen with a message unless the code is 3 and content is already loaded. Finishing a scroll on
 * a solar wheel converts the date and moves the lunar wheels, and a lunar wheel does the reverse;
 * each sync passes false so the other side does not call back. After a solar update the day,
 * activity position and title go to LunarDayView, unless a solar wheel is still scrolling.
 */
package vn.galsario.expansion.checkdate;

import app.util.ContentTracker;
import app.util.LunarCalendar;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.almanac.LunarDayView;

import app.calendar.AppConstants;
import app.calendar.AppState;

import app.rewards.AppUtils;
import app.rewards.DialogResultListener;
import app.rewards.RewardDialog;

import ads.AdData;

import callback.ActivityCallback;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

import vn.galsario.lichvannien.R;
import vn.galsario.lichvannien.adsprocessor.AdsManager;
import vn.galsario.lichvannien.adsprocessor.BannerAdLoader;

/**
 * Wheel positions map to years as index + 1950, so every year wheel covers 1950 to 2050.
 */
public class CheckGoodDay extends Activity implements DialogResultListener, ActivityCallback {

    /**
     * Labels for the solar month wheel; position 0 is January, matching Calendar.MONTH.
     */
    private static final String[] monthNames = {
            "Tháng 1", "Tháng 2", "Tháng 3", "Tháng 4", "Tháng 5", "Tháng 6",
            "Tháng 7", "Tháng 8", "Tháng 9", "Tháng 10", "Tháng 11", "Tháng 12",
    };
    /**
     * Lunar month keys and their labels, kept parallel and indexed by lunar month wheel position;
     * both are replaced together whenever lunarYear changes. Being static, they are shared by
     * every instance of this activity.
     */
    private static int[] monthKeys = null;
    private static String[] monthLabels = null;
    private Context appContext;
    private WheelView monthWheel;
    private WheelView yearWheel;
    private WheelView dayWheel;
    private WheelView lunarMonthWheel;
    private WheelView lunarYearWheel;
    private WheelView lunarDayWheel;
    /**
     * Each flag is true between scroll start and finish on its wheel set. They stop one side
     * syncing while the other also moves, and keep rendering off during a solar scroll.
     */
    private boolean solarScrolling;
    private boolean lunarScrolling;
    /**
     * Today's day of month, taken at setup; it is the highlighted solar day and the day
     * returnToday jumps to.
     */
    private int dayOfMonth;
    private boolean contentLoaded = false;
    private LinearLayout loadingLayout;
    private Spinner categorySpinner;
    /**
     * Wheel index of the lunar month at setup, used as the highlight index in every lunar month
     * adapter; -1 until setup.
     */
    private int lunarMonthIndex = -1;
    /**
     * The lunar year that monthKeys currently describes; a mismatch triggers a reload, and -1
     * forces one.
     */
    private int lunarYear = -1;
    private int currentMonthIndex = 0;

    /**
     * Start date from the intent extras, -1 when absent; initialMonth is used directly as the
     * month wheel index, so it is zero-based.
     */
    private int initialDay;
    private int initialMonth;
    private int initialYear;
    private TextView adTextView;
    private RelativeLayout bannerLayout;
    private int[] lunarDate;
    private RewardDialog rewardDialog;
    private LunarDayView resultRenderer;
    private TextView categoryText;
    /**
     * Only its length is read here, as the number of days in the selected lunar month.
     */
    private int[] monthDayInfo;
    private int lunarDay;

    // Month keys are encoded as month * 100 + leap flag.
    private int indexOfMonthKey(int month, int leap) {
        // For example, month 4 with leap flag 1 gives 401, and month 4 with no leap gives 400.
        int key = month * 100 + leap;
        for (int i = 0; i < monthKeys.length; i++) {
            if (monthKeys[i] == key) return i;
        }
        // An unknown key falls back to the first month on the wheel.
        return 0;
    }

    /**
     * Requires bindViews to have filled the wheel fields and resultRenderer to exist, since
     * updateSolarWheels renders through it.
     */
    private void setupWheels() {
        LunarCalendar lunarCalendar = new LunarCalendar();
        TextWheelAdapter monthAdapter;
        NumericWheelAdapter yearAdapter;
        Calendar calendar = Calendar.getInstance();
        int currentMonth = calendar.get(Calendar.MONTH);
        monthAdapter = new TextWheelAdapter(this, monthNames, currentMonth);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(currentMonth);
        int currentYear = calendar.get(Calendar.YEAR);
        // For 2024 both the highlight and the wheel position are 2024 - 1950 = 74.
        yearAdapter = new NumericWheelAdapter(this, 1950, 2050, currentYear - 1950);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(currentYear - 1950);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // Fills the day wheel for the current month before a day is selected; false because the
        // lunar state below is not built yet.
        updateSolarWheels(1, dayOfMonth, false);
        dayWheel.setCurrentItem(dayOfMonth - 1);
        int selectedDay = dayWheel.getCurrentItem() + 1;
        int selectedMonth = currentMonth + 1;
        monthDayInfo = LunarCalendar.findSolarDaysWithSameLunarMonth(selectedDay, selectedMonth, currentYear);
        lunarDate = LunarCalendar.solarToLunar(dayOfMonth, selectedMonth, currentYear);
        // Keys are the lunar months around today rather than a whole lunar year, and lunarDate[3]
        // is the leap flag looked up among them.
        monthKeys = LunarCalendar.findMonthStartsAround(dayOfMonth, selectedMonth, currentYear);
        monthLabels = LunarCalendar.formatLunarMonths(monthKeys, AppState.monthNameMode);
        lunarDay = lunarDate[0];
        lunarYear = lunarDate[2];
        lunarMonthIndex = indexOfMonthKey(lunarDate[1], lunarDate[3]);
        currentMonthIndex = lunarMonthIndex;
        TextWheelAdapter lunarMonthAdapter = new TextWheelAdapter(this, monthLabels, lunarMonthIndex);
        lunarMonthWheel.setViewAdapter(lunarMonthAdapter);
        lunarMonthWheel.setCurrentItem(lunarMonthIndex);
        yearAdapter = new NumericWheelAdapter(this, 1950, 2050, lunarYear - 1950);
        lunarYearWheel.setViewAdapter(yearAdapter);
        lunarYearWheel.setCurrentItem(lunarYear - 1950);
        OnWheelScrollListener solarWheelListener = new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                solarScrolling = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Cleared before the update so the rendering at the end of updateSolarWheels runs.
                solarScrolling = false;
                // If a lunar wheel is still moving, its own listener does the sync when it stops.
                if (!lunarScrolling) {
                    updateSolarWheels(2, -1, true);
                }
            }
        };
        yearWheel.addScrollingListener(solarWheelListener);
        monthWheel.addScrollingListener(solarWheelListener);
        dayWheel.addScrollingListener(solarWheelListener);
        OnWheelScrollListener lunarWheelListener = new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                lunarScrolling = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // lunarScrolling stays true during this update and is cleared only afterwards.
                if (!solarScrolling) {
                    updateLunarWheels(1, -1, true);
                }
                lunarScrolling = false;
            }
        };
        lunarYearWheel.addScrollingListener(lunarWheelListener);
        lunarMonthWheel.addScrollingListener(lunarWheelListener);
        lunarDayWheel.addScrollingListener(lunarWheelListener);
        dayWheel.setCurrentItem(dayOfMonth - 1);
        lunarDayWheel.setCurrentItem(lunarDay - 1, true);
        // false keeps the solar wheels where setup placed them; they are aligned by the final call
        // below.
        updateLunarWheels(2, lunarDay, false);
        lunarDayWheel.setCurrentItem(lunarDay - 1);
        // Missing extras fall back to today's date.
        if (initialDay < 0) {
            initialDay = dayOfMonth;
        }
        if (initialMonth < 0) {
            initialMonth = currentMonth;
        }
        if (initialYear < 0) {
            initialYear = currentYear;
        }
        yearWheel.setCurrentItem(initialYear - 1950);
        monthWheel.setCurrentItem(initialMonth);
        dayWheel.setCurrentItem(initialDay - 1);
        // true converts the start date to lunar, moves the lunar wheels and renders the result.
        updateSolarWheels(1, initialDay, true);
    }


    /**
     * Order matters: the renderer must exist and the views be bound before setupWheels, which
     * renders through both.
     */
    private void loadContent() {
        loadingLayout.setVisibility(View.VISIBLE);
        resultRenderer = new LunarDayView(this, this.getPackageName());
        View contentView = findViewById(android.R.id.content);
        resultRenderer.bindViews(contentView);
        resultRenderer.resetBoldStyle();
        bindViews();
        setupWheels();
        new BannerAdLoader(3).loadBanner(this);
    }

    private void bindViews() {
        categorySpinner = (Spinner) findViewById(R.id.calendar_spinner_option);
        categoryText = (TextView) findViewById(R.id.textview_calendar_option);
        RelativeLayout userAdsLayout = (RelativeLayout) findViewById(R.id.relativelayout_quiz_user_banner);
        if(userAdsLayout != null)
        {
            userAdsLayout.setVisibility(View.VISIBLE);
        }

        monthWheel = (WheelView) findViewById(R.id.calendar_month);
        yearWheel = (WheelView) findViewById(R.id.calendar_year);
        dayWheel = (WheelView) findViewById(R.id.calendar_day);
        lunarMonthWheel = (WheelView) findViewById(R.id.calendar_lunar_month);
        lunarYearWheel = (WheelView) findViewById(R.id.calendar_lunar_year);
        lunarDayWheel = (WheelView) findViewById(R.id.calendar_lunar_day);
        // Each spinner position sets the title text first, so the re-render below uses the new
        // title.
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case Option.GOOD_DEED:
                        categoryText.setText(R.string.fmt_day_is_good_deed);
                        break;
                    case Option.MOVING_AND_FURNISHING:
                        categoryText.setText(R.string.fmt_day_is_good_moving_and_furnish);
                        break;
                    case Option.GOING_TO_EXAM:
                        categoryText.setText(R.string.fmt_day_is_good_going_to_exam);
                        break;
                    case Option.COOKING:
                        categoryText.setText(R.string.fmt_day_is_good_cocking);
                        break;
                }
                // false re-renders the current solar date without moving the lunar wheels.
                updateSolarWheels(3, -1, false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Click handler that just closes the screen.
     */
    public void doSkipChanging(View v) {
        finish();
    }

    @Override
    public void onAdLoaded(AdData adData) {
        // The only path that loads the content; contentLoaded then stops a later result code 3
        // from closing the screen.
        bannerLayout.setVisibility(View.GONE);
        contentLoaded = true;

        loadContent();
    }

    /**
     * Rebuilds the lunar month and day wheels from the lunar wheel positions and, with
     * updateCalendar set, moves the solar wheels to the matching date. selectedDay <= 0 means keep
     * the day now on the wheel.
     */
    void updateLunarWheels(int lastTouched, int selectedDay, boolean updateCalendar) {
        int selectedYear;
        int selectedMonth;

        selectedYear = lunarYearWheel.getCurrentItem() + 1950;
        selectedMonth = lunarMonthWheel.getCurrentItem();

        // A new lunar year loads its own month list, whose length can differ from the previous
        // one.
        if (lunarYear != selectedYear) {
            lunarYear = selectedYear;
            monthKeys = LunarCalendar.findMonthStartsOfYear(selectedYear);
            monthLabels = LunarCalendar.formatLunarMonths(monthKeys, AppState.monthNameMode);
            // Clamps the month index, e.g. position 12 in a 13-month year becomes 11 in a 12-month
            // year.
            if (selectedMonth >= monthLabels.length) {
                selectedMonth = monthLabels.length - 1;
            }
            TextWheelAdapter monthAdapter = new TextWheelAdapter(this, monthLabels, lunarMonthIndex);
            lunarMonthWheel.setViewAdapter(monthAdapter);
        }

        if (selectedMonth >= monthKeys.length) {
            selectedMonth = monthKeys.length - 1;
        }
        int selectedKey = monthKeys[selectedMonth];
        // The key splits back into month and leap flag; 401 gives month 4 and flag 1.
        int lunarMonth = selectedKey / 100;
        int leap = selectedKey % 10;

        if (selectedDay <= 0) {
            selectedDay = lunarDayWheel.getCurrentItem() + 1;
        }

        monthDayInfo = LunarCalendar.findSolarDaysOfLunarMonth(lunarMonth, selectedYear, leap);
        int totalLunarDays = monthDayInfo.length;

        // Keeps the day inside a shorter month, e.g. day 30 becomes 29 when the month has 29 days.
        if (selectedDay > totalLunarDays) {
            selectedDay = totalLunarDays;
        }
        int[] selectedLunarDate = LunarCalendar.lunarToSolar(selectedDay, lunarMonth, selectedYear, leap);

        String displayText[] = new String[totalLunarDays];

        // Each lunar day is converted to solar to find its day branch, then rated against the
        // lunar month.
        for (int i = 0; i < totalLunarDays; i++) {
            displayText[i] = (i + 1) + "";
            int[] solardate = LunarCalendar.lunarToSolar(i + 1, lunarMonth, selectedYear, leap);
            int[] lunarDate2 = LunarCalendar.solarToLunar(solardate[0], solardate[1], solardate[2]);
            // rateBranchForDay returns 1 for a good day and -1 for a bad one; any other value leaves
            // the plain number.
            int goodOrBadDayResult = LunarCalendar.rateBranchForDay(LunarCalendar.getDayCanChi(solardate[0], solardate[1], solardate[2])[1], lunarDate2[1]);
            // Good days get gold stars, bad days grey ones.
            if (goodOrBadDayResult == 1) {
                displayText[i] = "<font color=\"#c98e00\">★</font>" + (i + 1) + "<font color=\"#c98e00\">★</font>";
            } else if (goodOrBadDayResult == -1) {
                displayText[i] = "<font color=\"#888888\">✫</font>" + (i + 1) + "<font color=\"#888888\">✫</font>";
            }
        }
        // The highlight stays on the lunar day recorded at setup, not on the selected day.
        TextWheelAdapter dayAdapter = new TextWheelAdapter(this, displayText, lunarDay - 1);

        lunarDayWheel.setViewAdapter(dayAdapter);
        lunarDayWheel.setCurrentItem(selectedDay - 1);

        if (updateCalendar) {
            if (selectedLunarDate != null) {
                monthWheel.setCurrentItem(selectedLunarDate[1] - 1);
                yearWheel.setCurrentItem(selectedLunarDate[2] - 1950);

                // false stops updateSolarWheels from syncing back here, which would loop.
                updateSolarWheels(3, selectedLunarDate[0], false);
            }
        }
    }

    /**
     * Rebuilds the solar day wheel for the selected month, optionally syncs the lunar wheels, then
     * renders the day. solarDay <= 0 means keep the day now on the wheel.
     */
    void updateSolarWheels(int lastTouch, int solarDay,boolean updateCalendar) {
        Calendar calendar2 = Calendar.getInstance();

        int selectedYear = yearWheel.getCurrentItem() + 1950;
        int selectedMonth = monthWheel.getCurrentItem();

        // Day 1 is set so lenient resolution cannot roll over; with day 31 and February selected,
        // the date would become early March and give March's 31 days.
        calendar2.set(Calendar.DATE, 1);
        calendar2.set(Calendar.YEAR, selectedYear);
        calendar2.set(Calendar.MONTH, selectedMonth);


        int day = calendar2.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The day wheel holds day - 1, so the stored day is its position + 1.
        int selectedDay = (solarDay <= 0) ? (solarDay = dayWheel.getCurrentItem() + 1) : solarDay;
        // The highlight stays on today's day from setup.
        dayWheel.setViewAdapter(new NumericWheelAdapter(this, 1, day, dayOfMonth - 1));

        // A day past the month's end is clamped, e.g. day 31 in April becomes 30.
        selectedDay = Math.min(day, selectedDay);

        dayWheel.setCurrentItem(selectedDay - 1, true);

        if (updateCalendar) {
            lunarDate = LunarCalendar.solarToLunar(selectedDay, selectedMonth + 1, selectedYear);
            // Only a change of lunar year reloads the month keys, here the months around the
            // chosen date.
            if (lunarYear != lunarDate[2]) {
                lunarYear = lunarDate[2];
                monthKeys = LunarCalendar.findMonthStartsAround(selectedDay, selectedMonth + 1, selectedYear);
                monthLabels = LunarCalendar.formatLunarMonths(monthKeys, AppState.monthNameMode);
                TextWheelAdapter monthAdapter = new TextWheelAdapter(this, monthLabels, lunarMonthIndex);
                lunarMonthWheel.setViewAdapter(monthAdapter);
            }
            // The wheel position is found by matching month and leap flag among the loaded keys.
            currentMonthIndex = indexOfMonthKey(lunarDate[1], lunarDate[3]);
            lunarMonthWheel.setCurrentItem(currentMonthIndex);
            lunarYearWheel.setCurrentItem(lunarDate[2] - 1950);
            // lunarYear already matches the year just set, so updateLunarWheels keeps these keys;
            // false prevents it from moving the solar wheels back.
            updateLunarWheels(3, lunarDate[0], false);
        }
        if (!solarScrolling) {
            int option = categorySpinner.getSelectedItemPosition();
            String title = (String) categoryText.getText();
            // The month is passed zero-based, as read from the month wheel.
            resultRenderer.bindDay(selectedDay, selectedMonth, selectedYear, option, title);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closes the reward dialog too, so it does not outlive the screen.
        if (rewardDialog != null)
            rewardDialog.cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_check_good_day);
        appContext = getApplicationContext();
        loadingLayout = (LinearLayout) findViewById(R.id.linearlayout_loading);
        loadingLayout.setVisibility(View.GONE);

        // -1 marks a missing extra, which setupWheels replaces with today.
        initialDay = getIntent().getIntExtra(AppConstants.dayKey, -1);
        initialMonth = getIntent().getIntExtra(AppConstants.monthKey, -1);
        initialYear = getIntent().getIntExtra(AppConstants.yearKey, -1);

        bannerLayout = (RelativeLayout) findViewById(R.id.relativelayout_main_banner);
        adTextView = (TextView) findViewById(R.id.textview_ad_providerr);
        String adUnitId = AdsManager.getAdIdSlot12();
        rewardDialog = new RewardDialog();
        // This activity serves as both result listener and callback, so onAdLoaded or onResult
        // runs when the dialog finishes.
        rewardDialog.setup(this, adUnitId, this, this, adTextView);
        rewardDialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Records a visit to this screen with the tracker each time it starts.
        ContentTracker.trackSelection(this, "XemNgayTot");
    }

    /**
     * Jumps both wheel sets back to the day recorded at setup and re-renders.
     */
    public void returnToday(View v) {
        Calendar calendar = Calendar.getInstance();

        int currentMonth = calendar.get(Calendar.MONTH);
        monthWheel.setCurrentItem(currentMonth);

        int currentYear = calendar.get(Calendar.YEAR);
        yearWheel.setCurrentItem(currentYear - 1950);

        dayWheel.setCurrentItem(dayOfMonth - 1);
        // -1 can never match a real lunar year, so updateSolarWheels reloads the lunar month keys.
        lunarYear = -1;
        updateSolarWheels(1, dayOfMonth, true);
    }

    /**
     * Any dialog result hides the banner. Code 3 closes only if no content was loaded, code 5
     * closes as unavailable, and every other code closes with a load error.
     */
    @Override
    public void onResult(int resultCode, String returnData) {
        bannerLayout.setVisibility(View.GONE);
        switch (resultCode) {
            case 3: {
                if (!contentLoaded) {
                    AppUtils.showToast(appContext, R.string.lbl_empty_message);
                    finish();
                }
                break;
            }
            case 5: {
                AppUtils.showToast(appContext, R.string.msg_feature_unavailable);
                finish();
                break;
            }
            default:
                AppUtils.showToast(appContext, R.string.msg_load_banner_error);
                finish();
                break;
        }
    }

    /**
     * Spinner positions for the activity categories, in spinner order.
     */
    private class Option {

        public static final int GOOD_DEED = 0;
        public static final int MOVING_AND_FURNISHING = 1;
        public static final int GOING_TO_EXAM = 2;
        public static final int COOKING = 3;
    }

    /**
     * Numeric wheel adapter at text size 17 that colours the item at selectedIndex blue.
     */
    private class NumericWheelAdapter extends kankan.wheel.widget.adapters.NumericWheelAdapter {
        int currentPosition;
        int selectedIndex;

        public NumericWheelAdapter(Context context, int minValue, int maxValue, int itemSelected) {
            super(context, minValue, maxValue);
            // A negative index leaves selectedIndex at its default 0.
            if (itemSelected >= 0) {
                selectedIndex = itemSelected;
            }
            setTextSize(17);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            currentPosition = index;
            return super.getItem(index, cachedView, parent);
        }

        @Override
        protected void configureTextView(TextView itemsTextView) {
            super.configureTextView(itemsTextView);
            // currentPosition is set in getItem just before configureTextView styles the same item, so
            // this compares the index being drawn.
            if (currentPosition == selectedIndex) {
                itemsTextView.setTextColor(0xFF0000F0);
            }
        }
    }

    /**
     * Text wheel adapter like the numeric one that also parses each item as HTML, so the star
     * markup on lunar days shows as coloured symbols.
     */
    private class TextWheelAdapter extends kankan.wheel.widget.adapters.ArrayWheelAdapter<String> {
        int currentPosition;
        int selectedIndex;

        public TextWheelAdapter(Context context, String[] items, int itemSelected) {
            super(context, items);

            if (itemSelected >= 0) {
                selectedIndex = itemSelected;
            }
            setTextSize(17);

        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            currentPosition = index;
            return super.getItem(index, cachedView, parent);
        }

        @Override
        protected void configureTextView(TextView itemsTextView) {

            super.configureTextView(itemsTextView);
            if (currentPosition == selectedIndex) {
                itemsTextView.setTextColor(0xFF0000F0);
            }
            // The label is read back as a String and shown as parsed HTML.
            String item = (String)itemsTextView.getText();
            itemsTextView.setText(Html.fromHtml(item));
        }
    }
}
