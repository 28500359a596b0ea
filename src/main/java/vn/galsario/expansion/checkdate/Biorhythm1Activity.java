/*
 * Lets the user pick a birth date on three wheels and opens Biorhythm2Activity with it, once the
 * reward/ad flow lets the screen go on. onCreate shows a RewardDialog that is given this activity.
 * onAdLoaded hides the ad container, marks the ad as loaded and builds the wheels. onResult closes
 * the screen with a toast for every result code except 3 when an ad is already loaded. The wheels
 * start from the saved day, month and year preferences, and any change of month or year rebuilds
 * the day wheel so its length matches that month.
 */
package vn.galsario.expansion.checkdate;

import app.util.ContentTracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.rewards.DialogResultListener;
import app.rewards.RewardDialog;
import app.rewards.AppUtils;

import callback.ActivityCallback;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;

import kankan.wheel.widget.OnWheelChangedListener;
import ads.AdData;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

import app.calendar.AppConstants;
import app.calendar.AppHelper;
import app.calendar.AppState;

import vn.galsario.lichvannien.R;
import vn.galsario.lichvannien.ContentDetailActivity;
import vn.galsario.lichvannien.adsprocessor.AdsManager;
import vn.galsario.lichvannien.adsprocessor.NativeAdLoader;

public class Biorhythm1Activity extends Activity implements DialogResultListener, ActivityCallback {
    /**
     * Twelve month labels in wheel order; index i is Calendar month i, so the month wheel index
     * goes straight into Calendar.MONTH and +1 gives the 1-based month sent on.
     */
    private static final String[] MONTH_NAMES;
    private Context appContext;
    /**
     * Set only by onAdLoaded; onResult reads it to decide whether result code 3 closes the screen.
     */
    private boolean adLoaded;
    /**
     * Index 0 of this wheel is year 1929; every read adds 1929 and every write subtracts it.
     */
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private LinearLayout loadingLayout;
    private RelativeLayout adContainer;
    private RewardDialog rewardDialog;
    private TextView adTextView;
    
    public Biorhythm1Activity() {
        this.adLoaded = false;
    }

    private void loadAd() {
        new NativeAdLoader(4).loadNativeAd(this);
    }
    
