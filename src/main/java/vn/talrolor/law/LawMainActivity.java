/*
 * Shows a bookshelf grid of law books and fetches their data when none is stored on the device.
 * onCreate checks runtime permissions where the platform needs them, then calls startMain, which
 * runs once and wires the grid before calling initData. initData fills the shelf from the local
 * LawDatabase or, when it is missing, shows placeholder covers and an intro dialog whose download
 * button starts DataLoadTask. That task reads a JSON config from the server, downloads the
 * database and the listed data files while showing percent progress, then hides the loading
 * overlay and calls initData again.
 */
package vn.talrolor.law;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import adapter.BookAdapter;
import app.rewards.AppUtils;
import util.LawServer;
import database.LawDatabase;
import network.HttpClient;
import model.LawItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.galsario.lichvannien.R;
import vn.talrolor.law.CustomView.BookshelfView;

@SuppressWarnings("deprecation")
public class LawMainActivity extends FragmentActivity {

    /**
     * This is the list handed to BookAdapter, and the load methods clear and refill it in place
     * before notifying the adapter, so it must remain the same list object.
     */
    private ArrayList<LawItem>  laws = new ArrayList<LawItem>();
    private BookshelfView bookshelf;
    private BookAdapter adapter;
    private RelativeLayout loadingLayout;
    private TextView progressText;
    /**
     * Set once the intro dialog has been shown, so repeated initData calls without a database show
     * it only once.
     */
    private boolean introShown = false;

    HttpClient httpClient = new HttpClient();

    /**
     * Holds the paths read from the config's data_list. The worker thread fills it, and the
     * progress text divides by its size.
     */
    private ArrayList<String> dataList = new ArrayList<String>();
    private DataLoadTask loadTask;
    private String rewardedAdId;
    /**
     * Guards startMain so that the permission callback and requestPermissionsAndStart cannot set
     * up the grid twice.
     */
    private boolean started = false;
    /**
     * Incremented on every check; once it reaches 6 without permission, the activity closes.
     */
    private int permissionRequests = 0;

    /**
     * Empty, so hasPermissions has nothing to check and returns true, and startMain runs on the
     * first pass.
     */
    private static String[] requiredPermissions = new String[0];

