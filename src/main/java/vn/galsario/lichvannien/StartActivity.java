/*
 * Launch screen that prepares app state and then opens the main calendar. onCreate records the
 * screen size and the version label. It then calls checkPermissionsAndStart, which on Android 13
 * and later asks for the notification permission, cycling through onRequestPermissionsResult and
 * showPermissionDialog until the permission is granted or skipped. startLoading runs run() once on
 * a worker thread, which performs timed startup steps, loads notes and purchase state into
 * AppState, starts services and ads, and opens MonthCalendar or MainActivity before finishing. A
 * widget launch while MainActivity is active skips all of this.
 */
package vn.galsario.lichvannien;

import app.util.SwapDecoder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Calendar;

import app.calendar.AppConstants;
import app.calendar.AppHelper;
import app.calendar.AppState;
import app.calendar.EncodedStrings;
import app.database.CalendarDatabase;
import app.rewards.RubyStore;

import app.state.CalendarState;

import vn.galsario.lichvannien.adsprocessor.AdNoOpHooks;
import vn.galsario.lichvannien.adsprocessor.AdsManager;
import vn.galsario.lichvannien.adsprocessor.NoAds;
import vn.galsario.lichvannien.notification.NotificationChecker;

import app.promo.ConfigFetcher;
import app.promo.GeoLocator;
import app.promo.InitialLoader;
import app.promo.ReportSender;
import app.promo.StatusUploader;

public class StartActivity extends Activity implements Runnable {

    /**
     * Used with request code 1 everywhere in this class.
     */
    private static String[] permissionsToRequest = {"android.permission.POST_NOTIFICATIONS"};
    /**
     * Static, so a skip chosen once lasts for the rest of the process, and later launches go
     * straight to loading.
     */
    private static boolean permissionSkipped = false;
    private Context appContext;
    private ProgressBar progressBar;
    private SwapDecoder helper = new SwapDecoder();
    /**
     * Makes startLoading take effect only once, even though several permission paths call it.
     */
    private boolean started = false;
    /**
     * Counts calls to checkPermissionsAndStart in this instance; the count chooses between the
     * system prompt and the explanatory dialog.
     */
    private int permissionAttempts = 0;

    private void checkPermissionsAndStart() {
        if (needsNotificationPermission()) {
            if (permissionSkipped) {
                startLoading();
                return;
            }

            // Attempts 1, 2, 4 and 5 show the system prompt. Attempt 3 shows the dialog with an
            // Allow button, and attempt 6 or later shows the dialog with a Skip button.
            permissionAttempts++;
            try {
                if (!hasPermissions(this, permissionsToRequest)) {
                    if (permissionAttempts == 3) {
                        showPermissionDialog(false);
                    } else if (permissionAttempts >= 6) {
                        showPermissionDialog(false);
                    } else {
                        ActivityCompat.requestPermissions(this, permissionsToRequest, 1);
                    }
                } else {
                    startLoading();
                }
            } catch (Exception e) {
                // An exception here is only logged, so loading does not start from this call.
                e.printStackTrace();
            }
        } else {
            startLoading();
        }
    }

    private void detectNavigationBar() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Height of the area available to the app, which leaves out the navigation bar.
        int heightWithoutNav = dm.heightPixels;

        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int heightWithNav = dm.heightPixels;

