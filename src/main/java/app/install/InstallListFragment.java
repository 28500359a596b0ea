/*
 * Lists apps from a server-supplied JSON catalogue that are installed on the device, excluding
 * this app, and rewards a first tap on each. loadInstallList either parses the JSON cached in
 * preferences or, when that cache is unusable or a daily refresh is due, requests it from the
 * server; onDownloaded caches the reply and parses it. Parsing fills the static appList and calls
 * refreshList, which posts what=4 to attach an adapter, then starts an icon-download thread that
 * posts what=1 per icon. appList, cachedJson and dailyResetFlag are static and outlive each
 * fragment instance; resetDailyState must run before onCreateView for a new day to trigger a
 * fetch.
 */
package app.install;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.calendar.AppHelper;
import app.calendar.AppState;
import app.calendar.EncodedStrings;
import app.info.AppInfo;
import app.list.ImageItemAdapter;
import app.promo.DownloadListener;
import app.promo.HttpRequestTask;
import app.rewards.RubyStore;
import app.util.SwapDecoder;
import vn.galsario.lichvannien.R;

public class InstallListFragment extends Fragment implements ImageItemAdapter.RowClickListener, DownloadListener {

    private View rootView;
    private Context context;
    /**
     * Static, so a list parsed once is reused by later instances of the fragment; loadInstallList
     * skips reparsing while it is non-empty and the cache length is unchanged.
     */
    private static ArrayList appList = new ArrayList();
    private ImageItemAdapter adapter;
    private ListView listView;
    private SwapDecoder decoder = new SwapDecoder();
    // Encoded JSON keys, decoded through the SwapDecoder.
    private static final byte[] listKey = {108, 105, 116, 116, 97, 110, 105, 97, 115, 110, 111, 108};
    private static final byte[] nameKey = {110, 97, 109, 101};
    private static final byte[] iconKey = {95, 114, 111, 110, 105, 117, 99, 108};

    /**
     * Stays -1 until resetDailyState first runs. A value of 1 makes loadInstallList fetch from the
     * network, and loadInstallList then sets it to 0, so each setting to 1 yields at most one
     * fetch.
     */
    private static int dailyResetFlag = -1;
    /**
     * Holds the last JSON text whose list field was non-empty text. Only its length is compared
     * with the stored cache to decide whether to reparse.
     */
    private static String cachedJson = "";

    /**
     * Inserts at the head only when the list already has entries, so nothing is added to an empty
     * list. It neither notifies the adapter nor posts to the handler, so the new row appears on
     * the next refresh.
     */
    public static void prependApp(String appName, String packageName, String iconUrl) {
        if (appList.size() > 0) {
            AppInfo app = new AppInfo();
            app.setName(appName);
            app.setPackageName(packageName);
            app.setIconUrl(iconUrl);
            appList.add(0, app);
        }
    }

    private void showPromoBadge() {
        // The badge is only ever made visible here. When promoEnabled is false or the view is
        // absent, it keeps the visibility the layout gave it.
        RelativeLayout badge = (RelativeLayout) rootView.findViewById(R.id.info);
        if (badge != null && AppState.promoEnabled) {
            badge.setVisibility(View.VISIBLE);
        }
    }

