/*
 * Shows the purchasable background sets in a swipeable pager, lets the user buy them with Ruby and
 * apply one, and fetches the list and image files they need. On create, checkUpdate tries the list
 * cached in preferences; if it parses and every thumbnail is on disk, UiHandler opens the pager,
 * otherwise showNoInternet either alerts and leaves or starts a ConnectivityPrompt with this
 * activity as its DownloadListener. onDownloaded parses a changed list, saves it and starts
 * DownloadTask, which fetches missing files in the background and then messages UiHandler to show
 * the pager. Shared state lives in AppState (background list, applied index, result flag), while
 * the applied index and purchases are persisted in preferences.
 */
package vn.galsario.expansion.advance;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.bgs.BgItem;
import app.calendar.AppHelper;
import app.calendar.AppState;
import app.calendar.EncodedStrings;
import app.preview.BgPreviewFragment;
import app.promo.DownloadListener;
import app.prompt.ConnectivityPrompt;
import app.rewards.AppUtils;
import app.rewards.RubyStore;
import app.util.ContentTracker;
import app.util.SwapDecoder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import vn.galsario.lichvannien.R;

public class MoreBGsActivity extends FragmentActivity implements DownloadListener {

    /**
     * Base URL from the last list parsed by parseList; downloadFile puts it directly in front of a
     * background path and file name, so it stays null when only the cached list was read.
     */
    private String domain = null;
    private String pendingList = null;
    /**
     * Files the download step expects: the sum of every background's total plus one thumbnail
     * each, used as the denominator for the progress percentage.
     */
    private int totalCount = 0;
    /**
     * Pager page being viewed, as opposed to AppState.selectedIndex, which is the applied
     * background; refreshButton compares the two.
     */
    private int currentIndex = 0;

    private ViewPager pager;
    private PagerAdapter adapter;
    private DownloadTask downloadTask;
    private UiHandler handler;

    private RelativeLayout loadingLayout;
    private ImageView prevArrow;
    private ImageView nextArrow;
    private TextView titleText;
    private TextView progressText;
    private Button actionButton;

    private SwapDecoder decoder = new SwapDecoder();
    /**
     * True while a list fetch or file download is running; on the applied page refreshButton then
     * shows the loading label instead of the in-use one.
     */
    private boolean downloading = false;
    private boolean initialCheck = true;

