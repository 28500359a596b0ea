/*
 * Shows a list of apps offered for install with Ruby rewards, using a server list cached in
 * preferences, and tracks which offered packages the user has tapped. onCreateView calls
 * loadInstallations, which either posts for a fresh list (fetchInstallations) or reuses the cached
 * JSON; both paths end in parseInstallations, which fills the static installItems list and posts
 * message 4 so showInstallList binds the adapter and starts icon downloads. Taps go through
 * onItemClick to one of two form-encoded HttpRequestTask calls whose replies come back in
 * onDownloaded, keyed by request id, where Ruby is credited and the item is removed. The static
 * loadState decides whether the next load must refetch: -1 is unset, 0 means loaded, and 1 forces
 * a fetch.
 */
package app.install;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.calendar.AppHelper;
import app.calendar.AppState;
import app.calendar.EncodedStrings;
import app.list.ItemAdapter;
import app.info.AppInfo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;
import app.promo.DownloadListener;
import app.promo.HttpRequestTask;
import app.rewards.RubyStore;
import app.util.SwapDecoder;
import vn.galsario.lichvannien.R;

/**
 * Registered as click listener on the adapter and as DownloadListener for every HttpRequestTask it
 * starts, so replies for ids 2, 3 and 4 all return here.
 */
public class InstallFragment extends Fragment
		implements ItemAdapter.ListClickListener, DownloadListener
{

	/**
	 * Cleared by loadInstallations so the first showInstallList after a reload builds a new
	 * adapter on the current ListView instead of just notifying the old one.
	 */
	private boolean adapterCreated = false;

	private TextView statusText;
	private View rootView;
	private ListView listView;

	/**
	 * Encoded JSON key names; each is passed through keyResolver.decode before any lookup, and the
	 * raw bytes are never used as text.
	 */
	private static final byte[] listKey = new byte[] {
			(byte)0x6C, (byte)0x69, (byte)0x74, (byte)0x74, (byte)0x61, (byte)0x6E,
			(byte)0x69, (byte)0x61, (byte)0x73, (byte)0x6E, (byte)0x6F, (byte)0x6C };

	private static final byte[] linkKey = new byte[] {
			(byte)0x61, (byte)0x6F, (byte)0x69, (byte)0x74, (byte)0x61, (byte)0x5F,
			(byte)0x6C, (byte)0x69, (byte)0x74, (byte)0x73, (byte)0x6E, (byte)0x6E,
			(byte)0x6C, (byte)0x69, (byte)0x64 };
	private static final byte[] nameKey     = new byte[] { (byte)0x6E, (byte)0x61, (byte)0x6D, (byte)0x65 };
	private static final byte[] iconKey     = new byte[] { (byte)0x6C, (byte)0x5F, (byte)0x73, (byte)0x74, (byte)0x61, (byte)0x69, (byte)0x6C, (byte)0x6E, (byte)0x75, (byte)0x72, (byte)0x6C };
	private static final byte[] iconUrlKey  = new byte[] { (byte)0x5F, (byte)0x72, (byte)0x6F, (byte)0x6E, (byte)0x69, (byte)0x75, (byte)0x63, (byte)0x6C };
	private static final byte[] dateKey     = new byte[] { (byte)0x72, (byte)0x75, (byte)0x6E, (byte)0x6E, (byte)0x65, (byte)0x62, (byte)0x5F, (byte)0x61, (byte)0x72, (byte)0x6C };
	private static final byte[] rubyKey     = new byte[] { (byte)0x6F, (byte)0x72, (byte)0x5F, (byte)0x69, (byte)0x74, (byte)0x62, (byte)0x61, (byte)0x6E, (byte)0x64, (byte)0x64, (byte)0x75, (byte)0x69, (byte)0x79 };
	private static final byte[] webKey      = new byte[] { (byte)0x69, (byte)0x73, (byte)0x5F, (byte)0x77, (byte)0x65, (byte)0x62 };

	/**
	 * Static, so the parsed list outlives the fragment view; loadInstallations can redisplay it
	 * without parsing when the cached JSON length is unchanged and the list is not empty.
	 */
	private static ArrayList<AppInfo> installItems = new ArrayList<>();
	private ItemAdapter installAdapter;


	/**
	 * Shared refresh flag: any value above 0 makes the next loadInstallations fetch from the
	 * server, parseInstallations resets it to 0, and checkDailyRubyEarn sets it once per day.
	 */
	private static int loadState = -1;
	/**
	 * Last parsed response, compared only by length against the stored cache to decide whether to
	 * parse again.
	 */
	private static String cachedJson = "";

	private SwapDecoder keyResolver = new SwapDecoder();

	/**
	 * Built without an explicit Looper, so messages run on the looper of the thread that
	 * constructs the fragment; the background icon thread and network callbacks rely on this to
	 * touch views.
	 */
	private Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			int what = msg.what;
			// Ids 1 (icon downloaded), 2 (countdown half-way) and 3 (item marked rewarded) only
			// need the adapter to redraw; it may still be null if no list has been shown yet.
			if (what == 1 || what == 2 || what == 3)
			{
				if(installAdapter!=null)
				{
					installAdapter.notifyDataSetChanged();
				}
			}
			else if (what == 4)
			{
				// Id 4 is posted by parseInstallations once installItems has been refilled.
				showInstallList();
			}
		}
	};

	//lvn_clicked_package_names
	private boolean isPackageClicked(String pkgName){
		Activity activity = getActivity();
		Context context = activity.getApplicationContext();
		String value = AppHelper.getStringPrefOrEmpty(context, "lvn_clicked_package_names");

		// The stored value is a list of package names, each followed by ";", so searching for
		// "name;" tests membership; for "a;b;" the name "b" matches and "c" does not.
		if(value!=null && value.indexOf(pkgName+";")>=0){
			return true;
		}
		return false;
	}

	private void showPromoView()
	{
		// The frame is only ever made visible here; when AppState.showPromo is false it keeps
		// whatever visibility the layout gives it.
		RelativeLayout ad_frame = (RelativeLayout) rootView.findViewById(R.id.ad_frame);
		if(ad_frame!=null){
			if(AppState.showPromo){
				ad_frame.setVisibility(View.VISIBLE);
			}
		}
	}

	private void removeClickedPackage(String pkgName){
		Activity activity = getActivity();
		Context context = activity.getApplicationContext();

		String value = AppHelper.getStringPrefOrEmpty(context, "lvn_clicked_package_names");
		// Removes exactly one "name;" entry from the semicolon-terminated list, so "a;b;" becomes
		// "a;" for "b"; a name that is absent leaves the value unchanged.
		value = value.replace(pkgName+";","");
		AppHelper.setStringPref(context, "lvn_clicked_package_names", value);
	}
	private void startIconLoading()
	{

		// Icons download off the main thread; each finished file replaces the item's icon URL with
		// the local path, and the list is redrawn through message 1.
		Thread athread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{

				Activity activity = getActivity();
				Context context = activity.getApplicationContext();

				try
				{

					// Iterates the shared static list directly; any exception ends the loop, so
					// the remaining items keep their remote URLs.
					for(AppInfo item: installItems){
						String url = item.getIconUrl();
						String fpath = AppHelper.downloadImage(context, url, "icons");
						item.setIconUrl(fpath);

						// The 200 ms pause spaces out downloads and redraws, one message per icon.
						Thread.sleep(200);
						Message msg = new Message();
						msg.what = 1;
						messageHandler.sendMessage(msg);
					}


				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		athread.start();

	}

	/**
	 * Hiển thị danh sách các app list chưa cài đặt
	 */
	private void showInstallList()
	{

		// Hides the "LOADING..." or no-network text that loadInstallations showed before data
		// arrived.
		statusText.setVisibility(View.GONE);

		if (!adapterCreated)
		{
			adapterCreated = true;

			Context context = getActivity().getApplicationContext();
			installAdapter = new ItemAdapter(context, 0, installItems);
			installAdapter.setOnItemClickListener(this);
			listView.setAdapter(installAdapter);
		}
		else
		{
			installAdapter.notifyDataSetChanged();
		}

		// Runs on every display, so icons already replaced by local paths are passed to
		// downloadImage again.
		startIconLoading();
	}
	private void loadInstallations()
	{
		Activity activity = getActivity();
		Context context = activity.getApplicationContext();


		// statusText must be bound before any return, because parseInstallations writes to it when
		// no new items are found.
		statusText = (TextView) rootView.findViewById(R.id.list_empty);
		boolean hasNetwork = AppHelper.isNetworkAvailable(context);


		// Without a network nothing is fetched or shown, and the cached list is ignored too.
		if(!hasNetwork){


			statusText.setVisibility(View.VISIBLE);
			statusText.setText(R.string.loading_no_network);
			return;
		}



		statusText.setVisibility(View.VISIBLE);
		statusText.setText("LOADING...");




		showPromoView();


		listView = (ListView) rootView.findViewById(R.id.install_list);

		// Both preferences hold semicolon-terminated package lists; the first lists packages to
		// check, the second the installed set last sent to the server.
		String all_installations = AppHelper.getStringPrefOrEmpty(context, "lvn_saved_all_installations");
		String installed_apps = AppHelper.getStringPrefOrEmpty(context, "lvn_saved_installed_apps");

		String[] availablePackages = all_installations.split(";");

		String installedPackages = "";

		//名单中所有可用的软件包

		for(int i=0; i<availablePackages.length; i++){
			String pkgName = availablePackages[i];
			// Installed packages the user never tapped from this list are collected; for "a;b;"
			// with both installed and only "b" tapped, installedPackages becomes "a;".
			if(AppHelper.isPackageInstalled(getActivity(), pkgName) && !isPackageClicked(pkgName))
			{
				installedPackages += pkgName+";";
			}
		}

		adapterCreated = false;

		// The sync is sent only when the set differs from the saved one, case ignored; the saved
		// value is updated only after the server replies (request id 3).
		if(!installedPackages.equalsIgnoreCase(installed_apps))
		{
			syncInstalledApps(installedPackages);
		}



		String cached_list = AppHelper.getStringPrefOrEmpty(context, "lvn_cached_installation_json");
		// The server list is fetched if a refresh was flagged or the cache is missing, shorter
		// than 25 characters, has an empty "installation" array, or holds a FAIL result.
		if (loadState > 0
				|| cached_list == null
				|| cached_list.length() < 25
				|| cached_list.contains("\"installation\":[]")
				|| cached_list.contains("\"result\":\"FAIL\"")
		){


			//提取安装的app列表
			fetchInstallations();
		}
		else
		{


			// A length change is taken as a changed cache; equal lengths with different content
			// are treated as unchanged.
			if(cachedJson.length()!=cached_list.length())
			{
				parseInstallations(cached_list);
			}
			else
			{
				// The static list can be empty after fetchInstallations cleared it, so the cache
				// is parsed again rather than showing nothing.
				if(installItems.size()==0)
				{
					parseInstallations(cached_list);
				}
				else
				{
					showInstallList();
				}
			}


		}



	}

	/**
	 * Waits 600 ms, then opens url as a web link when isUrl is true, or as a package name in the
	 * Play Store otherwise; loadState is set to 1 first so returning to this screen reloads the
	 * list.
	 */
	private void startRewardCountdown(final String url, final boolean isUrl)
	{
		loadState = 1;
		CountDownTimer timer = new CountDownTimer(600, 100)
		{

			// Ticks arrive every 100 ms, so the at-most-300 ms check may pass several times; this
			// flag keeps message 2 to a single send.
			boolean hasSend300 = false;

			@Override
			public void onFinish()
			{
				// a screen left during the wait opens nothing
				if (getActivity() == null)
				{
					return;
				}
				// getActivity is read again here because the fragment may have been detached
				// during the 600 ms wait.
				if (isUrl)
				{
					AppHelper.openLink(getActivity(), url);
				}
				else
				{
					AppHelper.openPlayStore(getActivity(), url);
				}
			}

			@Override
			public void onTick(long millisUntilFinished)
			{
				if (!hasSend300 && millisUntilFinished <= 300)
				{
					hasSend300 = true;

					Message msg = new Message();
					msg.what = 2;
					messageHandler.sendMessage(msg);
				}

			}
		}.start();
	}

	/**
	 * Handles the reply to requestAppOpenTask (request id 4): on an OK status it credits the
	 * returned Ruby, drops the tapped item from the list and opens its link after the countdown.
	 */
	private void handleRewardResponse(String response, int position)
	{

		Activity activity = getActivity();
		Context context = activity.getApplicationContext();


		try
		{

			JSONObject resultJson = new JSONObject(response);



			// Status and Ruby key names are decoded at call time; a missing key throws
			// JSONException and nothing is credited or removed.
			String result = resultJson.getString(keyResolver.decode(EncodedStrings.statusKey));
			// The status is trimmed and upper-cased before comparing with keyResolver.okCode.
			if(result!=null && result.trim().toUpperCase().equals(keyResolver.okCode())){

				String rubyText = resultJson.getString(keyResolver.decode(rubyKey));

				try {

					// A Ruby value that is not an integer skips crediting and the toast, but the
					// item is still removed and its link opened.
					final int ruby = Integer.parseInt(rubyText);
					RubyStore.addRuby(context, ruby);

					// The toast is posted to the UI thread because this method may run on the
					// thread delivering the download callback.
					activity.runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(context, "Lịch Vạn Niên: Bạn vừa được cộng "+ruby+" Ruby.", Toast.LENGTH_SHORT).show();
						}
					});

				} catch (Exception e){}

				// position is the adapter index captured when the request was sent; an index
				// outside the current list throws here and onDownloaded swallows it.
				AppInfo item = installItems.get(position);

				String link = "";
				if(item!=null){

					link = item.getLink();
					removeClickedPackage(item.getPackageName());

					//清空rewarded
					installItems.remove(item);
				}

				loadState = 1;
				// Opens the item's stored link, or an empty string if the item was null; the
				// countdown sets loadState to 1 again.
				startRewardCountdown(link, true);
			}



		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Handles the reply to requestInstallReward (request id 2) for an app installed after a tap:
	 * credits Ruby, marks the row rewarded, moves it to InstallListFragment and launches the app.
	 */
	private void handleOpenResult(String response, String pkgName, int position)
	{
		try
		{

			JSONObject resultJson = new JSONObject(response);



			String result = resultJson.getString(keyResolver.decode(EncodedStrings.statusKey));

			// Any non-OK status returns silently, leaving the item at status "2" so a later tap
			// can ask again.
			if(result==null||!result.trim().toUpperCase().equals(keyResolver.okCode())){

				return;
			}

			String rubyText = resultJson.getString(keyResolver.decode(rubyKey));
			try {

				final int ruby = Integer.parseInt(rubyText);

				Activity activity = getActivity();
				Context context = activity.getApplicationContext();
				RubyStore.addRuby(context, ruby);

				activity.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(context, "Lịch Vạn Niên: Bạn vừa được cộng "+ruby+" Ruby.", Toast.LENGTH_SHORT).show();
					}
				});

			} catch (Exception e){}


			// Status "3" is set on the adapter's item and redrawn through message 3 before the
			// item is taken out of installItems below.
			AppInfo item = installAdapter.getItem(position);
			item.setRuby(rubyText);
			item.setStatus("3");
			Message msg = new Message();
			msg.what = 3;
			messageHandler.sendMessage(msg);

			loadState = 1;


			removeClickedPackage(pkgName);

			AppInfo infoItem = installItems.get(position);

			if(infoItem!=null){
				// Passes name, package and icon path (local after icon loading) to
				// InstallListFragment before the entry is removed here.
				InstallListFragment.prependApp(infoItem.getName(), infoItem.getPackageName(), infoItem.getIconUrl());

				installItems.remove(infoItem);
			}



			PackageManager manager = getActivity().getPackageManager();
			//Using Intent that already have a package name defined
			Intent i = manager.getLaunchIntentForPackage(pkgName);

			startActivity(i);



		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

	}

	//同步已安装的app

	private void syncInstalledApps(String appList)
	{
		Activity activity = getActivity();
		Context context = activity.getApplicationContext();
		String requestId = AppHelper.nextRequestId(context);

		String deviceId = AppHelper.getDeviceId(context);
		String sessionId = AppHelper.getSessionId(context);

		// The auth value is the MD5 of first label, request id, third label and session id joined
		// in that order; the same recipe is used in each of the four request builders.
		String completeString = keyResolver.firstLabel() + requestId + keyResolver.thirdLabel() + sessionId;
		String authKey = AppHelper.getMD5(completeString);

		String requestUrl = keyResolver.decode(EncodedStrings.hostKey) + keyResolver.decode(EncodedStrings.syncPathKey);
		// The URL may be rewritten for old SDK levels before use; unlike fetchInstallations this
		// path does not look at AppState.useHttp.
		requestUrl = AppHelper.downgradeToHttpOnOldSdk(requestUrl);

		String boundary = keyResolver.ampersandSymbol();
		String kv = keyResolver.equalsSymbol();
		// The body is built as key=value pairs joined by the resolver's separators; values are
		// concatenated as they are, with no URL encoding.
		String collected =
				keyResolver.decode(EncodedStrings.deviceIdKey) + kv + deviceId + boundary
						+
						keyResolver.decode(EncodedStrings.sessionIdKey) + kv + sessionId + boundary
						+
						keyResolver.decode(EncodedStrings.appIdKey) + kv + keyResolver.firstLabel() + boundary
						+
						keyResolver.decode(EncodedStrings.requestIdKey) + kv + requestId + boundary
						+
						keyResolver.decode(EncodedStrings.authKey) + kv + authKey + boundary
						+
						keyResolver.decode(EncodedStrings.versionKey) + kv + AppHelper.getAppVersionName(context) + boundary
						+
						keyResolver.decode(EncodedStrings.dataKey) + kv + appList;


		// Read back in onDownloaded as params[0] and saved as the last synced installed list.
		String[] params = { appList
		};

		HttpRequestTask task = new HttpRequestTask(context, this, requestUrl,
				3,
				collected );

		task.setParams(params);
		task.execute(new String[]{});
	}

	//Lấy danh sách các ứng dụng cần cài đặt
	private void fetchInstallations()
	{
		Activity activity = getActivity();

		// Clears the shared list and redraws before the request, so the old rows disappear while
		// the reply is pending.
		installItems.clear();
		if (this.installAdapter != null) this.installAdapter.notifyDataSetChanged();

		Context context = activity.getApplicationContext();

		String requestId = AppHelper.nextRequestId(context);
		String deviceId = AppHelper.getDeviceId(context);
		String sessionId = AppHelper.getSessionId(context);
		String completeString = keyResolver.firstLabel() + requestId + keyResolver.thirdLabel() + sessionId;
		String authKey = AppHelper.getMD5(completeString);

		RequestParams params = new RequestParams();
		params.put(keyResolver.decode(EncodedStrings.deviceIdKey), deviceId);
		params.put(keyResolver.decode(EncodedStrings.sessionIdKey), sessionId);
		params.put(keyResolver.decode(EncodedStrings.appIdKey), keyResolver.firstLabel());
		params.put(keyResolver.decode(EncodedStrings.requestIdKey), requestId);
		params.put(keyResolver.decode(EncodedStrings.authKey), authKey);

		params.put(keyResolver.decode(EncodedStrings.versionKey), AppHelper.getAppVersionName(context));
		params.put(keyResolver.decode(EncodedStrings.packageKey), context.getPackageName());

		// Location fields are read from preferences keyed by the current AppState.ipAddress, so a
		// new address sends empty values until those keys are written.
		String key_country =  "country_"+AppState.ipAddress;
		String key_city =  "city_"+AppState.ipAddress;
		String key_region =  "region_"+AppState.ipAddress;
		String key_org =  "org_"+AppState.ipAddress;

		String str_country = AppHelper.getStringPrefOrEmpty(context, key_country);
		String str_city = AppHelper.getStringPrefOrEmpty(context, key_city);
		String str_region = AppHelper.getStringPrefOrEmpty(context, key_region);
		String str_org = AppHelper.getStringPrefOrEmpty(context, key_org);

		params.put(keyResolver.decode(EncodedStrings.countryKey), str_country);
		params.put(keyResolver.decode(EncodedStrings.cityKey), str_city);
		params.put(keyResolver.decode(EncodedStrings.regionKey), str_region);
		params.put(keyResolver.decode(EncodedStrings.orgKey), str_org);

		String requestUrl = keyResolver.decode(EncodedStrings.hostKey) + keyResolver.decode(EncodedStrings.listPathKey);
		requestUrl = AppHelper.downgradeToHttpOnOldSdk(requestUrl);
		// Applied after the SDK check, so with useHttp set the URL is downgraded whatever the SDK
		// level.
		if(AppState.useHttp){
			requestUrl = AppHelper.downgradeToHttp(requestUrl);
		}


		AsyncHttpClient http = new AsyncHttpClient();
		http.post(requestUrl, params, new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(String content)
			{
				super.onSuccess(content);
				// a reply that comes after the screen is gone is dropped
				if (getActivity() != null)
				{
					parseInstallations(content);
				}
			}

			@Override
			public void onFailure(Throwable error, String errorBody)
			{
				// A failure is only passed to the superclass, so the status text stays on
				// "LOADING..." and loadState is unchanged.
				super.onFailure(error, errorBody);
			}

			@Override
			public void onStart()
			{
				super.onStart();
			}
		});
	}

	/**
	 * Yêu cầu nhận Ruby cho ứng dụng đã cài đặt
	 */
	private void requestInstallReward(String packageName, int position)
	{
		Activity activity = getActivity();
		Context context = activity.getApplicationContext();

		String requestId = AppHelper.nextRequestId(context);

		String deviceId = AppHelper.getDeviceId(context);
		String sessionId = AppHelper.getSessionId(context);

		String completeString = keyResolver.firstLabel() + requestId + keyResolver.thirdLabel() + sessionId;
		String authKey = AppHelper.getMD5(completeString);

		String requestUrl = keyResolver.decode(EncodedStrings.hostKey) + keyResolver.decode(EncodedStrings.rewardPathKey);

		requestUrl = AppHelper.downgradeToHttpOnOldSdk(requestUrl);
		String amp = keyResolver.ampersandSymbol();

		String eqSign = keyResolver.equalsSymbol();

		String collected =
				keyResolver.decode(EncodedStrings.deviceIdKey) + eqSign + deviceId + amp +
						keyResolver.decode(EncodedStrings.sessionIdKey) + eqSign + sessionId + amp +
						keyResolver.decode(EncodedStrings.appIdKey) + eqSign + keyResolver.firstLabel() + amp +
						keyResolver.decode(EncodedStrings.requestIdKey) + eqSign + requestId + amp +
						keyResolver.decode(EncodedStrings.authKey) + eqSign + authKey + amp +
						keyResolver.decode(EncodedStrings.versionKey) + eqSign + AppHelper.getAppVersionName(context) + amp +
						keyResolver.decode(EncodedStrings.itemKey) + eqSign + packageName;

		// Position is sent as text and parsed back with Integer.parseInt in onDownloaded.
		String[] params = { packageName, ""+position
		};

		HttpRequestTask task = new HttpRequestTask(context, this, requestUrl,
				2,
				collected
				);

		task.setParams(params);
		task.execute(new String[] {});

	}

	/**
	 * Sends request id 4 for a rewarded item not yet installed; the request carries the item id
	 * and an MD5 of id, link and request id, and nothing is sent when the item has no id.
	 */
	private void requestAppOpenTask(int position)
	{
		Activity activity = getActivity();
		Context context = activity.getApplicationContext();
		String requestId = AppHelper.nextRequestId(context);

		String deviceId = AppHelper.getDeviceId(context);
		String sessionId = AppHelper.getSessionId(context);

		String itemId = null;
		String itemLink = "";
		AppInfo item = installItems.get(position);
		if (item != null)
		{
			itemId = item.getId();
			itemLink = item.getLink();
		}

		if (itemId == null || itemId.length() == 0)
		{
			return;
		}

		String completeString = keyResolver.firstLabel() + requestId + keyResolver.thirdLabel() + sessionId;
		String authKey = AppHelper.getMD5(completeString);

		// completeString is reused for the second hash; the auth value above was already computed
		// from its first content.
		completeString = itemId + itemLink + requestId;
		String itemHash = AppHelper.getMD5(completeString);

		String requestUrl = keyResolver.decode(EncodedStrings.hostKey) + keyResolver.decode(EncodedStrings.requestPathKey);
		requestUrl = AppHelper.downgradeToHttpOnOldSdk(requestUrl);

		String boundary = keyResolver.ampersandSymbol();
		String kv = keyResolver.equalsSymbol();
		String collected =
				keyResolver.decode(EncodedStrings.deviceIdKey) + kv +
						deviceId + boundary +
						keyResolver.decode(EncodedStrings.sessionIdKey) + kv + sessionId + boundary +
				keyResolver.decode(EncodedStrings.appIdKey) + kv + keyResolver.firstLabel() + boundary +
				keyResolver.decode(EncodedStrings.requestIdKey) + kv + requestId + boundary +
				keyResolver.decode(EncodedStrings.authKey) + kv + authKey + boundary +
				keyResolver.decode(EncodedStrings.versionKey) + kv + AppHelper.getAppVersionName(context) + boundary +
				keyResolver.decode(EncodedStrings.itemIdKey) + kv + itemId + boundary +
				keyResolver.decode(EncodedStrings.itemHashKey) + kv + itemHash;

		// Only the position is carried, read back as params[0] before handleRewardResponse.
		String[] params = { ""+position };

		HttpRequestTask task = new HttpRequestTask(context, this, requestUrl,
				4,
				collected
				);

		task.setParams(params);
		task.execute(new String[] {});

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_install_list, container, false);

		// Loading starts as soon as the view is inflated, so rootView must be assigned first;
		// every lookup in loadInstallations goes through it.
		loadInstallations();
		return rootView;
	}


	/**
	 * Khi user nhấn vào list
	 * @param position
	 */
	@Override
	public void onItemClick(int position)
	{

		Activity parentActivity = getActivity();
		Context context = parentActivity.getApplicationContext();



		// Reads from the adapter, which shares the static installItems list passed in
		// showInstallList.
		AppInfo item = this.installAdapter.getItem(position);
		String status = item.getStatus(); // 0: chưa cài, 1: đã cài, 2: đã cài sau khi nhấn

		String packageName = item.getPackageName();

		// Status "0" means not installed: the package is recorded as tapped, so if it is installed
		// later parseInstallations gives it status "2" instead of hiding it.
		if (status.equals("0"))
		{
			String clickedPackages = AppHelper.getStringPrefOrEmpty(context, "lvn_clicked_package_names");

			// Appends only if the "name;" entry is absent, so repeated taps leave one entry.
			if(clickedPackages != null && clickedPackages.indexOf(packageName+";")<0)
			{
				clickedPackages += packageName+";";
				AppHelper.setStringPref(context, "lvn_clicked_package_names", clickedPackages);
			}

			// Rewarded items go through the server first and open their link only after an OK
			// reply; others open at once after the countdown, with the link preferred over the
			// Play Store page.
			if(item.isRewarded())
			{
				this.requestAppOpenTask(position);
				return;
			}
			String link = item.getLink();

			if (link != null && link.length() > 0)
			{
				this.startRewardCountdown(link, true);

			}
			else
			{

				this.startRewardCountdown(item.getPackageName(), false);
			}

		}
		else if (status.equals("1"))
		{

		}
		else if (status.equals("2"))
		{


			// Status "2" means installed after a tap; loadState is flagged before asking for the
			// reward so the next load refetches even if the reply fails.
			loadState = 1;
			this.requestInstallReward(packageName, position);
			return;

		}
	}


	@Override
	public void onDownloaded(boolean success, int requestId, byte[] data, String[] params)
	{

		// a reply that comes after the screen is gone is dropped
		if (success && getActivity() != null)
		{
			String response = new String(data);
			if (requestId == 1)
			{
				// Id 1 parses a list reply; ids 2, 3 and 4 match the ids passed by
				// requestInstallReward, syncInstalledApps and requestAppOpenTask.
				parseInstallations(response);
			}
			else if (requestId == 3)
			{
				if (params != null && params.length > 0)
				{
					String installedApps = params[0];
					String key = "lvn_saved_installed_apps";
					AppHelper.setStringPref(getActivity().getApplicationContext(), key, installedApps);
				}

			}
			else if (requestId == 2)
			{
				if (params != null && params.length > 1)
				{
					String packageName = params[0];
					try
					{
						// A missing or non-numeric position, or any exception in the handler, is
						// dropped without a message.
						int position = Integer.parseInt(params[1]);

						this.handleOpenResult(response, packageName, position);
					}
					catch (Exception e)
					{
					}
				}
			}
			else if (requestId == 4)
			{
				if (params != null && params.length > 0)
				{
					try
					{
						int position = Integer.parseInt(params[0]);
						this.handleRewardResponse(response, position);
					}
					catch (Exception e)
					{
					}
				}

			}

		}
	}

	//解析一个安装列表
	private void parseInstallations(final String response)
	{
		String responseBody = "";
		int newCount = 0;
		Activity activity = getActivity();
		Context context = activity.getApplicationContext();


		try
		{
			JSONObject configsJson = new JSONObject( response );
			// The list is stored as a JSON string under the decoded key and parsed again as an
			// array; a missing key throws, which skips caching and leads to the no-data text.
			responseBody = configsJson.getString(keyResolver.decode(listKey));

			if (responseBody != null && responseBody.length() > 0)
			{
				JSONArray jsonArray = new JSONArray(responseBody);
				if (jsonArray.length() > 0)
				{
					String packageName = context.getPackageName();

					// The list is cleared only when the new array has entries, so an empty array
					// keeps the previous items while still being cached.
					installItems.clear();

					String installedApps = "";

					for (int i = 0; i < jsonArray.length(); i++)
					{

						JSONObject itemJson = jsonArray.getJSONObject(i);
						// Every field is required; getString throws on a missing key, which aborts
						// the whole parse and leaves installItems holding the items already added.
						String link = itemJson.getString(keyResolver.decode(linkKey));
						String name = itemJson.getString(keyResolver.decode(nameKey));

						String package_id = itemJson.getString(keyResolver.decode(EncodedStrings.packageKey));

						String icon_key = itemJson.getString(keyResolver.decode(iconKey));
						String icon_url = itemJson.getString(keyResolver.decode(iconUrlKey));

						String date = itemJson.getString(keyResolver.decode(dateKey));
						String ruby = itemJson.getString(keyResolver.decode(rubyKey));

						String is_web = itemJson.getString(keyResolver.decode(webKey));

						// bỏ qua chính ứng dụng này
						if(packageName.equalsIgnoreCase(package_id))
						{
							continue;
						}

						boolean isApp = AppHelper.isPackageInstalled(getActivity(), package_id);
						boolean isClicked = isPackageClicked(package_id);

						if(AppState.useHttp){
							icon_url = AppHelper.downgradeToHttp(icon_url);
						}

						AppInfo item = new AppInfo();
						item.setLink(link);
						item.setName(name);
						item.setPackageName(package_id);
						item.setIconKey(icon_key);
						item.setIconUrl(icon_url);
						item.setDate(date);
						item.setRuby(ruby);
						item.setWeb(is_web);


						// For example, three entries with one uninstalled, one installed untapped
						// and one installed tapped give two rows with statuses "0" and "2", and
						// installedApps holds the third package name.
						if (!isApp)
						{
							item.setStatus("0");
							installItems.add(item);
							newCount++;
						}
						else
						{
							if (isApp && !isClicked)
							{
								item.setStatus("1");
								installedApps += package_id + ";";
								continue;
							}


							else if (isApp && isClicked)
							{
								item.setStatus("2");
							}

							installItems.add(item);
							newCount++;
						}

					}

					// Posted even if every entry was skipped; showInstallList then hides the
					// status text, and the newCount check below may show it again afterwards.
					Message msg = new Message();
					msg.what = 4;
					messageHandler.sendMessage(msg);


					if (!installedApps.equals(""))
					{
						syncInstalledApps(installedApps);
					}
				}

				// Cached and marked loaded whenever the list string is non-empty, including an
				// empty array, which loadInstallations treats as needing a fetch next time.
				AppHelper.setStringPref(context, "lvn_cached_installation_json", response);
				loadState = 0;//load over
				cachedJson = response;
			}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		// Also reached after a JSON error, so a bad reply shows the no-new-data text.
		if (newCount == 0)
		{
			statusText.setVisibility(View.VISIBLE);
			statusText.setText("(Chưa có dữ liệu mới)");
		}

	}

	//各个日:
	public void checkDailyRubyEarn(Activity mActivity){

		Context context = mActivity.getApplicationContext();

		final Calendar c = Calendar.getInstance();
		int mYear = c.get(Calendar.YEAR);
		int mMonth = c.get(Calendar.MONTH);
		int mDay = c.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, so the string differs from written dates, but it is stored
		// and compared in the same form every time.
		String currentDateValue = mYear+"-"+mMonth+"-"+mDay;

		String dateValue = AppHelper.getStringPrefOrEmpty(context, "lvn_cached_day_earn_ruby");
		boolean matchedDate=false;

		if (dateValue!=null && dateValue.equalsIgnoreCase(currentDateValue))
		{
			matchedDate = true;
		}

		// Storing today's value first means only the first call of a day forces a refresh this
		// way.
		if(!matchedDate){
			loadState = 1;
			AppHelper.setStringPref(context, "lvn_cached_day_earn_ruby", currentDateValue);
		}

		// Reached only when the state is still unset, so an existing 0 or 1 is kept on the same
		// day.
		if(loadState==-1){
			
			if(AppState.rewardChecked){
				loadState = 1;
				return;
			}
			
			loadState = 0;
		}
	}



}
