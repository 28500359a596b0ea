/*
 * Collects the inputs for the house-building age reading and opens YearToBuildContent with them.
 * The input form stays hidden until the reward dialog set up in onCreate reports a loaded ad
 * through onAdLoaded. Failures arrive in onResult, which closes the screen. Once the form shows,
 * spinners offer birth years 1930 to 2005 and build years 2020 to 2030, and two image buttons
 * toggle the gender flag. doXemTuoiXayNha turns the spinner positions back into years, saves the
 * birth year for the next visit, and passes all three values as intent extras.
 */
package vn.galsario.expansion.checkdate;

import app.util.ContentTracker;
import app.util.LunarCalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.rewards.AppUtils;
import app.rewards.DialogResultListener;
import app.rewards.RewardDialog;

import app.calendar.AppHelper;

import callback.ActivityCallback;

import ads.AdData;

import vn.galsario.lichvannien.R;
import vn.galsario.lichvannien.adsprocessor.AdsManager;

import java.util.ArrayList;
import java.util.Calendar;

public class YearToBuildHome extends Activity implements View.OnClickListener,DialogResultListener, ActivityCallback{
	private LinearLayout formLayout;
	private Context context;
	// Khoi tao cac bien lien quan toi Ads
	private RelativeLayout adLayout;
	private TextView adLabel;
	private RewardDialog rewardDialog;
	/**
	 * Set in onAdLoaded; onResult reads it so a code 3 arriving after the form appeared does not
	 * close the screen.
	 */
	private boolean adLoaded = false;	
	private Spinner birthYearSpinner, buildYearSpinner;
	private ImageView maleButton, femaleButton;
	/**
	 * Defaults to male until a gender button is tapped; sent as the is_male extra.
	 */
	private boolean isMale = true;
	
	@Override
	public void onClick(View v) {
		// Only the two gender buttons are registered with this listener, in showForm.
		switch (v.getId()) {
		case R.id.xoaydat_age_month_male:
			isMale = true;
			updateGenderButtons();
			break;
		case R.id.xoaydat_age_month_female:
			isMale = false;
			updateGenderButtons();
			break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capchong);
		context = getApplicationContext();
		formLayout = (LinearLayout) findViewById(R.id.formLayout);
		// Kept hidden until onAdLoaded calls showForm.
		formLayout.setVisibility(View.GONE);
		adLayout = (RelativeLayout) findViewById(R.id.adLayout);
		adLabel = (TextView) findViewById(R.id.ad_label);
		
		// Tao moi doi tuong quan ly viec hien thi va phan thuong
		rewardDialog = new RewardDialog();
		// Khoi tao cho quan ly Ads voi Ads ID
		String adId = AdsManager.getAdIdSlot12();
		// The activity is passed three times; it implements both listener interfaces, whose
		// onResult and onAdLoaded methods receive the dialog's outcomes.
		rewardDialog.setup(this, adId, this, this, adLabel);
		// Hien thi Ads
		rewardDialog.show();
	}	
	@Override
	public void onStart(){
		super.onStart();
		ContentTracker.trackSelection(this, "XemTuoiXayNha");
	}		
	@Override
	public void onResult(int code, String message) {
		adLayout.setVisibility(RelativeLayout.GONE);
		// The ad area is hidden for every code; code 3 ends the screen only before an ad loaded,
		// and every other code ends it with a toast.
		switch (code) {
		case 3:
			if(!adLoaded) {
				AppUtils.showToast(context, R.string.ads_error);
				finish();
			}
			break;
		case 5:
			AppUtils.showToast(context, R.string.msg_feature_unavailable);
			finish();
			break;
		default:
			AppUtils.showToast(context, R.string.reward_error);
			finish();
			break;
		}
	}
	@Override
	public void onAdLoaded(AdData adData) {
		adLayout.setVisibility(RelativeLayout.GONE);
		adLoaded = true;
		showForm();
	}
	@Override
	public void onBackPressed() {
		// Xu ly khi an nut back
		super.onBackPressed();
		// Cancels the dialog after the default back handling, in case it is still pending.
		if(rewardDialog!=null){
			rewardDialog.cancel();
		}
	}	
	
	/**
	 * Fills the spinner with labels for each year from fromYear to toYear and selects defYear. For
	 * example, a range of 1930 to 2005 with default 1975 selects index 45. A default outside the
	 * range leaves index 0.
	 */
	private void populateSpinner(Spinner spinner, int fromYear, int toYear, int defYear) {
		int defIndex = 0;
		ArrayList<String> yearList = new ArrayList<String>();
		for (int iYear = fromYear; iYear <= toYear; iYear++){
			String[] canChi = LunarCalendar.getYearCanChi(6, 7, iYear);
			yearList.add(iYear + "  ("+canChi[0] + " " + canChi[1]+")");
			if (iYear == defYear)
				defIndex = iYear - fromYear;
		}
		String[] yearArray = new String[yearList.size()];
		for (int i = 0; i < yearArray.length; i++)
			yearArray[i] = yearList.get(i);
		spinner.setAdapter(new ArrayAdapter<String>(this,R.layout.spinner_layout,yearArray));
		spinner.setSelection(defIndex);
	}
	
	private void showForm(){
		formLayout.setVisibility(View.VISIBLE);
		this.birthYearSpinner = (Spinner) findViewById(R.id.MainSpinner);
		this.buildYearSpinner = (Spinner) findViewById(R.id.SubSpinner);
		this.maleButton = (ImageView)this.findViewById(R.id.xoaydat_age_month_male);
		this.femaleButton = (ImageView)this.findViewById(R.id.xoaydat_age_month_female);
		this.maleButton.setOnClickListener(this);
		this.femaleButton.setOnClickListener(this);
		
		Calendar cal = Calendar.getInstance();
		int currentYear = cal.get(Calendar.YEAR);
		int preSelected = AppHelper.getIntPref(context, "xemtuoixn_tuoiam", 0);
		// A stored value outside the spinner range, including the initial 0, falls back to fifty
		// years before the current year.
		if (preSelected < 1930 || preSelected > 2005) preSelected = currentYear - 50;
		
		// Khoi tao danh sach nam sinh va nam xay nha
		populateSpinner(birthYearSpinner, 1930, 2005, preSelected);
		// If the current year is past 2030, no entry matches and 2020 is selected.
		populateSpinner(buildYearSpinner, 2020, 2030, currentYear);
	}

	public void doXemTuoiXayNha(View v)
	{	
		int index = birthYearSpinner.getSelectedItemPosition();
		// Relies on the birth spinner starting at 1930 with one entry per year, as populateSpinner
		// builds it.
		int birthYear = 1930 + index;
		AppHelper.setIntPref(context, "xemtuoixn_tuoiam", birthYear);
		
		index = buildYearSpinner.getSelectedItemPosition();
		// Likewise relies on the build spinner starting at 2020.
		int buildYear = 2020 + index;
		
		Intent intent = new Intent(this, YearToBuildContent.class);
		intent.putExtra("year_of_birth", birthYear);
		intent.putExtra("year_of_build", buildYear);
		intent.putExtra("is_male", isMale);
		startActivity(intent);		
		
	}
	/**
	 * Shows the checked image on the selected gender and the unchecked image on the other.
	 */
	private void updateGenderButtons(){
		if (isMale){
			this.maleButton.setImageResource(R.drawable.checked);
			this.femaleButton.setImageResource(R.drawable.unchecked);
		} else {
			this.maleButton.setImageResource(R.drawable.unchecked);
			this.femaleButton.setImageResource(R.drawable.checked);
		}
	}	
	
}