    /**
     * Needs the views found in onCreate; month and year are filled before the day wheel because
     * updateDayWheel reads both.
     */
    private void initWheels() {
        this.loadingLayout.setVisibility(View.VISIBLE);

        Calendar currentCalendar = Calendar.getInstance();

        // One listener shared by the month and year wheels; the day wheel gets none, since moving
        // it never changes the month length.
        final OnWheelChangedListener changeListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                updateDayWheel();
            }
        };

        //  set month
        monthWheel = (WheelView) findViewById(R.id.month);

        // The stored month is 1-based and the wheel index 0-based; with nothing stored the default
        // 2 becomes index 1, the second month.
        int month = AppHelper.getIntPref(appContext, "SavedMonth", 2) - 1;
        monthWheel.setViewAdapter(new MonthWheelAdapter(this, MONTH_NAMES, month));
        monthWheel.setCurrentItem(month);
        monthWheel.addChangingListener(changeListener);

        //  set year
        yearWheel = (WheelView) findViewById(R.id.year);

        int currentYear = currentCalendar.get(Calendar.YEAR);

        //  get saved year or default to current year
        int year = AppHelper.getIntPref(appContext, "SavedYear", currentYear);
        //  if saved year is current year, use current year minus 20
        if (year == currentYear) year = currentYear-20;
        //  year should not be less than 1929
        if (year < 1929) year = 1929;

        // The adapter spans 1929 through the current year, so year 1929 maps to index 0 and the
        // current year to the last index.
        yearWheel.setViewAdapter(new NumericWheelAdapterImpl(this, 1929, currentYear, year - 1929));
        yearWheel.setCurrentItem(year - 1929);
        yearWheel.addChangingListener(changeListener);

        //  update days based on set month and year
        dayWheel = (WheelView) findViewById(R.id.day);
        int day = AppHelper.getIntPref(appContext, "SavedDay", 1);
        //  set day to 1 if it is not between 1 and 31 (the day wheel keeps it within the month)
        if (day < 1 || day > 31) {
            day = 1;
        }

        // updateDayWheel runs first so the day wheel already has an adapter sized to the chosen
        // month and year when the saved day index is applied.
        updateDayWheel();
        dayWheel.setCurrentItem(day - 1);

        // The native ad is requested unless adMode is 2 or the cooldown is negative; loadAd hands
        // this activity to the loader as its callback.
        if (!(AppState.adMode == 2 ||
            AppState.adCooldown < 0)) {
            loadAd();
        }
    }

    /**
     * Called from initWheels and on every month or year change; yearWheel and monthWheel must
     * already be set. It rebuilds the adapter for the shown month, then pulls the day back into
     * range: with day 31 selected and February of a non-leap year chosen, maxDays is 28, min(28,
     * 31) gives 28 and the wheel moves to index 27.
     */
    void updateDayWheel() {
        //  initialize a calendar instance with set month and year
        Calendar calendar = Calendar.getInstance();
        // Day 1 first: Calendar is lenient, so today's day 31 kept with a 30-day month would roll
        // into the next month before the maximum is read.
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.YEAR, yearWheel.getCurrentItem() + 1929);
        calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());

        //  set days based on total number of days of set month and year
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The selected index handed to the adapter is always 0, because DATE was set to 1 above.
        dayWheel.setViewAdapter(new NumericWheelAdapterImpl(this, 1, maxDays,
            calendar.get(Calendar.DATE) - 1));

        int currentDay = Math.min(maxDays, dayWheel.getCurrentItem() + 1);
        dayWheel.setCurrentItem(currentDay-1, true);
    }

    @Override
    public void onAdLoaded(final AdData ad) {
        adContainer.setVisibility(View.GONE);
        adLoaded = true;
        initWheels();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; the dialog is cancelled afterwards so it does not
        // outlive the screen.
        super.onBackPressed();

        //  dismiss reward dialog
        if (rewardDialog != null)
            rewardDialog.cancel();
    }

    public void onClickBiorhythmInfor(View v) {
        Intent intent = new Intent(this, ContentDetailActivity.class);
        intent.putExtra("ActivityID", 3);
        startActivity(intent);
    }

    public void onClickBiorhythmSelect(View v) {
        Intent intent = new Intent(this, Biorhythm2Activity.class);
        // Wheel indices turn back into values: day and month +1 to become 1-based, year +1929;
        // Biorhythm2Activity reads them under the same AppConstants keys.
        intent.putExtra(AppConstants.dayKey, this.dayWheel.getCurrentItem() + 1);
        intent.putExtra(AppConstants.monthKey, this.monthWheel.getCurrentItem() + 1);
        intent.putExtra(AppConstants.yearKey, this.yearWheel.getCurrentItem() + 1929);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_person_day_selection);

        appContext = getApplicationContext();

        //  find common views
        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        // The loading layout stays hidden until initWheels shows it.
        loadingLayout.setVisibility(View.GONE);
        adContainer = (RelativeLayout) findViewById(R.id.rela_ad_container);
        adTextView = (TextView) findViewById(R.id.txt_content_ad);

        //  determine ad unit to display
        String adUnitId = AdsManager.getAdIdSlot12();

        //  get ad
        rewardDialog = new RewardDialog();
        // This activity fills three argument slots next to adTextView; dialog results come back
        // through onResult.
        rewardDialog.setup(this, adUnitId, this, this, adTextView);
        rewardDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroy is called on the class, not on the loader instance created in loadAd.
        NativeAdLoader.destroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        //  track selection
        ContentTracker.trackSelection(this, "Biorhythm1");
    }

    /**
     * Every result hides the ad container. Code 3 with an ad loaded keeps the screen; code 3
     * without one and code 5 finish with the feature-unavailable toast, and any other code
     * finishes with the unexpected-error toast.
     */
    @Override
    public void onResult(final int resultCode, final String message) {
        adContainer.setVisibility(View.GONE);

        if (resultCode == 3) {
            if (!adLoaded) {
                AppUtils.showToast(appContext, R.string.msg_feature_unavailable);
                finish();
            }
        } else if (resultCode == 5) {
            AppUtils.showToast(appContext, R.string.msg_feature_unavailable);
            finish();
        } else {
            AppUtils.showToast(appContext, R.string.msg_unexpected_error);
            finish();
        }
    }
	
	/**
	 * Month wheel adapter drawing its labels in 17-size sans-serif; _currentPosition keeps the
	 * last index getItem was asked for.
	 */
	private class MonthWheelAdapter extends ArrayWheelAdapter {
        int _currentPosition;
        int _selectedIndex;
		
		public MonthWheelAdapter(Context context, String[] items, int selectedIndex) {
			super(context, items);
			this._selectedIndex = selectedIndex;
			
			setTextSize(17);
		}
		
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent)
		{
			this._currentPosition = index;
			
			return super.getItem(index, cachedView, parent);
		}
		
		@Override
		protected void configureTextView(TextView txtView) {
			super.configureTextView(txtView);
			txtView.setTypeface(Typeface.SANS_SERIF);
		}
	}
	
	/**
	 * Numeric counterpart of MonthWheelAdapter with the same text style; both ends of the range
	 * are shown, so 1929 to the current year, or 1 to maxDays.
	 */
	private class NumericWheelAdapterImpl extends NumericWheelAdapter {
		int _currentPosition;
        int _selectedIndex;
		
		public NumericWheelAdapterImpl(Context context, int minValue, int maxValue, int selectedIndex) {
			super(context, minValue, maxValue);
			this._selectedIndex = selectedIndex;
			
			setTextSize(17);
		}
		
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent)
		{
			this._currentPosition = index;
			
			return super.getItem(index, cachedView, parent);
		}
		
		@Override
		protected void configureTextView(TextView txtView) {
			super.configureTextView(txtView);
			txtView.setTypeface(Typeface.SANS_SERIF);
		}
	}
	
	static {
		MONTH_NAMES = new String[] {
			"Tháng 1", "Tháng 2", "Tháng 3", "Tháng 4", "Tháng 5", "Tháng 6", "Tháng 7",
			"Tháng 8", "Tháng 9", "Tháng 10", "Tháng 11", "Tháng 12" };
	}
}