        // A taller real display means system bars take space; for example, 2340 px real against
        // 2200 px usable sets the flag to true.
        if (heightWithNav > heightWithoutNav) {
            AppState.hasNavigationBar = true;
        } else {
            AppState.hasNavigationBar = false;
        }
    }

    private boolean needsNotificationPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    private void initAds() {
        // Reached both from the worker thread in run and from onCreate on the widget path, so the
        // app-open ad calls are posted to the UI thread.
        AdsManager.initializeAds(this);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any exception or error from loading or showing the app-open ad is ignored, so
                // startup carries on.
                try {
                    ((MainApp) StartActivity.this.getApplication()).loadAppOpenAd(StartActivity.this);
                    ((MainApp) StartActivity.this.getApplication()).showAppOpenAd(StartActivity.this);
                } catch (Exception | Error e) {
                }
            }
        });
        NoAds.showAds(this);
        AdNoOpHooks.noOpStart();
    }

    private boolean hasPermissions(Context ctx, String... permissions) {
        // A null context or a null array counts as granted.
        if (ctx != null && permissions != null) {
            for (String perm : permissions) {
                ActivityCompat.shouldShowRequestPermissionRationale(this, perm);
                // Any permission not granted makes the whole check fail.
                if (ContextCompat.checkSelfPermission(ctx, perm) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private void loadConfig() {
        // run later checks this session id, and treats ids shorter than 5 characters as missing.
        AppHelper.recordDayOpened(getApplicationContext());
        AppState.sessionId = AppHelper.getSessionId(appContext);
    }

    private void loadPurchaseState() {
        String userId = RubyStore.getUserId(appContext);
        // Purchase fields are read only for a non-blank user id; otherwise AppState keeps its
        // existing values.
        if (userId != null && userId.trim().length() > 0) {
            AppState.ruby = RubyStore.getRuby(appContext);
            AppState.itemExpired = AppHelper.getIntPref(appContext, "item_expired", -1);
            AppState.paidItemId = AppHelper.getIntPref(appContext, "paid_item_id", 0);
            // A positive expiry on item 1 clears the paid item, e.g. item_expired 3 with
            // paid_item_id 1 leaves paidItemId at 0.
            if (AppState.itemExpired > 0 && AppState.paidItemId == 1) {
                AppState.paidItemId = 0;
            }
        }
    }

    private void openAppSettings() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Points the settings screen at this app's own details page.
        Uri uri = Uri.parse("package:" + appContext.getPackageName());
        intent.setData(uri);
        startActivityForResult(intent, 1);
    }

    private void initServices() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // CalendarState is initialized on the UI thread with the application context.
                CalendarState.initialize(StartActivity.this.appContext);
            }
        });
    }

    private void showPermissionDialog(boolean openSettings) {
        // Not cancelable, so the user must pick one of the buttons offered.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle(R.string.permission_required);
        builder.setMessage(R.string.permission_notification_msg);
        builder.setCancelable(false);

        // There are three variants: Settings plus Skip after a permanent denial, Skip alone from
        // the sixth attempt, and otherwise Allow alone.
        if (openSettings) {
            builder.setPositiveButton(R.string.option_settings, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    StartActivity.this.openAppSettings();
                    // This screen closes as soon as the settings page is opened.
                    StartActivity.this.finish();
                }
            });
        }

        if (openSettings || permissionAttempts >= 6) {
            builder.setNegativeButton(R.string.option_skip, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Stored in the static flag, so later checks in this process load without
                    // asking.
                    StartActivity.permissionSkipped = true;
                    dialog.dismiss();
                    StartActivity.this.startLoading();
                }
            });
        } else {
            builder.setNegativeButton(R.string.option_allow, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Shows the system prompt again; its answer comes back through
                    // onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(StartActivity.this, StartActivity.permissionsToRequest, 1);
                }
            });
        }

        builder.show();
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void startLoading() {
        // Several callers reach this; only the first starts the worker thread.
        if (started) {
            return;
        }
        started = true;
        showProgress();
        // The worker thread runs this activity's run method.
        new Thread(this).start();
    }

    private void hideProgress() {
        // Called from the worker thread, so the view change is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressBar != null) {
                    progressBar.clearAnimation();
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);

        appContext = getApplicationContext();
        AppHelper.emptyHook(this);

        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics gives the usable area, so the stored height leaves out the navigation bar.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        AppState.screenWidth = dm.widthPixels;
        AppState.screenHeight = dm.heightPixels;

        Intent intent = getIntent();
        // -1 when there is no widget id; ids of 0 or less fall through to the normal start.
        int widgetId = intent.getIntExtra("appWidgetId", -1);
        // Opened from a widget while MainActivity is running: jumps straight to it.
        if (widgetId > 0) {
            if (MainActivity.isActive) {
                // Ads are started here because run, which normally starts them, is skipped on this
                // path.
                initAds();
                Intent mainIntent = new Intent(this, MainActivity.class);
                startActivity(mainIntent);
                finish();
                return;
            }
        }

        setContentView(R.layout.start_activity_layout);
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.INVISIBLE);

        try {
            PackageInfo pkgInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pkgInfo.versionName;

            TextView versionView = findViewById(R.id.version_text_view);
            try {
                // AppHelper's version name replaces the package versionName; if it throws, the
                // package value stays.
                version = AppHelper.getAppVersionName(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (version != null && version.length() > 0) {
                versionView.setText("Phi\u00ean b\u1ea3n: " + version);
            } else {
                versionView.setText("");
            }
            // Stored in pixels for other screens to read from AppState.
            AppState.versionTextSize = versionView.getTextSize();
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Reached even when the package lookup fails, since that exception is caught above.
        checkPermissionsAndStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 1) {
            return;
        }

        // Only the first result is checked, because a single permission is requested.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLoading();
            return;
        }

        boolean canAsk = true;
        int i = 0;
        // Empty results, as from an interrupted request, leave canAsk true and lead to another
        // attempt.
        while (i < grantResults.length) {
            String perm = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                // False means the system will no longer prompt, so the dialog offers the settings
                // page instead.
                canAsk = ActivityCompat.shouldShowRequestPermissionRationale(this, perm);
                if (!canAsk) {
                    showPermissionDialog(true);
                    break;
                }
            }
            i++;
        }

        if (canAsk) {
            // Tries again through the attempt counter, which may now show a dialog instead of the
            // prompt.
            checkPermissionsAndStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void run() {
        String sessionId;
        // Runs off the main thread; notification work, navigation-bar detection and the session id
        // come before the step loop.
        NotificationChecker.scheduleDailyCheck(appContext);
        NotificationChecker checker = new NotificationChecker();
        checker.refreshNotifications(appContext);
        detectNavigationBar();
        loadConfig();

        // Startup tasks run one per step; steps are shorter and fewer once a session id is known
        int step = 0;
        while (true) {
            int nextStep = step + 1;
            // Steps without a case only wait; the tasks sit on steps 1, 3, 5, 7, 10 and 11.
            switch (nextStep) {
                case 1:
                    new InitialLoader().load(appContext);
                    break;
                case 3:
                    new GeoLocator().loadLocation(appContext);
                    break;
                case 5:
                    new ConfigFetcher().fetchConfig(appContext);
                    break;
                case 7:
                    sessionId = AppState.sessionId;
                    // A valid session id sends a status upload; otherwise a stored preference is
                    // cleared and a report is sent.
                    if (sessionId != null && sessionId.length() >= 5) {
                        new StatusUploader().upload(this);
                    } else {
                        AppHelper.setStringPref(appContext, helper.decode(EncodedStrings.encodedPrefKey), "");
                        new ReportSender().send(this);
                    }
                    break;
                case 10:
                    sessionId = AppState.sessionId;
                    // Repeats the report path if the session id is still missing by this step.
                    if (sessionId == null || sessionId.length() < 5) {
                        AppHelper.setStringPref(appContext, helper.decode(EncodedStrings.encodedPrefKey), "");
                        new ReportSender().send(this);
                    }
                    break;
                case 11:
                    // Building the database helper is the whole step; the instance is not kept.
                    new CalendarDatabase(appContext, null);
                    break;
            }
            try {
                // Read again at every step, so a session id set by an earlier task switches the
                // loop to the shorter schedule.
                sessionId = AppState.sessionId;
                if (sessionId == null || sessionId.length() < 5) {
                    // Without a session id, steps 1 to 12 each pause 180 ms, 2160 ms in all, and
                    // the loop ends when it reaches 13.
                    if (nextStep > 12) {
                        break;
                    } else {
                        Thread.sleep(180L);
                        step = nextStep;
                    }
                } else if (nextStep > 11) {
                    break;
                } else {
                    Thread.sleep(130L);
                    step = nextStep;
                }
            } catch (Exception e) {
                // An interrupted sleep still advances the step, so the loop never stalls on one
                // step.
                step = nextStep;
            }
        }

        // Notes already loaded by an earlier start in the same process are kept.
        if (AppState.notes == null) {
            AppState.notes = AppHelper.loadNotes(appContext);
        }
        loadPurchaseState();
        // hideProgress and initServices post their UI work to the main thread themselves.
        hideProgress();
        initServices();
        initAds();

        // The month_starting preference chooses the first screen; the month view opens on today's
        // date.
        boolean monthStarting = AppHelper.getBooleanPref(getApplicationContext(), "month_starting", false);
        if (monthStarting) {
            Intent monthIntent = new Intent(this, MonthCalendar.class);
            Calendar cal = Calendar.getInstance();
            // The month is zero-based.
            monthIntent.putExtra(AppConstants.dayKey, cal.get(Calendar.DAY_OF_MONTH));
            monthIntent.putExtra(AppConstants.yearKey, cal.get(Calendar.YEAR));
            monthIntent.putExtra(AppConstants.monthKey, cal.get(Calendar.MONTH));
            monthIntent.putExtra("ActivityID", 1);
            startActivity(monthIntent);
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        // Closes the launch screen from the worker thread so that back does not return to it.
        finish();
    }
}