    // what == 4 attaches a fresh adapter; 1 to 3 only refresh the rows.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 4) {
                context = getActivity().getApplicationContext();
                adapter = new ImageItemAdapter(context, 0, appList);
                adapter.setOnItemClickListener(InstallListFragment.this);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else if (msg.what == 1 || msg.what == 2 || msg.what == 3) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

        }
    };

    /**
     * Runs off the main thread, so changes reach the screen only through handler messages; what=1
     * after each icon asks the adapter to redraw.
     */
    private void loadIconsInBackground() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any exception ends the loop silently. Entries already processed keep their new
                // icon values, and the rest keep their URLs.
                try {
                    for (Iterator appIterator = appList.iterator(); appIterator.hasNext(); ) {
                        AppInfo appInfo = (AppInfo) appIterator.next();
                        String iconUrl = appInfo.getIconUrl();
                        // Entries with a null or empty icon URL are skipped and send no message.
                        if (iconUrl != null && iconUrl.length() != 0) {
                            context = getActivity().getApplicationContext();
                            String iconPath = AppHelper.downloadImage(context, iconUrl, "icons");
                            // The entry's icon field now holds whatever downloadImage returned, in
                            // place of the URL.
                            appInfo.setIconUrl(iconPath);
                            // Together with the message that follows, this spaces row refreshes at
                            // least about 100 ms apart.
                            Thread.sleep(100);
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * what=4 is queued before the thread starts, so the handler attaches the adapter before any
     * what=1 from the icon thread is handled; what=1 messages do nothing while the adapter is
     * null.
     */
    private void refreshList() {
        Message msg = new Message();
        msg.what = 4;
        handler.sendMessage(msg);
        loadIconsInBackground();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_card_grid, container, false);
        loadInstallList();
        return rootView;
    }

    private void loadInstallList() {
        context = getActivity().getApplicationContext();
        listView = (ListView) rootView.findViewById(R.id.mlist);
        showPromoBadge();

        String cachedData = AppHelper.getStringPrefOrEmpty(context, "lvn_json_cached_all_installations");
        // The cache counts as unusable when it is under 25 characters (an empty preference
        // included), holds an empty installation array, or reports a FAIL result. Only then is the
        // network tried, and with no network nothing is loaded.
        if (cachedData.length() < 25 || cachedData.contains("\"installation\":[]") || cachedData.contains("\"result\":\"FAIL\"")) {
            if (AppHelper.isNetworkAvailable(context)) {
                fetchInstallations();
            }
        } else if (cachedJson.length() != cachedData.length()) {
            // A cache whose length differs from the last parsed JSON is treated as new. Equal
            // length is taken as the same content; for example, a stored 300-character string
            // after a 300-character parse falls through to the next test.
            parseInstallations(cachedData);
        } else if (appList.size() == 0) {
            parseInstallations(cachedData);
        } else {
            // Otherwise the existing list is only reattached, and its icon downloads are run
            // again.
            refreshList();
        }

        // A pending daily refresh fetches even after one of the cache branches ran.
        // fetchInstallations clears the list, so cached rows disappear until a successful reply
        // arrives.
        if (dailyResetFlag > 0 && AppHelper.isNetworkAvailable(context)) {
            fetchInstallations();
        }
        // Reset whether or not the network was available, so a day's refresh is tried once, and
        // not again until resetDailyState sets the flag to 1.
        dailyResetFlag = 0;
    }

    private void fetchInstallations() {
        context = getActivity().getApplicationContext();
        // Because the list is cleared first, it stays empty if the request fails; onDownloaded
        // only acts on success.
        appList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        String requestId = AppHelper.nextRequestId(context);
        String deviceId = AppHelper.getDeviceId(context);
        String sessionId = AppHelper.getSessionId(context);
        // The signature input joins the first label, request id, third label and session id in
        // that order. Its MD5 is sent as a parameter, so changing the order or any part changes
        // the signature.
        String rawSig = decoder.firstLabel() + requestId + decoder.thirdLabel() + sessionId;
        String sig = AppHelper.getMD5(rawSig);
        String and = decoder.ampersandSymbol();
        String eq = decoder.equalsSymbol();

        // Six key=value pairs joined by the decoded separators, with no separator after the final
        // version pair.
        StringBuilder query = new StringBuilder();
        query.append(decoder.decode(EncodedStrings.actionKey)).append(eq).append(deviceId).append(and);
        query.append(decoder.decode(EncodedStrings.sessionKey)).append(eq).append(sessionId).append(and);
        query.append(decoder.decode(EncodedStrings.appIdKey)).append(eq).append(decoder.firstLabel()).append(and);
        query.append(decoder.decode(EncodedStrings.requestIdKey)).append(eq).append(requestId).append(and);
        query.append(decoder.decode(EncodedStrings.signatureKey)).append(eq).append(sig).append(and);
        query.append(decoder.decode(EncodedStrings.versionKey)).append(eq).append(AppHelper.getAppVersionName(context));

        // The scheme of the URL is kept on every API level.
        String endpoint = AppHelper.downgradeToHttpOnOldSdk(decoder.decode(EncodedStrings.baseUrl) + decoder.decode(EncodedStrings.endpoint));

        // Passes request id 1 and this fragment as the DownloadListener; onDownloaded does not
        // look at the request id.
        HttpRequestTask task = new HttpRequestTask(context, this, endpoint, 1, query.toString());
        task.execute(new String[0]);
    }

    private void parseInstallations(String json) {
        context = getActivity().getApplicationContext();
        try {
            JSONObject obj = new JSONObject(json);
            // getString throws JSONException when the key is missing. The list is then left as it
            // was, but refreshList below still runs.
            String listStr = obj.getString(decoder.decode(listKey));
            if (listStr != null && listStr.length() > 0) {
                // The list value is read as text and parsed a second time as an array.
                JSONArray arr = new JSONArray(listStr);
                if (arr.length() > 0) {
                    String currentPkg = context.getPackageName();
                    // The list is cleared only once a non-empty array is in hand, so an empty
                    // array keeps the previous entries.
                    appList.clear();
                    for (int i = 0; i < arr.length(); ++i) {
                        JSONObject item = arr.getJSONObject(i);
                        String appNameStr = item.getString(decoder.decode(nameKey));
                        String packageNameStr = item.getString(decoder.decode(EncodedStrings.packageKey));
                        String iconUrl = item.getString(decoder.decode(iconKey));
                        // Keeps an entry only when its package differs from this app's, ignoring
                        // case, and AppHelper.isPackageInstalled returns true. For example, if one
                        // of three entries is this app and another fails the check, a single row
                        // remains.
                        if (!currentPkg.equalsIgnoreCase(packageNameStr) && AppHelper.isPackageInstalled(getActivity(), packageNameStr)) {
                            AppInfo info = new AppInfo();
                            info.setName(appNameStr);
                            info.setPackageName(packageNameStr);
                            info.setIconUrl(iconUrl);
                            appList.add(info);
                        }
                    }
                }
                // Recorded even when the array was empty; an unchanged cache is then reparsed only
                // while the list is empty.
                cachedJson = json;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after success and failure alike, reattaching whatever the list currently holds.
        refreshList();
    }

    @Override
    public void onItemClick(int position) {
        AppInfo clickedApp = adapter.getItem(position);
        clickedApp.markClicked();
        String pkg = clickedApp.getPackageName();
        context = getActivity().getApplicationContext();
        String clickedList = AppHelper.getStringPrefOrEmpty(context, "lvn_clicked_package_names");
        // Clicked packages are kept as one string with ';' after each name. Testing for "pkg;"
        // keeps a name from being added twice; for example, "a.b;" becomes "a.b;c.d;" once and
        // stays that way.
        if (clickedList != null && clickedList.indexOf(pkg + ";") < 0) {
            clickedList = clickedList + pkg + ";";
            AppHelper.setStringPref(context, "lvn_clicked_package_names", clickedList);
        }
        // The timer, and with it the reward and launch, is skipped for entries whose isRewarded()
        // returns true.
        if (!clickedApp.isRewarded()) {
            rewardAndLaunch(pkg);
        }
    }

    @Override
    public void onDownloaded(boolean success, int requestId, byte[] body, String[] params) {
        if (success && getActivity() != null) {
            // Only successful responses are cached and parsed; failures, and a reply that comes
            // after the screen is gone, leave the cache and list untouched.
            String json = new String(body);
            context = getActivity().getApplicationContext();
            AppHelper.setStringPref(context, "lvn_json_cached_all_installations", json);
            parseInstallations(json);
        }
    }

    // Forces a refetch on the first launch of a new day.
    public void resetDailyState(Activity activity) {
        // The day key uses Calendar.MONTH, which is zero-based (January is 0), and no zero
        // padding; it only has to match the stored value exactly.
        context = activity.getApplicationContext();
        Calendar cal = Calendar.getInstance();
        String today = cal.get(Calendar.YEAR) + "-" + cal.get(Calendar.MONTH) + "-" + cal.get(Calendar.DAY_OF_MONTH);
        String saved = AppHelper.getStringPrefOrEmpty(context, "lvn_cached_day_playlist");
        // An empty stored value, as on the very first run, also counts as a new day.
        if (saved == null || !saved.equalsIgnoreCase(today)) {
            dailyResetFlag = 1;
            AppHelper.setStringPref(context, "lvn_cached_day_playlist", today);
        }

        // This is reached with -1 only when the day matched and nothing has set the flag since the
        // process started; the flag then follows dailyPlaylistEnabled.
        if (dailyResetFlag == -1) {
            if (AppState.dailyPlaylistEnabled) {
                dailyResetFlag = 1;
            } else {
                dailyResetFlag = 0;
            }
        }
    }

    private void rewardAndLaunch(final String packageName) {
        // A 600 ms timer ticking every 100 ms. The first tick with 300 ms or less left posts
        // what=2 to redraw the rows, and onFinish awards the reward and launches the app.
        new CountDownTimer(600, 100) {
            // Makes sure only one what=2 is sent, even when several ticks fall at or under 300 ms.
            boolean promptShown = false;

            @Override
            public void onTick(long timeLeft) {
                if (timeLeft <= 300 && !promptShown) {
                    promptShown = true;
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFinish() {
                // A screen left during the wait neither rewards nor launches.
                if (getActivity() == null) {
                    return;
                }
                context = getActivity().getApplicationContext();
                // 80 rubies per package, paid only the first time; RubyStore records the package,
                // so later taps pay nothing more but still launch.
                if (!RubyStore.hasItem(context, packageName)) {
                    RubyStore.addItem(context, packageName);
                    RubyStore.addRuby(context, 80);
                    Toast.makeText(context, "Lịch Vạn Niên: Bạn được cộng 80 Ruby.", Toast.LENGTH_SHORT).show();
                }
                // getLaunchIntentForPackage returns null when the package has no launcher entry,
                // and then nothing is started.
                Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
                if (launchIntent != null) {
                    startActivity(launchIntent);
                }
            }
        }.start();
    }
}
