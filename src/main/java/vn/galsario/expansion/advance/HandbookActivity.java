/*
 * Lists nine handbook categories and opens one only if it was unlocked within the last day,
 * checked by AppUtils.isWithinDay on a key made of the class name and the category index. A locked
 * category costs 15 ruby if the balance allows; otherwise a RewardDialog is shown. The category
 * then opens in its onAdLoaded callback, and onResult handles the other outcomes. selectedIndex
 * carries the chosen index from the click to those callbacks, and labels of unlocked categories
 * are hidden on create and on each resume.
 */
package vn.galsario.expansion.advance;

import app.util.ContentTracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.rewards.DialogResultListener;
import app.rewards.RewardDialog;
import app.rewards.AppUtils;
import app.rewards.RubyStore;

import callback.ActivityCallback;

import ads.AdData;

import app.calendar.AppState;

import vn.galsario.lichvannien.R;

public class HandbookActivity extends Activity implements DialogResultListener,ActivityCallback
{

	private Context appContext;

	//layouts
	private LinearLayout[] categoryLayouts = new LinearLayout[9];
	/**
	 * Parallel to categoryLayouts: index i in both arrays belongs to layouti and texti, and the
	 * same index forms the unlock key.
	 */
	private TextView[] categoryLabels = new TextView[9];
	private ScrollView contentScroll;
	private RelativeLayout loadingLayout;
	private TextView adMessageView;

	private RewardDialog adHelper;

	/**
	 * Stays 0 until a category is clicked; a view id that matches no case leaves the previous
	 * value in place.
	 */
	private int selectedIndex;
	private String rewardedAdId;
	/**
	 * Set only by onAdLoaded; onResult reads it to decide whether a closed ad earned nothing.
	 */
	private boolean rewardGranted = false;