    /**
     * Sets the action button's label, color and enabled state for the page being viewed; posted to
     * the UI thread because the download task also triggers it through parseList.
     */
    private void refreshButton() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Skips the update when the index is past the list, which can happen while the
                // list is being replaced.
                if (actionButton != null && currentIndex < AppState.bgList.size()) {
                    BgItem bg = (BgItem) AppState.bgList.get(currentIndex);
                    if (bg != null) {
                        String btnText = null;
                        int textColor = Color.BLUE;
                        // The applied page gets a disabled blue button labelled either loading or
                        // in use.
                        if (currentIndex == AppState.selectedIndex) {
                            actionButton.setEnabled(false);
                            actionButton.setTextColor(textColor);
                            if (downloading) {
                                btnText = "Đang tải...";
                            } else {
                                btnText = "Đang dùng";
                            }
                        } else {
                            // Index 0 is the free default background; it only gets an enabled
                            // apply label when another background is applied, otherwise the
                            // previous label stays.
                            if (currentIndex == 0) {
                                if (AppState.selectedIndex > 0) {
                                    actionButton.setEnabled(true);
                                    actionButton.setTextColor(textColor);
                                    btnText = "Áp dụng";
                                }
                            } else {
                                // Purchases are stored as one string of ids each followed by a
                                // semicolon, e.g. "a1;b7;", so an owned background is found by
                                // searching for its id plus ";".
                                String id = bg.getId();
                                String prefKey = decoder.decode(EncodedStrings.purchasedKey);
                                String purchased = AppHelper.getStringPrefOrEmpty(getApplicationContext(), prefKey);
                                actionButton.setEnabled(true);
                                int index = purchased.indexOf(id + ";");
                                if (index >= 0) {
                                    actionButton.setTextColor(textColor);
                                    btnText = "Áp dụng";
                                } else {
                                    // Not owned: the button shows the price in red, e.g. "30
                                    // Ruby", and stays enabled so selectAction can attempt the
                                    // purchase.
                                    int price = bg.getPrice();
                                    textColor = Color.RED;
                                    actionButton.setTextColor(textColor);
                                    btnText = price + " Ruby";
                                }
                            }
                        }
                        if (btnText != null) {
                            actionButton.setText(btnText);
                        }
                    }
                }
            }
        });
    }

    /**
     * Restores the applied index from preferences into both currentIndex and AppState, then
     * decides whether the cached list can be shown without a fetch.
     */
    private void checkUpdate() {
        String selectedPrefKey = decoder.decode(EncodedStrings.selectedKey);
        currentIndex = AppState.selectedIndex = AppHelper.getIntPref(getApplicationContext(), selectedPrefKey, 0);
        String newContentHash = AppHelper.getStringPref(getApplicationContext(), decoder.decode(EncodedStrings.contentHashKey), "");
        String cached = AppHelper.getStringPrefOrEmpty(getApplicationContext(), decoder.decode(EncodedStrings.bgListKey));
        boolean res = false;
        // The cache is usable only with a stored content hash, a list string of at least 20
        // characters and no failure result; a non-empty AppState.lastContentHash that differs from
        // the stored one forces a refetch.
        if (newContentHash != null && newContentHash.length() != 0 &&
                cached != null && cached.length() >= 20 &&
                !cached.contains("\"result\":\"FAIL\"")) {
            res = true;
            if (AppState.lastContentHash != null && AppState.lastContentHash.length() > 0) {
                if (!newContentHash.equals(AppState.lastContentHash)) {
                    res = false;
                }
            }
        }
        if (res) {
            // The cached list is parsed without saving; parseList returns false if any thumbnail
            // file is missing, which also leads to showNoInternet.
            res = parseList(cached, false);
            if (res) {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        }
        // The newest content hash is stored after the comparison, so the next visit compares
        // against it.
        if (AppState.lastContentHash != null && AppState.lastContentHash.length() > 0) {
            AppHelper.setStringPref(getApplicationContext(), decoder.decode(EncodedStrings.contentHashKey), AppState.lastContentHash);
        }
        if (!res) {
            showNoInternet();
        }
    }

    /**
     * Hides both arrows, then shows next unless the last page is reached (page 0 always shows it
     * while the list is non-empty) and previous on any page after the first.
     */
    private void updateArrows(int selectedIndex) {
        prevArrow.setVisibility(View.GONE);
        nextArrow.setVisibility(View.GONE);
        if (AppState.bgList.size() > 0) {
            if (selectedIndex == 0 || selectedIndex < AppState.bgList.size() - 1) {
                nextArrow.setVisibility(View.VISIBLE);
            }
        }
        if (selectedIndex > 0) {
            prevArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds AppState.bgList from the cached list string without an activity, skipping domain,
     * file counts and thumbnail checks; any parse error leaves the current list and index
     * unchanged.
     */
    public static void parseCachedList(Context context, SwapDecoder decoder) {
        try {
            String prefKey = decoder.decode(EncodedStrings.bgListKey);
            String listContent = AppHelper.getStringPrefOrEmpty(context, prefKey);
            JSONObject resObj = new JSONObject(listContent.trim());
            String result = resObj.getString("result");
            if (result != null && result.trim().toUpperCase().equals(decoder.okCode())) {
                String mList = resObj.getString("MoreBGs_List");
                if (mList != null && mList.length() > 0) {
                    JSONArray mArray = new JSONArray(mList);
                    if (mArray.length() > 0) {
                        AppState.bgList = new ArrayList();
                        for (int i = 0; i < mArray.length(); i++) {
                            Object item = mArray.get(i);
                            // An item that fails to parse is skipped; the others are still added.
                            if (item == null) continue;
                            try {
                                JSONObject json = mArray.getJSONObject(i);
                                String id = json.getString("id");
                                String name = json.getString("name");
                                String path = json.getString("path");
                                String total = json.getString("total");
                                String price = json.getString("cost");
                                String subs = json.getString("SUBS");
                                BgItem bg = new BgItem(id, path, name, total, price, subs);
                                AppState.bgList.add(bg);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                // Keeps the applied index in range of the rebuilt list, falling back to the
                // default background 0.
                if (AppState.selectedIndex >= AppState.bgList.size()) {
                    AppState.selectedIndex = 0;
                }
            }
        } catch (Exception e) {
        }
    }

    private void bindViews() {
        prevArrow = findViewById(R.id.moreBgs_previous);
        nextArrow = findViewById(R.id.moreBgs_next);
        loadingLayout = findViewById(R.id.moreBgs_loadingLayout);
        titleText = findViewById(R.id.moreBgs_title);
        progressText = findViewById(R.id.moreBgs_progress);
        actionButton = findViewById(R.id.moreBgs_select);
        // checkUpdate needs every view bound first, since it may show the pager or the offline
        // dialog.
        checkUpdate();
    }

    /**
     * Parses a list response into AppState.bgList and totalCount, returning true only when the
     * result is OK and every thumbnail file exists; save asks to cache the raw string, but a
     * missing thumbnail overrides it and clears the cache instead.
     */
    private boolean parseList(String listData, boolean save) {
        boolean thumbsExisted = true;
        try {
            totalCount = 0;
            JSONObject resObj = new JSONObject(listData);
            String result = resObj.getString("result");
            // The result field is compared after trimming and upper-casing, so surrounding spaces
            // or lower case still match the OK code.
            if (result != null && result.trim().toUpperCase().equals(decoder.okCode())) {
                domain = resObj.getString("domain");
                String mList = resObj.getString("MoreBGs_List");
                if (mList != null && mList.length() > 0) {
                    JSONArray mArray = new JSONArray(mList);
                    if (mArray.length() > 0) {
                        AppState.bgList = new ArrayList();
                        for (int i = 0; i < mArray.length(); i++) {
                            Object item = mArray.get(i);
                            if (item == null) continue;
                            try {
                                JSONObject json = mArray.getJSONObject(i);
                                String id = json.getString("id");
                                String name = json.getString("name");
                                String path = json.getString("path");
                                String total = json.getString("total");
                                String price = json.getString("cost");
                                String subs = json.getString("SUBS");
                                BgItem bg = new BgItem(id, path, name, total, price, subs);
                                AppState.bgList.add(bg);
                                // Example: backgrounds with totals 5 and 3 give 8 here, and the
                                // per-background thumbnail below raises totalCount to 10, matching
                                // the files downloadAll counts.
                                totalCount += Integer.parseInt(total);
                                // Once one thumbnail is missing, further file checks are skipped
                                // but items keep being added and counted.
                                if (!thumbsExisted) continue;
                                String dataDir = AppHelper.getDataDir(getApplicationContext(), path);
                                String thumbPath = dataDir + "/thumb.pim";
                                File thumbFile = new File(thumbPath);
                                // A missing thumbnail means the images must be downloaded, so the
                                // list is not cached and the method reports failure.
                                if (!thumbFile.exists()) {
                                    save = false;
                                    thumbsExisted = false;
                                }
                            } catch (Exception e) {
                            }
                        }
                        // one extra thumbnail per background
                        totalCount += AppState.bgList.size();
                    }
                }
                // Resets both the applied and the viewed index when the new list is shorter than
                // the stored selection.
                if (AppState.selectedIndex >= AppState.bgList.size()) {
                    currentIndex = AppState.selectedIndex = 0;
                }
                if (save) {
                    String prefKey = decoder.decode(EncodedStrings.bgListKey);
                    AppHelper.setStringPref(getApplicationContext(), prefKey, listData);
                }
                // Clearing the cached list makes the next checkUpdate fall through to a fresh
                // fetch until all thumbnails exist.
                if (!thumbsExisted) {
                    String prefKey = decoder.decode(EncodedStrings.bgListKey);
                    AppHelper.setStringPref(getApplicationContext(), prefKey, "");
                }
                refreshButton();
                return thumbsExisted;
            } else {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Unreadable JSON, including a missing field, also clears the cache so it is not read
            // again.
            String prefKey = decoder.decode(EncodedStrings.bgListKey);
            AppHelper.setStringPref(getApplicationContext(), prefKey, "");
            return false;
        }
    }

    private void startDownload() {
        // Set before the task starts so the button shows the loading label during the download.
        downloading = true;
        downloadTask = new DownloadTask();
        downloadTask.execute(new String[0]);
    }

    /**
     * With a network, the connectivity prompt is started and downloading is set; without one, the
     * loading view is hidden and an alert ends the activity once dismissed.
     */
    private void showNoInternet() {
        if (AppHelper.isNetworkAvailable(getApplicationContext())) {
            downloading = true;
            ConnectivityPrompt prompt = new ConnectivityPrompt();
            // This activity is passed as the listener whose onDownloaded receives the fetched
            // list, with request id 1.
            prompt.show(getApplicationContext(), this, 1);
        } else {
            loadingLayout.setVisibility(View.GONE);
            downloading = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
            AlertDialog dialog = builder.create();
            dialog.setTitle("Thông báo");
            dialog.setMessage("Bạn hãy đảm bảo kết nối Internet để tải được những bộ hình nền đặc sắc mới.");
            dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    onBackPressed();
                }
            });
            dialog.show();
        }
    }

    /**
     * Stops any running download and replaces the loading view with the pager, starting on the
     * applied background; with an empty list nothing more is shown.
     */
    private void showPager(int index) {
        if (downloadTask != null) {
            // onCancelled is called directly as well, so downloading is reset right away rather
            // than when the task finishes.
            downloadTask.onCancelled();
            downloadTask.cancel(true);
        }
        loadingLayout.setVisibility(View.GONE);
        downloading = false;
        if (AppState.bgList == null || AppState.bgList.size() == 0) {
            return;
        }
        refreshButton();
        pager = findViewById(R.id.moreBgs_pager);
        FragmentManager manager = getSupportFragmentManager();
        adapter = new BgPagerAdapter(manager);
        pager.setAdapter(adapter);
        int selectedIndex = AppState.selectedIndex;
        pager.setCurrentItem(selectedIndex);
        updateArrows(selectedIndex);
        // currentIndex matches the applied index here because checkUpdate and parseList set both
        // together.
        BgItem bg = (BgItem) AppState.bgList.get(currentIndex);
        titleText.setText(bg.getName());
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Each swipe updates the viewed index, arrows, title and button for the new page.
                currentIndex = position;
                updateArrows(position);
                BgItem bgItem = (BgItem) AppState.bgList.get(position);
                titleText.setText(bgItem.getName());
                refreshButton();
            }
        });
    }

    /**
     * Posts a signed purchase report with the device, session, app, request id, version, package,
     * bought item and current Ruby balance; the response is not used.
     */
    private void reportPurchase(Context ctx, String bgId) {
        SwapDecoder decoderReport = new SwapDecoder();
        int ruby = RubyStore.getRuby(ctx);
        String requestId = AppHelper.nextRequestId(ctx);
        String sessionId = AppHelper.getSessionId(ctx);
        String deviceId = AppHelper.getDeviceId(ctx);
        String appId = decoderReport.appId();
        String key = decoderReport.signKey();
        // The signature is the MD5 of the app id, request id, signing key and session id
        // concatenated in that order, so the server must join them the same way.
        String signData = appId + requestId + key + sessionId;
        String signature = AppHelper.getMD5(signData);
        RequestParams rp = new RequestParams();
        rp.put(decoderReport.decode(EncodedStrings.deviceIdKey), deviceId);
        rp.put(decoderReport.decode(EncodedStrings.sessionIdKey), sessionId);
        rp.put(decoderReport.decode(EncodedStrings.appIdKey), appId);
        rp.put(decoderReport.decode(EncodedStrings.requestIdKey), requestId);
        rp.put(decoderReport.decode(EncodedStrings.signatureKey), signature);
        rp.put(decoderReport.decode(EncodedStrings.versionNameKey), AppHelper.getAppVersionName(ctx));
        rp.put(decoderReport.decode(EncodedStrings.packageKey), ctx.getPackageName());
        rp.put(decoderReport.decode(EncodedStrings.itemKey), bgId);
        // Called after the price was subtracted, so the reported balance is the one left after
        // buying.
        rp.put(decoderReport.decode(EncodedStrings.rubyKey), "" + ruby);
        String url = decoderReport.decode(EncodedStrings.baseUrlKey) + decoderReport.decode(EncodedStrings.endpointKey);
        url = AppHelper.downgradeToHttpOnOldSdk(url);
        AsyncHttpClient apiClient = new AsyncHttpClient();
        apiClient.post(url, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
            }
        });
    }

    /**
     * Click handler for the next arrow; it stops at the last page.
     */
    public void gotoNextMoreBg(View v) {
        int selectedIndex = pager.getCurrentItem();
        if (selectedIndex < AppState.bgList.size() - 1) {
            pager.setCurrentItem(selectedIndex + 1);
        }
    }

    /**
     * Click handler for the previous arrow; it stops at the first page.
     */
    public void gotoPrevMoreBg(View v) {
        int selectedIndex = pager.getCurrentItem();
        if (selectedIndex >= 1) {
            pager.setCurrentItem(selectedIndex - 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_bgs);
        ContentTracker.trackSelection(this, "MoreBGs");
        // The handler must exist before bindViews, because checkUpdate may send it a message.
        handler = new UiHandler();
        bindViews();
    }

    /**
     * DownloadListener callback for the list fetch; a successful response that differs from the
     * cache, ignoring case, is parsed, saved and followed by the file download, while every other
     * case shows the pager right away.
     */
    @Override
    public void onDownloaded(boolean ok, int requestId, byte[] responseBody, String[] params) {
        if (ok) {
            String data = new String(responseBody);
            String prefKey = decoder.decode(EncodedStrings.bgListKey);
            String cached = AppHelper.getStringPrefOrEmpty(getApplicationContext(), prefKey);
            if (!cached.equalsIgnoreCase(data)) {
                parseList(data, true);
                startDownload();
                return;
            }
        }
        // a failed or unchanged fetch ends the wait here, with the list held so far
        handler.sendEmptyMessage(1);
    }

    /**
     * Click handler for the action button; it does nothing on the applied page, applies the
     * default or an owned background and finishes with AppState.resultOk set, or buys an unowned
     * one.
     */
    public void selectAction(View v) {
        int selectedIndex = AppState.selectedIndex;
        int tempIndex = currentIndex;
        if (selectedIndex != tempIndex) {
            String prefKey;
            // Choosing the default background needs no purchase check.
            if (tempIndex == 0) {
                selectedIndex = 0;
                AppState.selectedIndex = selectedIndex;
                refreshButton();
                prefKey = decoder.decode(EncodedStrings.selectedKey);
                AppHelper.setIntPref(getApplicationContext(), prefKey, 0);
                AppState.resultOk = true;
                finish();
            } else {
                BgItem bgItem = (BgItem) AppState.bgList.get(tempIndex);
                if (bgItem != null) {
                    prefKey = decoder.decode(EncodedStrings.purchasedKey);
                    String purchased = AppHelper.getStringPref(getApplicationContext(), prefKey, "");
                    String bgId = bgItem.getId();
                    // Uses the same semicolon-terminated id search as refreshButton to decide
                    // between applying and buying.
                    int index = purchased.indexOf(bgId + ";");
                    if (index >= 0) {
                        AppState.selectedIndex = currentIndex;
                        prefKey = decoder.decode(EncodedStrings.selectedKey);
                        AppHelper.setIntPref(getApplicationContext(), prefKey, AppState.selectedIndex);
                        refreshButton();
                        AppState.resultOk = true;
                        finish();
                    } else {
                        int ruby = RubyStore.getRuby(getApplicationContext());
                        int price = bgItem.getPrice();
                        // Without enough Ruby only an alert is shown and nothing changes.
                        if (ruby < price) {
                            String msg = "Bạn chưa đủ Ruby để giao dịch.\n\nCó nhiều cách DỄ DÀNG và MIỄN PHÍ giúp bạn tích lũy Ruby.\n\nHãy sẵn sàng để trải nghiệm tính năng đặc sắc này.";
                            AppUtils.showAlert(this, msg, false);
                        } else {
                            // Buying only records ownership; the button turns to the apply label
                            // and a second tap applies the background.
                            RubyStore.subtractRuby(getApplicationContext(), price);
                            purchased += bgId + ";";
                            String prefKeyRef = decoder.decode(EncodedStrings.purchasedKey);
                            AppHelper.setStringPref(getApplicationContext(), prefKeyRef, purchased);
                            RubyStore.saveRuby(getApplicationContext());
                            refreshButton();
                            // The report is sent after the purchase is stored, so it does not
                            // delay or undo it.
                            reportPurchase(getApplicationContext(), bgId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Every message, whatever its what value, shows the pager; it is created on the main thread so
     * showPager runs there.
     */
    private class UiHandler extends Handler {

        public UiHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showPager(2);
        }
    }

    /**
     * Builds one preview fragment per background from the live AppState.bgList.
     */
    private class BgPagerAdapter extends FragmentStatePagerAdapter {

        public BgPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            String bgsDir = AppHelper.getDataDir(getApplicationContext());
            BgItem bg = (BgItem) AppState.bgList.get(position);
            String bgPath = bg.getPath();
            // The thumbnail sits in a folder named by the background's path inside the backgrounds
            // data directory.
            String thumbPath = bgsDir + "/" + bgPath + "/thumb.pim";
            return BgPreviewFragment.newInstance(MoreBGsActivity.this, position, thumbPath);
        }

        @Override
        public int getCount() {
            return AppState.bgList.size();
        }
    }

    /**
     * Downloads every missing image and thumbnail in the background, reporting progress to
     * progressText and messaging UiHandler when done.
     */
    class DownloadTask extends AsyncTask {

        /**
         * Shared across all files, so the first failed download stops the rest.
         */
        boolean success = true;

        DownloadTask() {
        }

        /**
         * Reads the whole file into memory, then writes it under the background's data folder;
         * returns false on any read or write error or when the target path resolves outside the
         * backgrounds directory.
         */
        public boolean downloadFile(Context context, String bgPath, String fileName) {
            try {
                // No separator is added, so domain and bgPath must already carry the slashes
                // between parts.
                String url = domain + bgPath + fileName;
                url = AppHelper.downgradeToHttpOnOldSdk(url);
                URL bgUrl = new URL(url);
                URLConnection conn = bgUrl.openConnection();
                conn.connect();
                BufferedInputStream input = new BufferedInputStream(conn.getInputStream());
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                // The body is read in 10000-byte chunks until read returns -1 at end of stream.
                byte[] data = new byte[10000];
                while (true) {
                    int read = input.read(data);
                    if (read == -1) {
                        break;
                    }
                    buffer.write(data, 0, read);
                }
                input.close();
                try {
                    String dataDir = AppHelper.getDataDir(context, bgPath);
                    String filePath = dataDir + "/" + fileName;
                    File file = new File(filePath);
                    File bgsDir = new File(AppHelper.getDataDir(context));
                    // The file is written only if its resolved location lies inside the
                    // backgrounds directory.
                    if (!isInsideDir(bgsDir, file)) {
                        buffer.close();
                        return false;
                    }
                    try {
                        file.createNewFile();
                        FileOutputStream stream = new FileOutputStream(file);
                        byte[] byteArray = buffer.toByteArray();
                        stream.write(byteArray);
                        stream.close();
                        buffer.close();
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * Compares canonical paths, which resolves ".." and links; the trailing separator keeps a
         * sibling such as "/data/bgs2/x" from matching base "/data/bgs".
         */
        private boolean isInsideDir(File baseDir, File file) throws IOException {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.startsWith(prefix);
        }

        protected void handleResult(Void result) {
            super.onPostExecute(result);
        }

        /**
         * Runs on the UI thread; e.g. 3 files done out of totalCount 10 shows "30%", capped at
         * 100, and a zero total throws inside the try and leaves the text unchanged.
         */
        protected void updateProgress(Integer... values) {
            super.onProgressUpdate(values);
            int value = values[0];
            try {
                int percent = (value * 100) / totalCount;
                if (percent > 100) {
                    percent = 100;
                }
                progressText.setText(percent + "%");
            } catch (Exception e) {
            }
        }

        /**
         * Walks every background's numbered images and thumbnail, skipping files already on disk,
         * then records whether all succeeded and asks UiHandler to show the pager.
         */
        protected Void downloadAll(String... params) {
            ArrayList bgArray = AppState.bgList;
            int count = 0;
            for (Object obj : bgArray) {
                BgItem bgItem = (BgItem) obj;
                String bgPath = bgItem.getPath();
                // the last index stands for the thumbnail
                for (int i = 1; i <= bgItem.getTotal() + 1; i++) {
                    // Counting happens before the existence check, so skipped files still move the
                    // percentage toward 100.
                    count++;
                    publishProgress(new Integer[]{count});
                    String filename = "bgs_0";
                    // Numbers are padded to two digits behind "bgs_0": i=7 gives "bgs_007.pim",
                    // i=12 gives "bgs_012.pim".
                    String suffix = i < 10 ? "0" + i : i + "";
                    filename = filename + suffix + ".pim";
                    if (i == bgItem.getTotal() + 1) {
                        filename = "thumb.pim";
                    }
                    String dataDir = AppHelper.getDataDir(getApplicationContext(), bgPath);
                    String filePath = dataDir + "/" + filename;
                    File file = new File(filePath);
                    if (!file.exists()) {
                        try {
                            success = downloadFile(getApplicationContext(), bgPath, filename);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A lost connection after a download marks failure and stops the whole
                        // run; cancellation stops this background's loop.
                        if (!AppHelper.isNetworkAvailable(getApplicationContext())) {
                            success = false;
                            break;
                        } else if (isCancelled()) {
                            break;
                        }
                    }
                    if (!success) {
                        break;
                    }
                }
                if (!success) {
                    break;
                }
            }
            // Stores the outcome as a boolean preference, false after any failed download.
            AppHelper.setBooleanPref(getApplicationContext(), "more_bgs_download_done", success);
            downloading = false;
            Message message = new Message();
            message.what = 1;
            // The pager is shown even after a failure, with whatever files were saved.
            handler.sendMessage(message);
            return null;
        }

        /**
         * The untyped AsyncTask parameters are cast to String[] here and to Integer[] for
         * progress, matching what startDownload and publishProgress pass.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return downloadAll((String[]) params);
        }

        @Override
        protected void onCancelled() {
            downloading = false;
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((Void) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            updateProgress((Integer[]) values);
        }
    }
}