    private class DataLoadTask extends AsyncTask<String, Integer, Void> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Clears paths from an earlier run before the background thread refills the list.
            dataList.clear();
        }

        @Override
        protected Void doInBackground(String... params)
        {
            // Load the data form the server
            String serverData = httpClient.request(LawServer.configUrl, "GET", "");
            try {

                // A null or non-JSON response throws here and is caught below, so the task ends
                // without downloading anything.
                JSONObject jobject = new JSONObject(serverData);

                String result = jobject.getString("result");
                // Only an "OK" result, ignoring surrounding whitespace, sets the server fields and
                // starts downloads; any other result goes straight to onPostExecute.
                if (result != null && result.trim().equals("OK")) {

                    // Stored in LawServer's static fields; downloadDataFile later reads the
                    // rootUrl set here.
                    LawServer.rootUrl = jobject.getString("root_url");
                    LawServer.lawDb = jobject.getString("law_db");

                    AppUtils.downloadDatabase(getApplicationContext(), LawServer.lawDb, LawServer.rootUrl + LawServer.lawDb);

                    JSONArray data_list = jobject.getJSONArray("data_list");
                    for (int i = 0; i < data_list.length(); i++) {
                        dataList.add(data_list.getString(i));
                    }

                    if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                        for (int i = 0; i < dataList.size(); i++) {
                            // Only entries containing a dot are fetched as files, but every entry
                            // still counts toward the progress total.
                            if (dataList.get(i).contains(".")) {
                                downloadDataFile(dataList.get(i));
                            }
                            // If the connection drops mid-loop, the remaining entries are skipped.
                            if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
                                break;
                            }
                            // Reports how many entries are done, counting from 1, so the last
                            // entry shows 100%.
                            publishProgress(i+1);
                        }
                    } else {
                        hideLoading();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            // hideLoading posts to the UI thread, so it can be called both here and from
            // doInBackground.
            hideLoading();
            // a failed load leaves no database: say so, and the intro offers the download again
            if (!new LawDatabase(LawMainActivity.this).exists()) {
                AppUtils.showToast("Tải dữ liệu không thành công!", getApplicationContext());
                introShown = false;
            }
            // If the database now exists, the shelf is loaded from it; otherwise the intro dialog
            // is offered again.
            initData();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            // Example: with 8 entries and k = 3, integer division gives 3*100/8 = 37%.
            final int k = values[0];
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        progressText.setText(k * 100 / dataList.size() + "%");
                    } catch (Exception e) {
                    }
                }
            });
        }

        @Override
        protected void onCancelled() {

            super.onCancelled();
        }
    }

    /**
     * Rebuilds laws from the cursor, passing columns 0 and 2 to LawItem; column 0 also picks the
     * cover. An exception is swallowed, keeping any rows added before it.
     */
    private void loadLawsFromDb()
    {
        laws.clear();
        try {
            // Truy vấn dữ liệu trên di động
            LawDatabase db = new LawDatabase(this);
            Cursor c = db.getLaws();
            // An empty cursor adds no items, but the adapter is still notified, so the shelf shows
            // empty.
            if (c.moveToFirst()) {
                do {
                    LawItem law = new LawItem(c.getString(0), c.getString(2), coverFor(c.getString(0)));
                    laws.add(law);
                }  while (c.moveToNext());
            }
            c.close();
            db.close();
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.law_main);
        // LawServer is set up before any request reads its URLs.
        LawServer.init(this);

        Intent intent = getIntent();
        // Forwarded to each chapters screen opened from the shelf; it is null when the starting
        // intent has no such extra.
        rewardedAdId = intent.getStringExtra("rewarded_interstitial_ad_id");

        requestPermissionsAndStart();
    }

    /**
     * Request code 1 matches the requestPermissions call below. After a denial, the request is
     * tried again, up to the limit tracked by permissionRequests.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startMain();
                } else {
                    requestPermissionsAndStart();
                }
                break;
        }
    }

    /**
     * Also serves as the exit path for the intro dialog. A running download is cancelled with
     * interruption allowed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        if(loadTask != null){
            loadTask.cancel(true);
        }
    }

    /**
     * Splits the relative path on '/', joins the parts before the first part containing a dot into
     * the target directory, and saves the file under the last part. For example, "docs/a/law1.pdf"
     * gives directory "/docs/a" and file "law1.pdf", while "law1.pdf" gives directory "".
     */
    protected void downloadDataFile(String dataFile) {

        String dataFileNames[] = dataFile.split("/");
        String directory = "";
        int loop = 0;
        while (loop < dataFileNames.length) {
            if (dataFileNames[loop].contains(".")) {
                break;
            }
            directory += "/" + dataFileNames[loop];
            loop++;
        }
        // The download URL is rootUrl followed by the unchanged relative path.
        AppUtils.downloadFile(getApplicationContext(), dataFileNames[dataFileNames.length-1], LawServer.rootUrl+dataFile, directory);
    }

    /**
     * Fills the shelf with seven items that have only covers 1 to 7, so the grid behind the intro
     * dialog is not empty.
     */
    private void fillPlaceholderLaws()
    {
        laws.clear();
        try {
            for (int i = 0; i < 7; ++i) {
                LawItem law = new LawItem(coverFor(Integer.toString(i+1)));
                laws.add(law);
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * Maps ids "1" to "7" to their cover drawables and returns 0 for any other id.
     */
    private int coverFor(String id)
    {
        if (id.equals("1"))
            return R.drawable.law_cover1;
        if (id.equals("2"))
            return R.drawable.law_cover2;
        if (id.equals("3"))
            return R.drawable.law_cover3;
        if (id.equals("4"))
            return R.drawable.law_cover4;
        if (id.equals("5"))
            return R.drawable.law_cover5;
        if (id.equals("6"))
            return R.drawable.law_cover6;
        if (id.equals("7"))
            return R.drawable.law_cover7;
        return 0;
    }

    private boolean needsRuntimePermissions() {
        // Android < 6 chỉ dùng permission tĩnh; Android 6+ cần xin permission runtime.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * Called again from onRequestPermissionsResult after each denial, so the counter grows by one
     * per round.
     */
    private void requestPermissionsAndStart() {
        if (needsRuntimePermissions()) {
            permissionRequests++;
            try {
                if (hasPermissions(this, requiredPermissions)) {
                    startMain();
                } else {
                    // Dừng sau nhiều lần yêu cầu không thành công
                    if (permissionRequests >= 6) {
                        finish();
                        return;
                    }
                    ActivityCompat.requestPermissions(LawMainActivity.this, requiredPermissions, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            startMain();
        }
    }

    private void startMain()
    {
        if (started) return;
        started = true;

        setupBookshelf();
        initData();
    }

    /**
     * Returns false at the first permission that is not granted. A null context, a null array or
     * an empty array counts as granted.
     */
    private boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Called at startup and after every download run, so it must handle a database that is still
     * missing.
     */
    private void initData() {
        try {
            LawDatabase db = new LawDatabase(this);
            boolean hasDatabase = db.exists();
            if (!hasDatabase) {
                showIntroDialog();
            } else {
                loadLawsFromDb();
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLoading()
    {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Posted through runOnUiThread because doInBackground calls this from the worker thread.
     */
    private void hideLoading()
    {
        runOnUiThread(new Runnable() {

            public void run() {

                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the placeholder covers and then the modal intro. Without a network, the download
     * button shows a toast and leaves through onBackPressed.
     */
    private void showIntroDialog() {
        if (introShown) return;
        fillPlaceholderLaws();
        AlertDialog.Builder builder = new AlertDialog.Builder(LawMainActivity.this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("Giới thiệu");
        // Not cancelable, so the user has to choose download or exit.
        builder.setCancelable(false);
        builder.setMessage("Kho dữ liệu bộ luật Việt Nam cực kỳ hữu ích.\n\n"
                + "Bạn có thể dễ dàng tra các lỗi giao thông và mức phạt tương ứng, các chế độ tiền lương, các quy định về sử dụng đất,...");
        builder.setPositiveButton(" Tải ngay ", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
                    AppUtils.showToast("Không có kết nối Internet", getApplicationContext());
                    onBackPressed();
                    return;
                }
                // The visible overlay also blocks shelf taps until hideLoading runs.
                showLoading();
                loadTask = new DataLoadTask();
                loadTask.execute();
            }
        });
        builder.setNegativeButton("Thoát", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                onBackPressed();
            }
        });
        builder.show();
        introShown = true;
    }

    /**
     * Needs the content view set in onCreate. The views and adapter are created here, so anything
     * that touches the adapter or loadingLayout must run after startMain.
     */
    private void setupBookshelf()
    {
        bookshelf = (BookshelfView) findViewById(R.id.grid);
        loadingLayout = (RelativeLayout) findViewById(R.id.loadingLayout);
        progressText = (TextView) findViewById(R.id.progressText);

        adapter = new BookAdapter(getApplicationContext(), laws);
        bookshelf.setAdapter(adapter);

        bookshelf.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored while loading and on items without an id.
                if (loadingLayout.getVisibility() == View.GONE && laws.get(position).getId() != null) {
                    Intent intent = new Intent(LawMainActivity.this, LawChaptersActivity.class);
                    intent.putExtra("law_id", laws.get(position).getId());
                    intent.putExtra("law_name", laws.get(position).getName());
                    // truyeenf qua về adid
                    intent.putExtra("rewarded_interstitial_ad_id", rewardedAdId);
                    startActivity(intent);
                }
            }
        });
    }
}