	/**
	 * The highlight set here is cleared again in onResume. The list screen receives ActivityID 7
	 * and the category index as ContentID.
	 */
	private void openContent(int position){
		categoryLayouts[position].setBackgroundResource(R.drawable.handbook_selected);
		Intent intt = new Intent(this, HandbookContentListActivity.class);
		intt.putExtra("ActivityID", 7);
		intt.putExtra("ContentID", position);
		startActivity(intt);
	}
	/**
	 * Hides only the label, not the whole layout, of each category whose key is still within a
	 * day, e.g. HandbookActivity_3 after category 3 was paid for.
	 */
	private void hideUnlockedCategories()
	{
		for(int i = 0; i < categoryLabels.length; i++)
		{
			String id = HandbookActivity.class.getSimpleName() + "_" + i;
			if(AppUtils.isWithinDay(appContext, id))
			{
				TextView tv = categoryLabels[i];
				if(tv != null)
					tv.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Takes the clicked category view and maps its id to an index 0..8.
	 */
	public void openHandbook(View view)
	{

		switch(view.getId())
		{
			case R.id.layout0:
				selectedIndex = 0;
				break;
			case R.id.layout1:
				selectedIndex = 1;
				break;
			case R.id.layout2:
				selectedIndex = 2;
				break;
			case R.id.layout3:
				selectedIndex = 3;
				break;
			case R.id.layout4:
				selectedIndex = 4;
				break;
			case R.id.layout5:
				selectedIndex = 5;
				break;
			case R.id.layout6:
				selectedIndex = 6;
				break;
			case R.id.layout7:
				selectedIndex = 7;
				break;
			case R.id.layout8:
				selectedIndex = 8;
				break;
			default:
				break;
				
		}

		if (selectedIndex < 0 || selectedIndex >= categoryLayouts.length)
			return;

		int ruby = RubyStore.getRuby(appContext);
		String code = HandbookActivity.class.getSimpleName() + "_" + selectedIndex;
		// There are three outcomes. An unlocked category opens directly; a balance under 15 ruby
		// hides the list and starts a rewarded ad; otherwise 15 ruby are taken and the unlock time
		// is stored before opening, so later clicks within a day skip payment. Only the ruby
		// branch stores that time.
		if (AppUtils.isWithinDay(appContext, code))
			openContent(selectedIndex);
		else if (ruby < 15) {
			contentScroll.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			rewardGranted = false;
			// A new dialog is made for each attempt; onBackPressed cancels the latest one.
			adHelper = new RewardDialog();
			adHelper.setup(this, rewardedAdId, this, this, adMessageView);
			adHelper.show();
		}
		else
		{
			RubyStore.subtractRuby(appContext, 15);
			AppUtils.putPrefTimestamp(appContext, code);
			Toast.makeText(appContext, "Đã thanh toán thành công 15 Ruby.", Toast.LENGTH_SHORT).show();
			openContent(selectedIndex);
		}
	}

	/**
	 * Restores the list in every case. Code 5 and unknown codes show their toasts; code 3 shows a
	 * toast only when no reward was granted and then falls through to code 1, which returns
	 * silently.
	 */
	@Override
	public void onResult(int resultCode, String resultText)
	{
		contentScroll.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		switch(resultCode)
		{
			case 5:
				AppUtils.showToast(appContext, R.string.kit_ad_unavailable);
				return;
			case 3:
				if (!rewardGranted) {
					AppUtils.showToast(appContext, R.string.kit_ad_not_rewarded);
				}
			case 1:
				return;

			default:
				AppUtils.showToast(appContext, R.string.kit_ad_error);
				return;
		}
	}
	/**
	 * Opens the category chosen before the ad through selectedIndex, and marks the reward so a
	 * later code 3 shows no toast.
	 */
	@Override
	public void onAdLoaded(AdData ad)
	{
		contentScroll.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		rewardGranted = true;
		openContent(selectedIndex);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_handbook);
		appContext = getApplicationContext();
		rewardedAdId = getIntent().getStringExtra("rewarded_interstitial_ad_id");

		categoryLayouts[0] = (LinearLayout) findViewById(R.id.layout0);
		categoryLayouts[1] = (LinearLayout) findViewById(R.id.layout1);
		categoryLayouts[2] = (LinearLayout) findViewById(R.id.layout2);
		categoryLayouts[3] = (LinearLayout) findViewById(R.id.layout3);
		categoryLayouts[4] = (LinearLayout) findViewById(R.id.layout4);
		categoryLayouts[5] = (LinearLayout) findViewById(R.id.layout5);
		categoryLayouts[6] = (LinearLayout) findViewById(R.id.layout6);
		categoryLayouts[7] = (LinearLayout) findViewById(R.id.layout7);
		categoryLayouts[8] = (LinearLayout) findViewById(R.id.layout8);

		categoryLabels[0] = (TextView) findViewById(R.id.text0);
		categoryLabels[1] = (TextView) findViewById(R.id.text1);
		categoryLabels[2] = (TextView) findViewById(R.id.text2);
		categoryLabels[3] = (TextView) findViewById(R.id.text3);
		categoryLabels[4] = (TextView) findViewById(R.id.text4);
		categoryLabels[5] = (TextView) findViewById(R.id.text5);
		categoryLabels[6] = (TextView) findViewById(R.id.text6);
		categoryLabels[7] = (TextView) findViewById(R.id.text7);
		categoryLabels[8] = (TextView) findViewById(R.id.text8);

		contentScroll = (ScrollView) findViewById(R.id.content_scroll);
		loadingLayout = (RelativeLayout) findViewById(R.id.ad_loading_layout);
		adMessageView = (TextView) findViewById(R.id.ad_message);

		loadingLayout.setVisibility(View.GONE);

		hideUnlockedCategories();

		int stateCode = AppState.stateCode;
		if (stateCode != 2 && stateCode == 1) {
			int stateFlag = AppState.stateFlag;
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		ContentTracker.trackSelection(this, "Handbook");
	}
	/**
	 * Clears every highlight left by openContent when returning from a list, then rechecks which
	 * labels to hide, since unlocks may have been added or expired.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		for(int i = 0; i < categoryLayouts.length; i++)
			categoryLayouts[i].setBackgroundDrawable(null);
		hideUnlockedCategories();
	}


	@Override
	protected void onPause()
	{
		super.onPause();
	}

	/**
	 * super finishes the activity first, and any pending reward dialog is cancelled after it.
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		if (adHelper != null)
			adHelper.cancel();
	}
}
