/*
 * Lets the user pick a birth day and month on two fade-animated text switchers and, on confirm,
 * opens KetQuaBoiCungActivity with that date. The arrow buttons step the shared day and month
 * fields through adjustDate, then updateTexts redraws both switchers from those fields. Confirming
 * goes through requestResult. It charges 10 Ruby when the balance allows, gives a free result
 * while the free count or AppUtils.isWithinDay allows, and otherwise starts a RewardDialog. That
 * dialog reports back through onAdLoaded, which opens the result for the stored pending date, and
 * onResult, which restores the button and shows a toast for close or failure codes.
 */
package vn.talrolor.boitonghop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.fragment.app.FragmentActivity;

import ads.AdData;

import callback.ActivityCallback;

import vn.galsario.lichvannien.R;

import app.rewards.AdCloseReason;
import app.rewards.AppUtils;
import app.rewards.DialogResultListener;
import app.rewards.RewardDialog;
import app.rewards.RubyStore;

import java.util.Calendar;

public class BoiCungActivity extends FragmentActivity implements ViewSwitcher.ViewFactory, DialogResultListener, ActivityCallback {

	private TextSwitcher daySwitcher;
	private TextSwitcher monthSwitcher;

	/**
	 * initViews reads today's day and month from it; after that the arrow buttons only roll it,
	 * while the display is driven by the day and month fields.
	 */
	private Calendar calendar;

	/**
	 * 0-based, as Calendar.MONTH gives it; the confirm button adds 1 before it leaves this screen.
	 */
	int month;
	/**
	 * adjustDate keeps it between 1 and the month's length, with February allowed 29.
	 */
	int day;
	
	private Button actionButton;

	/**
	 * True only while onDateConfirmed runs inside the confirm click.
	 */
	private boolean busy = false;

	private Context appContext;
	private RewardDialog adHelper;
	private String adId;
	private int pendingDay;
	private int pendingMonth;
	/**
	 * Counts free results given since the last payment or reward. Starting at 99 means the first
	 * request needs Ruby, an ad or an isWithinDay match. After a reset to 0, the values 0, 1 and 2
	 * each pass the < 3 test, so three free results follow.
	 */
	private int adAttempts = 99;
	/**
	 * Set by onAdLoaded and cleared before each ad, so onResult can tell a closed ad that paid out
	 * from one that did not.
	 */
	private boolean rewarded = false;
	private RelativeLayout loadingLayout;
	private TextView statusText;

	private void requestResult(int day, int month) {
		// A balance of 9 goes to the free-or-ad branch; 10 or more takes the paying branch.
		if (RubyStore.getRuby(appContext) < 10) {
			boolean isAdAvail = AppUtils.isWithinDay(appContext,
					"BoiCung_Ad");

			// Example: adAttempts 2 with no recent payment still gives a free result and becomes
			// 3, so the next request shows an ad.
			if (adAttempts < 3 || isAdAvail) {
				adAttempts++;
				goToResult(day, month, 3);
			} else {
				actionButton.setVisibility(View.INVISIBLE);
				loadingLayout.setVisibility(View.VISIBLE);

				// The chosen date is kept here because the result is opened later from onAdLoaded,
				// not from this call.
				pendingDay = day;
				pendingMonth = month;
				rewarded = false;

				adHelper = new RewardDialog();
				// The activity is passed as both listener and callback, so the dialog's outcome
				// comes back through onResult and onAdLoaded.
				adHelper.setup(this, adId, this, this, statusText);
				adHelper.show();
			}

		} else {
			// Paying resets the free count and stores the timestamp that isWithinDay later checks
			// under the same key.
			adAttempts = 0;

			RubyStore.subtractRuby(appContext, 10);
			AppUtils.putPrefTimestamp(appContext, "BoiCung_Ad");
			Toast.makeText(appContext, "Đã thanh toán thành công 10 Ruby.",
					Toast.LENGTH_SHORT).show();
			goToResult(day, month, 4);
		}
	}

	/**
	 * Undoes the loading state set while an ad loads, then starts the result screen. whatScreen 2
	 * selects the zodiac layout there, and ngay/thang carry the 1-based date.
	 */
	private void goToResult(int day, int month, int pointEarned) {

		loadingLayout.setVisibility(View.GONE);
		actionButton.setVisibility(View.VISIBLE);

		Intent intent = new Intent(BoiCungActivity.this,
				KetQuaBoiCungActivity.class);
		intent.putExtra("whatScreen", 2);
		intent.putExtra("ngay", day);
		intent.putExtra("thang", month);
		startActivity(intent);
	}

	/**
	 * Maps a 0-based month to its label; any value outside 0..11 returns null.
	 */
	private CharSequence getMonthName(int month) {
		switch (month) {
		case 0:
			lastMonthIndex = month;
			return "Tháng 1";
		case 1:
			return "Tháng 2";
		case 2:
			return "Tháng 3";
		case 3:
			return "Tháng 4";
		case 4:
			return "Tháng 5";
		case 5:
			return "Tháng 6";
		case 6:
			return "Tháng 7";
		case 7:
			return "Tháng 8";
		case 8:
			return "Tháng 9";
		case 9:
			return "Tháng 10";
		case 10:
			return "Tháng 11";
		case 11:
			lastMonthIndex = month;
			return "Tháng 12";
		}
		return null;
	}

	int lastMonthIndex;

