/*
 * Shows the customs list from CustomsDatabase behind a single day-long unlock stored under
 * PhongTucVietNam. checkAccess runs from onCreate: a list that is already unlocked loads at once,
 * 40 ruby buy the unlock, and a smaller balance starts a rewarded ad whose onAdLoaded callback
 * loads the list. onResult closes the screen for every ad outcome except code 3 after a granted
 * reward. Rows follow the same $ / # / entry / empty layout as the handbook list and open
 * ContentDetailActivity with ActivityID 8.
 */
package vn.galsario.expansion.advance;

import app.util.ContentTracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.rewards.DialogResultListener;
import app.rewards.RewardDialog;
import app.rewards.AppUtils;
import app.rewards.RubyStore;

import callback.ActivityCallback;

import java.util.List;
import java.util.Vector;

import app.database.CustomsDatabase;

import vn.galsario.lichvannien.ContentDetailActivity;

import model.CustomEntry;

import adapter.ContentListAdapter;

import ads.AdData;

import vn.galsario.lichvannien.R;

public class MannersActivity extends Activity implements DialogResultListener,ActivityCallback
{
	private Context appContext;

	//Views
	private ListView listView;
	private RelativeLayout loadingLayout;
	private TextView adMessageView;

	//dinh nghia mang luu cac thong tin danh muc
	private String[] items = null;
	private ContentListAdapter listAdapter;
	private int[] itemContentIds = null;

	//Ads
	private RewardDialog adHelper;
	private String rewardedAdId;
	/**
	 * Cleared before each ad and set by onAdLoaded; onResult keeps the screen open on code 3 only
	 * if it is set.
	 */
	private boolean rewardGranted;

	/**
	 * Only the ruby branch records the unlock time under PhongTucVietNam.
	 */
	private void checkAccess()
	{
		if (AppUtils.isWithinDay(appContext, "PhongTucVietNam"))
			loadContent();
		else
		{
			int ruby = RubyStore.getRuby(appContext);
			if (ruby < 40) {
				loadingLayout.setVisibility(View.VISIBLE);
				rewardGranted = false;
				adHelper = new RewardDialog();
				adHelper.setup(this, rewardedAdId, this, this, adMessageView);
				adHelper.show();
			}
			else
			{
				RubyStore.subtractRuby(appContext, 40);
				AppUtils.putPrefTimestamp(appContext, "PhongTucVietNam");
				Toast.makeText(appContext, "Đã thanh toán thành công 40 Ruby.", Toast.LENGTH_SHORT).show();
				loadContent();
			}
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	//nap danh muc vao danh sach
	private void loadContent()
	{
		// Tracked on every load, whichever way access was granted.
		ContentTracker.trackSelection(this, "PhongTuc");
		// The arrays are built once per instance; a later call reuses them and only rebuilds the
		// adapter and click listener. Grouping compares category_desc trimmed and ignoring case,
		// so consecutive entries of one category share a single # heading, and a category that
		// reappears after another gets a second heading.
		if(items == null)
		{
			CustomsDatabase.init(appContext);
			List<CustomEntry> categories = CustomsDatabase.getCategories();

			Vector<String> itemVector = new Vector<String>();
			Vector<Integer> entryIds = new Vector<Integer>();
			String lastSection = "";

			for(int i = 0; i < categories.size(); i++)
			{
				CustomEntry entry = categories.get(i);

				if(itemVector.size() == 0)
				{
					itemVector.add("$" + "PHONG TỤC VN");
					entryIds.add(-1);
				}
				if(!lastSection.equalsIgnoreCase(entry.category_desc.trim()))
				{
					itemVector.add("#" + entry.category_desc);
					entryIds.add(-1);
					lastSection = entry.category_desc.trim();
				}
				itemVector.add(entry.custom_desc);
				entryIds.add(entry.id);
			}
			itemVector.add("");
			entryIds.add(-1);
			items = new String[itemVector.size()];
			itemContentIds = new int[items.length];

			for(int i = 0; i < items.length; i++)
			{
				items[i] = itemVector.elementAt(i);
				itemContentIds[i] = entryIds.elementAt(i);
			}
		}

		listAdapter = new ContentListAdapter(items, this, null);
		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView,
					View view, int position, long id)
			{
				// Skips the $ title, the # headings and the trailing empty row; entry rows pass
				// their CustomsDatabase id.
				if(items[position].length() <= 0 || items[position].startsWith("#") || items[position].startsWith("$"))
					return;

				Intent intt = new Intent(MannersActivity.this, ContentDetailActivity.class);
				intt.putExtra("ActivityID", 8);
				intt.putExtra("ContentID", itemContentIds[position]);
				startActivity(intt);
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content_list);

		appContext = getApplicationContext();
		rewardedAdId = getIntent().getStringExtra("rewarded_interstitial_ad_id");
		listView = (ListView) findViewById(R.id.list_view);
//		set up loading
		loadingLayout = (RelativeLayout) findViewById(R.id.ad_loading_layout);
		adMessageView = (TextView) findViewById(R.id.ad_message);
		// Hidden until checkAccess decides that an ad is needed.
		loadingLayout.setVisibility(View.GONE);

		items = null;
		itemContentIds = null;

		// Needs appContext, listView and the loading views set above.
		checkAccess();
	}

	protected void onDestroy()
	{
		super.onDestroy();
		items = null;
		itemContentIds = null;
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}

	/**
	 * Code 1 and unknown codes close the screen, and code 5 does so after an unavailable toast.
	 * Code 3 closes with a toast only when no reward was granted; otherwise the list already
	 * loaded stays open.
	 */
	@Override
	public void onResult(int resultCode, String msg)
	{
		loadingLayout.setVisibility(View.GONE);
		switch(resultCode)
		{
			case 5:
				AppUtils.showToast(appContext, R.string.kit_ad_unavailable);
				finish();
				return;

			case 3:
				if (!rewardGranted) {
					AppUtils.showToast(appContext, R.string.kit_ad_unavailable);
					finish();
				}
				return;

			case 1:
				finish();
				return;

			default:
				AppUtils.showToast(appContext, R.string.kit_ad_failed);
				finish();
				return;
		}
	}

	@Override
	public void onAdLoaded(AdData ad)
	{
		loadingLayout.setVisibility(View.GONE);
		rewardGranted = true;
		loadContent();
	}

	/**
	 * super finishes the activity first, and a pending reward dialog is cancelled after it.
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		if (adHelper != null)
			adHelper.cancel();
	}
}