	/**
	 * monthStep true means a month step: month wraps 11 -> 0 or 0 -> 11, and the day is clamped to
	 * that month's length. monthStep false means a day step: the day wraps within the current month
	 * and the month never changes. February allows 29 so leap-day birthdays can be picked.
	 * Example: 31 with month 0 stepped forward becomes 29 with month 1. 31 with month 0 stepped
	 * forward by day becomes 1 with month 0.
	 */
	private void adjustDate(boolean monthStep, boolean forward) {
		// Adjust maxDay
		int maxDay;
		if (monthStep) {
			if (forward) {
				month = (month < 11) ? month + 1 : 0;
			} else {
				month = (month > 0) ? month - 1 : 11;
			}
		}

		switch (month) {
		case 0:
		case 2:
		case 4:
		case 6:
		case 7:
		case 9:
		case 11:
			maxDay = 31;
			break;
		case 1:
			maxDay = 29;
			break;
		default:
			maxDay = 30;
		}

		if (monthStep) {
			if (day > maxDay) {
				day = maxDay;
			}
		} else {
			if (forward) {
				day = (day < maxDay) ? day + 1 : 1;
			} else {
				day = (day > 1) ? day - 1 : maxDay;
			}
		}

	}

	void initViews() {
		// setFactory has to run before any setText, because it builds, through makeView, the two
		// TextViews each switcher alternates between.
		daySwitcher = (TextSwitcher) findViewById(R.id.daySwitcher);
		daySwitcher.setFactory(this);
		monthSwitcher = (TextSwitcher) findViewById(R.id.monthSwitcher);
		monthSwitcher.setFactory(this);

		Animation inAnimation = AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in);
		Animation outAnimation = AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out);

		daySwitcher.setInAnimation(inAnimation);
		daySwitcher.setOutAnimation(outAnimation);
		monthSwitcher.setInAnimation(inAnimation);
		monthSwitcher.setOutAnimation(outAnimation);

		calendar = Calendar.getInstance();

		Button dayNextButton = findViewById(R.id.dayNextButton);
		Button dayPrevButton = findViewById(R.id.dayPrevButton);
		Button monthNextButton = findViewById(R.id.monthNextButton);
		Button monthPrevButton = findViewById(R.id.monthPrevButton);

		dayNextButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				calendar.roll(Calendar.DAY_OF_YEAR, 1);
				adjustDate(false, true);
				refreshDate();
			}
		});

		dayPrevButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				calendar.roll(Calendar.DAY_OF_YEAR, -1);
				adjustDate(false, false);
				refreshDate();

			}

		});

		monthNextButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				calendar.roll(Calendar.MONTH, 1);
				adjustDate(true, true);
				refreshDate();
			}
		});

		monthPrevButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				calendar.roll(Calendar.MONTH, -1);
				adjustDate(true, false);
				refreshDate();
			}
		});

		// Seeds the fields with today's date, so the picker opens on the current day.
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		refreshDate();
	}
 	 
	public void onDateConfirmed(int day, int month) {
		requestResult(day, month);

	}

	public void refreshDate() {
		updateTexts();
	}

	public void updateTexts() {
		daySwitcher.setText(String.valueOf(day));
		monthSwitcher.setText(getMonthName(month));
	}

	public void openBoiCung(View v) {

	}

	@Override
	public View makeView() {
		TextView t = new TextView(this);
		t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		t.setTextSize(25);
		return t;
	}

	@Override
	public void onBackPressed() {
		// Cancels any ad dialog that requestResult started before the screen closes.
		if (this.adHelper != null)
			adHelper.cancel();

		super.onBackPressed();
	}

	/** Called when the activity is first created. */
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boi_cung);

		appContext = this.getApplicationContext();

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// adId stays null if the launching intent lacks this extra.
			adId = extras.getString("rewarded_interstitial_ad_id");
		}

		adAttempts = 99;

		actionButton = (Button) findViewById(R.id.confirmButton);
		loadingLayout = (RelativeLayout) findViewById(R.id.loadingLayout);
		statusText = (TextView) findViewById(R.id.loadingText);

		loadingLayout.setVisibility(View.GONE);

		initViews();
		
		actionButton.setOnClickListener(new OnClickListener() {
 
			@Override
			public void onClick(View v) {
				if (busy)
					return;

				busy = true;
				onDateConfirmed(day,
						month + 1); // Calendar of
									// Android start
									// from 0
				busy = false;
			}
		});

	}
	
	// use for cache
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Clears the static result list held by KetQuaBoiCungActivity when this screen is
		// destroyed.
		if (KetQuaBoiCungActivity.cachedResults != null) {
			KetQuaBoiCungActivity.cachedResults.clear();
			KetQuaBoiCungActivity.cachedResults = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	// result codes reported by RewardDialog
	@Override
	public void onResult(int resultCode, String message) {
		loadingLayout.setVisibility(View.GONE);
		actionButton.setVisibility(View.VISIBLE);

		// Code 3 warns only when no reward was received, since onAdLoaded has already opened the
		// result otherwise. Code 1 shows no message. Code 5 and all other codes show a message.
		if (resultCode == 3) {
			if (!rewarded) {
				AppUtils.showToast(appContext,
						AdCloseReason.NOT_REWARDED);
			}
		} else if (resultCode == 5) {
			AppUtils.showToast(appContext,
					AdCloseReason.STOPPED);
		} else if (resultCode != 1) {
			AppUtils.showToast(appContext,
					AdCloseReason.FAILED);
		}
	}

	@Override
	public void onAdLoaded(AdData adItem) {
		// Set first so that a later code 3 from onResult does not warn about a missing reward.
		rewarded = true;

		loadingLayout.setVisibility(View.GONE);
		actionButton.setVisibility(View.VISIBLE);

		adAttempts = 0;

		goToResult(pendingDay, pendingMonth, 5);

	}

}
