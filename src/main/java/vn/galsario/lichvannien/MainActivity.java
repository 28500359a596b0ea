/*
 * Runs the main screen of a solar and lunar calendar: the selected day's date, lunar day and
 * month, can-chi names, good hours, note marker, weather and a live clock, plus a swipeable day
 * pager, a six-tab fragment pager and a left slide menu. onCreate validates the install by hashing
 * the package name and, only on a match, loads preferences into AppState, binds views and builds
 * the handler and back callback. onResume starts a clock thread (run) that posts a message each
 * second to CalendarHandler, and two ticks in it launches a short background cycle of startup
 * steps such as the weather fetch and ad setup. Day pager page changes redraw the header through
 * updateCalendarViews and count toward interstitial ads. Most shared state lives in static
 * AppState fields, which other screens also write (pending dates, weather flags, ad settings).
 */
package vn.galsario.lichvannien;

import app.util.ContentTracker;
import app.util.LunarCalendar;
import app.util.SwapDecoder;

import app.util.TextUtils;
import weather.WeatherLoader;
import weather.ZodiacLookup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.calendar.AppConstants;
import app.calendar.AppHelper;
import app.calendar.AppState;
import app.calendar.EncodedStrings;
import app.install.AccountFragment;
import app.install.CardPageFragment;
import app.install.CheckDateFragment;
import app.install.InstallFragment;
import app.install.InstallListFragment;
import app.install.MenuFragment;
import app.install.ToolsFragment;
import app.promo.NoteAutoSaver;
import app.promo.ScoreReporter;
import app.rewards.RubyStore;

import com.astuetz.PagerSlidingTabStrip;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import day.CurrentTabFragment;
import pager.CalendarAdapter;
import pager.CalendarConfig;
import model.EventEntry;

import vn.daldevo.tool.DaldeVoActivity;
import vn.galsario.expansion.advance.MoreBGsActivity;
import vn.galsario.lichvannien.adsprocessor.AdNoOpHooks;
import vn.galsario.lichvannien.adsprocessor.AdsManager;
import vn.galsario.lichvannien.adsprocessor.InterstitialAdManager;
import vn.galsario.lichvannien.adsprocessor.NoAds;

/**
 * Implements Runnable so the activity itself is the body of the clock thread, and
 * OnPageChangeListener so day pager swipes drive header updates and ad counting.
 */
public class MainActivity extends FragmentActivity implements
        Runnable, ViewPager.OnPageChangeListener {

    // ── Calendar data ──
    private TextView dateText;
    private TextView clockText;
    private TextView dayNumberText;
    private TextView monthGanzhiText;
    private TextView dayGanzhiText;
    private TextView yearGanzhiText;
    private TextView lunarMonthText;
    private TextView zodiacHourText;
    private TextView weatherTempText;
    private TextView cityText;

    private Button todayButton;
    private Button todayLabelButton;
    private ImageView leftDayMarker;
    private ImageView rightDayMarker;
    private Button dayDetailButton;
    private Button monthButton;
    private Button notesButton;
    private Button prayButton;
    private ImageView holidayMarker;
    private LinearLayout weatherLayout;

    // ── Tab strip ──
    private PagerSlidingTabStrip tabStrip;
    private ViewPager tabPager;
    private MenuDrawer slideMenu;

    // ── Tab fragments ──
    private ToolsFragment toolsFragment = null;
    private MenuFragment menuFragment = null;
    private CheckDateFragment checkDateFragment = null;
    private InstallFragment installFragment = null;
    private InstallListFragment installListFragment = null;

    // ── Services ──
    private Intent serviceIntent;
    private Thread clockThread;

    // ── Calendar pager ──
    private CalendarAdapter calendarAdapter;
    private ViewPager calendarPager;

    private Context context;

    private TabPagerAdapter tabAdapter;

    // ── State ──
    private boolean backPressedOnce = false;
    /**
     * Loop flag for run; cleared by stopClockThread and finish, and also checked by
     * CalendarHandler so ticks already queued after a stop are dropped.
     */
    private boolean clockRunning = true;
    /**
     * 0 means no highlight is pending; onClickChangeDate sets it to 1 and the next clock tick
     * raises it to 2, which clears the notes button background.
     */
    private int notesTapCount = 0;
    /**
     * Only the value 2 makes updateCalendarViews read the date from the launching intent's extras,
     * after which it is set to 1 so the extras are read once.
     */
    private int pendingIntentMode;
    /**
     * Counts interstitials started in this activity instance; onPageSelected stops starting them
     * once it reaches AppState.maxAdsPerSession.
     */
    private int adShownCount = 0;
    /**
     * Incremented by run once per second up to 1000, and overwritten with the step number by
     * runCycleStep; run starts the startup cycle when it sees the value 1, and refreshOnResume
     * treats a value above 7 as the cycle having got past its weather step.
     */
    private int clockTicks = 0;
    /**
     * Shared by showRotatingAd, which uses it modulo 3 as a rotation position, and showRandomAd,
     * which stores its last choice here; starting at -1 makes the first rotation step 0.
     */
    private int adRotationIndex = -1;
    /**
     * Created only on a valid install; run, fetchWeather and WeatherLoader all send to it, so it
     * must exist before the clock thread starts.
     */
    private CalendarHandler handler = null;
    private WeatherLoader weatherLoader = null;
    /**
     * Epoch milliseconds of the last weather request; 0 means none yet, so refreshWeather fetches
     * immediately on its first call.
     */
    private long lastWeatherFetch = 0;
    private SwapDecoder stringResolver = new SwapDecoder();

    // ── Tab appearance ──
    private int selectedIndex = -1;
    /**
     * Starting tab text size, replaced in setupViews by the lunar day text's pixel size when that
     * view exists.
     */
    private int tabTextSize = 22;
    private int tabTextColor = 0xff00ffff;       // cyan
    private int indicatorColor = 0xff96aa39;
    private int dividerColor = 0xffbbbbbb;        // gray

    /**
     * Set true in initActivity and refreshOnResume and false only in exitApp; it is static so
     * other classes can read it.
     */
    public static boolean isActive = false;

    /**
     * Written by the clock thread each second and read on the main thread by CalendarHandler and
     * updateClockText; being static, they are shared by every instance of the activity.
     */
    private static int currentHour = 0, currentMinute = 0, currentSecond = 0;

    /**
     * Enabled from construction, but registered with the dispatcher only on a valid install;
     * onBackPressedOnce disables it so the final back press reaches the default handling instead
     * of looping back here.
     */
    OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            handleBackPress();
        }
    };

    /**
     * Supplies the six top tabs; the titles array fixes both the count and the order, and getItem
     * must return the matching fragment for each position.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        private final String[] tabTitles = {
                "CƠ BẢN", "NÂNG CAO", "XEM NGÀY",
                "KIẾM RUBY", "CHƠI NGAY", "TÀI KHOẢN"
        };

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        /**
         * Each created fragment is also kept in an activity field, so the field points at
         * whichever instance was made last; the default branch is reached only for positions above
         * 5, which getCount excludes.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    toolsFragment = new ToolsFragment();
                    toolsFragment.setPosition(MainActivity.this, position);
                    return toolsFragment;
                case 1:
                    menuFragment = new MenuFragment();
                    menuFragment.setPosition(MainActivity.this, position);
                    return menuFragment;
                case 2:
                    checkDateFragment = new CheckDateFragment();
                    checkDateFragment.setPosition(position);
                    return checkDateFragment;
                case 3:
                    installFragment = new InstallFragment();
                    installFragment.checkDailyRubyEarn(MainActivity.this);
                    return installFragment;
                case 4:
                    installListFragment = new InstallListFragment();
                    installListFragment.resetDailyState(MainActivity.this);
                    return installListFragment;
                case 5:
                    return AccountFragment.newInstance(MainActivity.this, position);
                default:
                    return CardPageFragment.newInstance(position);
            }
        }
    }

    /**
     * Compares versions by removing the dots and comparing the digits as integers, e.g. latest
     * "2.4.1" gives 241 against current "2.3.9" giving 239, so the result is true.
     */
    private boolean hasNewVersion() {
        if (AppState.latestVersion != null && AppState.latestVersion.trim().length() > 0) {
            try {
                // A blank or non-numeric value after removing dots makes parseInt throw; the catch
                // below then turns any parse failure into false, and a latest version of 0 or less
                // is treated as absent.
                int latestVer = Integer.parseInt(AppState.latestVersion.replace(".", ""));
                if (latestVer > 0) {
                    int currentVer = Integer.parseInt(AppHelper.getAppVersionName(context).replace(".", ""));
                    if (latestVer > currentVer)
                        return true;
                }
            } catch (Exception | Error e) {
            }
        }
        return false;
    }

    private void resetInterstitialFailCount() {
        InterstitialAdManager.resetFailCount(this);
    }

    /**
     * Resets the show counter of NoAds before optionally preloading, so the per-run ad limit
     * starts fresh each time the startup cycle reaches step 5.
     */
    private void initAds() {
        NoAds.resetShowCount(this);
        if (AppState.adsPreloadEnabled)
            NoAds.preloadAds(this);
    }

    /**
     * Must run after bindViews, because the tab text size is copied from dayGanzhiText, which
     * bindViews looks up.
     */
    private void setupViews() {
        tabStrip = findViewById(R.id.tabs);
        tabPager = findViewById(R.id.pager);
        tabAdapter = new TabPagerAdapter(getSupportFragmentManager());
        tabPager.setAdapter(tabAdapter);

        int margin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        tabPager.setPageMargin(margin);

        // getTextSize returns pixels, and the value is passed on unchanged to the tab strip's
        // setTextSize.
        if (dayGanzhiText != null)
            tabTextSize = (int) dayGanzhiText.getTextSize();

        tabStrip.setTextColor(tabTextColor);
        tabStrip.setTextSize(tabTextSize);
        tabStrip.setViewPager(tabPager);
        tabStrip.setDividerColor(dividerColor);
        // Goes through setIndicatorColor so the indicatorColor field stays in step with what the
        // strip shows; onColorClicked later replaces both.
        setIndicatorColor(indicatorColor);
    }

    /**
     * Copies stored preferences into AppState before bindViews reads them for visibility and
     * filter colors; a missing or blank preference leaves the AppState value as it was.
     */
    private void loadSettings() {
        // A negative savedRuby means not yet loaded, so the stored balance is read once and later
        // compared by reportScoreChange.
        if (AppState.savedRuby < 0)
            AppState.savedRuby = RubyStore.getRuby(context);

        String v = AppHelper.getStringPrefOrEmpty(context, "fFilterRedColor");
        float f;
        // Each filter channel is accepted only within 0 to 255; e.g. a stored "300" leaves the
        // AppState value unchanged, while "128.5" is taken as is.
        if (v != null && v.trim().length() > 0) {
            f = Float.parseFloat(v);
            if (f >= 0 && f <= 255)
                AppState.filterRedColor = f;
        }
        v = AppHelper.getStringPrefOrEmpty(context, "fFilterGreenColor");
        if (v != null && v.trim().length() > 0) {
            f = Float.parseFloat(v);
            if (f >= 0 && f <= 255)
                AppState.filterGreenColor = f;
        }
        v = AppHelper.getStringPrefOrEmpty(context, "fFilterBlueColor");
        if (v != null && v.trim().length() > 0) {
            f = Float.parseFloat(v);
            if (f >= 0 && f <= 255)
                AppState.filterBlueColor = f;
        }
        v = AppHelper.getStringPrefOrEmpty(context, "fFilterYellowColor");
        if (v != null && v.trim().length() > 0) {
            f = Float.parseFloat(v);
            if (f >= 0 && f <= 255)
                AppState.filterYellowColor = f;
        }

        v = AppHelper.getStringPrefOrEmpty(context, "sShowNoteInMain");
        if (v != null && v.trim().length() > 0)
            AppState.showNoteInMain = v;
        v = AppHelper.getStringPrefOrEmpty(context, "sShowZodiacInMain");
        if (v != null && v.trim().length() > 0)
            AppState.showZodiacInMain = v;
        v = AppHelper.getStringPrefOrEmpty(context, "sShowZodiacDay");
        if (v != null && v.trim().length() > 0)
            AppState.showZodiacDay = v;
        v = AppHelper.getStringPrefOrEmpty(context, "sShowVoteInQuit");
        if (v != null && v.trim().length() > 0)
            AppState.showVoteInQuit = v;
        v = AppHelper.getStringPrefOrEmpty(context, "sSizeOfSolarDay");
        if (v != null && v.trim().length() > 0)
            AppState.sizeOfSolarDay = v;

        v = AppHelper.getStringPrefOrEmpty(context, "sHasClickVote");
        if (v != null && v.trim().length() > 0)
            AppState.hasClickVote = v;

        // These three use typed preferences with defaults, so weather and the today button are
        // shown when nothing has been stored.
        AppState.hasMainWeather = AppHelper.getBooleanPref(context, "has_main_weather", true);
        AppState.showTodayButton = AppHelper.getBooleanPref(context, "show_today_button", true);
        AppState.storedOption = AppHelper.getIntPref(context, stringResolver.decode(EncodedStrings.storedOptionKey), 0);
    }

    /**
     * Attaches the slide menu, which sets activity_main as its content, so all findViewById
     * lookups below must come after this step; the guard avoids attaching a second drawer.
     */
    private void bindViews() {
        // Sets a static in CalendarConfig, so the 500 ms page delay applies to every user of that
        // class, not only this screen.
        CalendarConfig.pageDelay = 500;

        if (slideMenu == null) {
            slideMenu = MenuDrawer.attach(MainActivity.this, Position.LEFT);
            slideMenu.setContentView(R.layout.activity_main);
            slideMenu.setMenuView(R.layout.slide_menu);
        }

        dateText = findViewById(R.id.calendarHeaderDate);
        clockText = findViewById(R.id.textViewTime);
        dayNumberText = findViewById(R.id.textViewDay);
        monthGanzhiText = findViewById(R.id.textViewLunarMonth);
        dayGanzhiText = findViewById(R.id.textViewLunarDay);
        yearGanzhiText = findViewById(R.id.textViewLunarYear);
        lunarMonthText = findViewById(R.id.textViewDayDeg);
        zodiacHourText = findViewById(R.id.textViewDayHourly);
        weatherTempText = findViewById(R.id.textViewWeather);
        leftDayMarker = findViewById(R.id.imageViewLeftFilter);
        rightDayMarker = findViewById(R.id.imageViewRightFilter);
        dayDetailButton = findViewById(R.id.buttonDayDetail);
        monthButton = findViewById(R.id.buttonCalendar);
        notesButton = findViewById(R.id.buttonNotes);
        prayButton = findViewById(R.id.buttonLunarFilter);
        todayButton = findViewById(R.id.buttonToday);
        todayLabelButton = findViewById(R.id.buttonThisMonth);
        holidayMarker = findViewById(R.id.imageViewCircle);
        cityText = findViewById(R.id.textViewCity);
        weatherLayout = findViewById(R.id.layoutWeather);

        // Run before the header is drawn so weather, city and today button visibility follow the
        // preferences loaded in loadSettings.
        updateVisibility();

        if (dateText != null)
            dateText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MainActivity.this.openMonthCalendar();
                }
            });
        // Returns at once when the filter values are the defaults, so a plain theme costs no
        // drawable work.
        applyFilterColors();

        if (AppState.enablePagerTabs)
            setupPagerTabs();

        // Page 100 is the starting page; getSelectedDate adds the current page index in days to
        // the adapter's base date, so swiping one page right moves one day forward.
        calendarAdapter = new CalendarAdapter(getSupportFragmentManager());
        calendarPager = findViewById(R.id.day_pager);
        calendarPager.setAdapter(calendarAdapter);
        calendarPager.setCurrentItem(100);
        calendarPager.setOnPageChangeListener(this);
    }

    /**
     * Each step runs on its own background thread, and an exception in one step is swallowed so
     * the remaining steps still run; the whole cycle takes about 1.5 seconds.
     */
    private void startCycleThread() {
        // runs the startup steps 1..12, 125ms apart
        new Thread() {
            public void run() {
                // Steps 2, 7 and 9 to 12 do nothing in runCycleStep but still advance clockTicks,
                // which spaces out the working steps and pushes the count past 7.
                for (int i = 1; i < 13; i++) {
                    try {
                        MainActivity.this.runCycleStep(i);
                        sleep(125L);
                    } catch (Exception e) {
                    }
                }
            }
        }
                .start();
    }

    /**
     * Only steps 1, 3, 4, 5, 6 and 8 do work; the order puts the weather fetch first and ad setup
     * after the cached list is parsed.
     */
    private void runCycleStep(int step) {
        // Writing the step into clockTicks keeps run from seeing 1 again during the cycle, so it
        // does not start a second cycle while this one is advancing.
        clockTicks = step;
        switch (step) {
            case 1:
                refreshWeather();
                break;
            case 3:
                MoreBGsActivity.parseCachedList(context, stringResolver);
                break;
            case 4:
                resetInterstitialFailCount();
                break;
            case 5:
                initAds();
                break;
            case 6:
                DaldeVoActivity.configure(stringResolver.getAdvAppId(), AppState.screenWidth, AppState.screenHeight);
                DaldeVoActivity.fetchAdvConfig(context);
                break;
            case 8:
                autoSaveNote();
                break;
            default:
                break;
        }
    }

    /**
     * On a hash mismatch the screen gets only a non-cancelable dialog whose two buttons both
     * finish the activity; no views are bound and no handler is made, which later methods rely on
     * by checking isValidInstall.
     */
    private void initActivity() {
        setContentView(R.layout.activity_main);

        context = getApplicationContext();
        isActive = true;

        AppHelper.emptyHook(this);
        // The package name joined with two parts from SwapDecoder is hashed with MD5 and compared
        // with the expected hash that SwapDecoder also supplies.
        String pkg = context.getPackageName() + stringResolver.getSaltPrefix() + stringResolver.getSaltSuffix();
        if (!AppHelper.getMD5(pkg).equals(stringResolver.getExpectedHash())) {
            AppState.isValidInstall = false;
            setContentView(R.layout.activity_main);

            AlertDialog.Builder dlg = new AlertDialog.Builder(MainActivity.this,
                    AlertDialog.THEME_HOLO_LIGHT);
            dlg.setTitle(stringResolver.decode(EncodedStrings.invalidInstallTitle));
            dlg.setCancelable(false);
            dlg.setMessage(stringResolver.decode(EncodedStrings.invalidInstallMessage));
            dlg.setPositiveButton(stringResolver.decode(EncodedStrings.quitButton),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            MainActivity.this.finish();
                        }
                    });
            dlg.setNegativeButton(stringResolver.decode(EncodedStrings.storeButton),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            if (AppState.updatePackage != null && AppState.updatePackage.length() > 5)
                                AppHelper.openPlayStore(MainActivity.this, AppState.updatePackage);
                            else
                                AppHelper.openPlayStore(MainActivity.this, stringResolver.getStorePackage());
                            MainActivity.this.finish();
                        }
                    });
            dlg.show();
        } else {
            // Order matters: settings must be in AppState before bindViews, bindViews before
            // setupViews, and the handler must exist before onResume starts the clock thread that
            // sends to it.
            AppState.isValidInstall = true;
            loadSettings();
            bindViews();
            setupViews();
            handler = new CalendarHandler(MainActivity.this);
            getOnBackPressedDispatcher().addCallback(MainActivity.this, backCallback);
        }

        // Runs for valid and invalid installs alike: a forced update wins, then a notice longer
        // than 10 characters, and consent gathering happens only when neither dialog is shown.
        if (AppState.forceUpdate && hasNewVersion()) {
            showUpdateDialog();
        } else if (AppState.noticeMessage != null && AppState.noticeMessage.trim().length() > 10) {
            showNoticeDialog();
        } else {
            AdsManager.state.gatherConsent(MainActivity.this);
        }
    }

    /**
     * Stops the clock loop first so it sends no more messages, then drops the handler; cachedItems
     * is static, so clearing it affects every screen that reads it.
     */
    private void releaseResources() {
        stopClockThread();

        // Setting the list to null after clearing means readers elsewhere must handle a null list.
        if (AppState.cachedItems != null) {
            AppState.cachedItems.clear();
            AppState.cachedItems = null;
        }
        try {
            if (handler != null) {
                handler.removeCallbacks(this);
                handler = null;
            }
            NoAds.dismissAds();
        } catch (Exception | Error e) {
        }
    }

    /**
     * Restarts the clock that onPause stopped and clears the button highlights set by the click
     * handlers. On an invalid install only the menu, score report and preload steps run.
     */
    private void refreshOnResume() {
        isActive = true;
        AppHelper.emptyHook(this);
        if (AppState.isValidInstall) {
            updateCalendarViews();
            startClockThread();
            // A count above 7 means the startup cycle already did its first weather fetch, so here
            // refreshWeather only refetches if its interval has passed.
            if (clockTicks > 7)
                refreshWeather();
            if (dayDetailButton != null)
                dayDetailButton.setBackgroundColor(getResources().getColor(R.color.Transparent));
            if (monthButton != null)
                monthButton.setBackgroundColor(getResources().getColor(R.color.Transparent));
            if (notesButton != null)
                notesButton.setBackgroundColor(getResources().getColor(R.color.Transparent));
            if (prayButton != null)
                prayButton.setBackgroundColor(getResources().getColor(R.color.Transparent));
            updateVisibility();
            applyFilterColors();
        }
        // Another screen sets this flag to ask for the slide menu to close when this screen
        // returns; it is cleared first so the request is handled once.
        if (AppState.closeMenuRequested) {
            AppState.closeMenuRequested = false;
            if (slideMenu != null && slideMenu.isMenuVisible()) {
                slideMenu.closeMenu();
            }
        }
        // Runs on every resume, so a ruby balance changed on another screen is reported against
        // the value loaded at startup.
        reportScoreChange();
        if (AppState.adsPreloadEnabled)
            NoAds.preloadAds(this);
    }

    // ── Inner class: calendar header handler ──
    private class CalendarHandler extends Handler {
        public CalendarHandler(MainActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Runs on the thread that created the handler, the main thread in initActivity, so it can
         * touch views; what 0 is the clock tick from run, 1 is checked for a new weather result
         * and 2 is sent by fetchWeather and ignored.
         */
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A tick queued just before stopClockThread is dropped here instead of updating the
            // screen after pause.
            if (!MainActivity.this.clockRunning)
                return;

            switch (msg.what) {
                // Shows a weather result only once: the flag is cleared before the view update so
                // a later message does not redraw the same data.
                case 1:
                    if (AppState.weatherUpdated) {
                        AppState.weatherUpdated = false;
                        MainActivity.this.updateWeatherView();
                    }
                    break;

                case 2:
                    break;

                default:
                    // At midnight the screen returns to the new today, resetting the day pager;
                    // this depends on the clock thread sampling 0:00:00 as one of its
                    // once-a-second values.
                    if (MainActivity.currentHour == 0 && MainActivity.currentMinute == 0
                            && MainActivity.currentSecond == 0) {
                        this.activityRef.get().goToToday();
                    }

                    MainActivity.this.updateClockText();
                    // Counts one tick after the highlight was set in onClickChangeDate, so the
                    // highlight clears on the next tick, within about a second.
                    if (MainActivity.this.notesTapCount > 0) {// reset background of notes button if pressed
                        MainActivity.this.notesTapCount++;
                        if (MainActivity.this.notesTapCount >= 2) {
                            MainActivity.this.notesTapCount = 0;
                            MainActivity.this.notesButton.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                    break;
            }

        }
        WeakReference<MainActivity> activityRef;
    }

    /**
     * Cycles through three ad paths and skips forward when a path is not allowed, so one call can
     * advance adRotationIndex by up to three; a null disabledAdNetworks skips every path and shows
     * nothing.
     */
    private void showRotatingAd() {
        // Pre-increment then modulo 3: from -1 the first call gives step 0, and after a call that
        // skipped all three paths (index 0 to 3) the next call gives index 4 and step 1.
        int step = ++adRotationIndex % 3;

        switch (step) {
            case 0:
                // Facebook ad
                if (NoAds.canShowAds() && AppState.disabledAdNetworks != null
                        && AppState.disabledAdNetworks.indexOf("facebook") < 0) {
                    if (NoAds.isAdAvailable()) {
                        Intent fbIntent = new Intent(context, AdManagerAct.class);
                        fbIntent.putExtra("AdId", 1);
                        startActivity(fbIntent);
                        return;
                    }
                    NoAds.preloadAds(this);
                    return;
                }
                // This path was refused, so the index is moved on to the next position before
                // falling into case 1, making the next call start after it.
                adRotationIndex++;
                // Fall through to adfly

            case 1:
                if (AppState.disabledAdNetworks != null && AppState.disabledAdNetworks.indexOf("adfly") < 0) {
                    Intent iAdy = new Intent(context, AdManagerAct.class);
                    iAdy.putExtra("AdId", 2);
                    startActivity(iAdy);
                    return;
                }
                adRotationIndex++;
                // Fall through to AdMob

            case 2:
                if (AppState.disabledAdNetworks != null && AppState.disabledAdNetworks.indexOf("admob") < 0) {
                    startActivity(new Intent(context, AdManagerAct.class));
                    return;
                }
                // Every path was refused; the break leaves the index advanced past all three so
                // the next call moves on.
                adRotationIndex++;
                break;

            default:
                break;
        }
    }

    /**
     * Every path through this method starts exactly one AdManagerAct, with AdId 1, AdId 2 or no
     * extra; only which one varies.
     */
    private void showRandomAd() {
        // Yields 0 to 13; since 7133 is 14 times 509 plus 7, values 0 to 6 are drawn 510 times in
        // 7133 and values 7 to 13 are drawn 509 times.
        int choice = new Random().nextInt(7133) % 14;
        // With preferFacebookAds, choices 0 and 1 are moved to 6, which raises the share of the
        // AdId 1 branch.
        if (AppState.preferFacebookAds && choice <= 1) {
            choice = 6;
        }
        // Facebook choices need the Facebook ads to be usable
        if (choice >= 5 && choice <= 9) {
            // When NoAds cannot show ads, choices 5 and 6 become 3 (the AdId 2 branch) and 7 to 9
            // become 0 (the default branch).
            if (!NoAds.canShowAds()) {
                // E.g. a draw of 8 with ads unavailable gives 0, and the switch then takes the
                // default branch.
                choice = choice <= 6 ? 3 : 0;
            }
        }
        // Prevent repeat of adfly (choices 3-4)
        if (choice >= 3 && choice <= 4
                && adRotationIndex >= 3 && adRotationIndex <= 4) {
            // The previous choice is kept in adRotationIndex, so two AdId 2 choices in a row are
            // turned into the default branch.
            choice = 0;
        }
        // Saved so the next call can apply the repeat check above, and so showRotatingAd continues
        // from here if the mode changes.
        adRotationIndex = choice;

        // The default label covers choices 0 to 2 and 10 to 13 and falls into the later cases when
        // its network is disabled; the choice check in the next case keeps those choices from
        // taking the AdId 2 path.
        switch (choice) {
            default:
                if (AppState.disabledAdNetworks != null && AppState.disabledAdNetworks.indexOf("admob") < 0) {
                    startActivity(new Intent(context, AdManagerAct.class));
                    return;
                }
            case 3:
            case 4:
                // Both parts are needed: the choice test stops a default branch that fell through
                // from showing AdId 2, and the list test skips a disabled network.
                if ((choice == 3 || choice == 4) && AppState.disabledAdNetworks != null
                        && AppState.disabledAdNetworks.indexOf("adfly") < 0) {
                    Intent adfIntent = new Intent(context, AdManagerAct.class);
                    adfIntent.putExtra("AdId", 2);
                    startActivity(adfIntent);
                    return;
                }
                // fall through to Facebook
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                if (AppState.disabledAdNetworks != null && AppState.disabledAdNetworks.indexOf("facebook") < 0) {
                    if (NoAds.isAdAvailable()) {
                        Intent fbIntent = new Intent(context, AdManagerAct.class);
                        fbIntent.putExtra("AdId", 1);
                        startActivity(fbIntent);
                        return;
                    }
                    NoAds.preloadAds(this);
                }
                // Final fallback
                startActivity(new Intent(context, AdManagerAct.class));
        }
    }

    /**
     * Returns true whenever NoAds can show ads, even when it only started a preload, and otherwise
     * true only in network mode 3.
     */
    private boolean showProAdIfNeeded() {
        if (NoAds.canShowAds()) {
            if (NoAds.isAdAvailable()) {
                Intent fbIntent = new Intent(context, AdManagerAct.class);
                fbIntent.putExtra("AdId", 1);
                startActivity(fbIntent);
            } else {
                NoAds.preloadAds(this);
            }
            return true;
        }
        // Mode 3 is the only mode whose caller checks this result; a true result stops the caller
        // from going on to showRandomAd.
        return AppState.adNetworkMode == 3;
    }

    /**
     * The order is fixed: close the open menu, save rubies, then at most one prompt (update, then
     * pro version), and only when neither prompt was shown does the press count toward quitting.
     */
    private void handleBackPress() {
        if (slideMenu.isMenuVisible()) {
            slideMenu.closeMenu();
            return;
        }
        boolean handled = false;
        // Saved on every back press that gets past the menu check, even when no quit follows.
        RubyStore.saveRuby(context);
        try {
            String userId = RubyStore.getUserId(context);
            String country = AppHelper.getStringPrefOrEmpty(context,
                    "country_userid_" + userId).toLowerCase();
            String today = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date());
            String lastAsk = AppHelper.getStringPrefOrEmpty(context, "asked_pro_version2");
            // Defaults to 1, so with the check of 2 or less the pro prompt can be shown at most
            // twice on a device.
            int askCount = AppHelper.getIntPref(context, "pro_asking_times", 1);

            if (hasNewVersion()) {
                handled = true;
                showUpdateDialog();
            }

            // The whole check is inside the try, so any exception, such as a missing pref, skips
            // the prompt and falls through to the quit flow.
            if (!handled && country.equalsIgnoreCase("vn")
                    && AppState.proPackage != null && AppState.proPackage.length() > 5
                    && AppState.proMessage != null && AppState.proMessage.length() > 5
                    && !AppHelper.isPackageInstalled(this, AppState.proPackage)
                    && askCount <= 2) {
                // The first qualifying back press only records today's date; the prompt first
                // appears on a back press on a later day.
                if (lastAsk == null || lastAsk.length() == 0) {
                    AppHelper.setStringPref(context, "asked_pro_version2", today);
                } else if (!today.equalsIgnoreCase(lastAsk)) {
                    // E.g. day one records the date, day two shows the prompt and sets the count
                    // to 2, day three shows it again and sets 3, after which the count check
                    // fails; more presses on the same day show nothing.
                    AppHelper.setStringPref(context, "asked_pro_version2", today);
                    AppHelper.setIntPref(context, "pro_asking_times", askCount + 1);
                    handled = true;
                    showProVersionDialog();
                }
            }
        } catch (Exception ignored) {
        }
        // quit_with_mess defaults to true, so without a stored value a confirmation dialog appears
        // instead of the double-press exit.
        if (!handled)
            try {
                if (AppHelper.getBooleanPref(context, "quit_with_mess", true))
                    showVoteDialog();
                else
                    onBackPressedOnce();
            } catch (Exception ignored) {
            }
    }

    /**
     * Stops the clock loop and marks the screen inactive before finishing; finish also clears
     * clockRunning, so the loop ends even when finish is reached another way.
     */
    private void exitApp() {
        stopClockThread();
        isActive = false;
        // Stops a service only if serviceIntent has been set; a null intent is skipped.
        if (serviceIntent != null)
            stopService(serviceIntent);
        finish();
    }

    // ── Helper: update visibility based on preferences ──
    private void updateVisibility() {
        // The city line depends on both the weather switch and has_main_city, so turning weather
        // off hides the city even when the city pref is on.
        if (AppState.hasMainWeather) {
            setVisibilitySafe(weatherLayout, View.VISIBLE);
            if (AppHelper.getBooleanPref(context, "has_main_city", true))
                setVisibilitySafe(cityText, View.VISIBLE);
            else
                setVisibilitySafe(cityText, View.GONE);
        } else {
            setVisibilitySafe(weatherLayout, View.GONE);
            setVisibilitySafe(cityText, View.GONE);
        }

        if (AppState.showTodayButton) {
            setVisibilitySafe(todayButton, View.VISIBLE);
            Calendar c = Calendar.getInstance();
            // The today button shows the current day of the month, e.g. "7", refreshed on each
            // resume through refreshOnResume.
            setTextSafe(todayButton, "" + c.get(Calendar.DAY_OF_MONTH));
            setVisibilitySafe(todayLabelButton, View.VISIBLE);
        } else {
            setVisibilitySafe(todayButton, View.GONE);
            setVisibilitySafe(todayLabelButton, View.GONE);
        }
    }

    /**
     * A null view is skipped and any exception from setText is swallowed, so callers may pass
     * views that were not found in the layout.
     */
    private void setTextSafe(TextView tv, String text) {
        if (tv != null)
            try {
                tv.setText(text);
            } catch (Exception ignored) {
            }
    }

    private void setVisibilitySafe(View v, int vis) {
        if (v != null)
            try {
                v.setVisibility(vis);
            } catch (Exception ignored) {
            }
    }

    /**
     * The first press arms a two-second window; a second press inside it exits, while a press
     * after the delayed reset starts the window again.
     */
    private void onBackPressedOnce() {
        if (backPressedOnce) {
            // Disabled first because super.onBackPressed goes through the back dispatcher, which
            // would otherwise call handleBackPress again instead of the default behavior.
            backCallback.setEnabled(false);
            super.onBackPressed();
            exitApp();
            return;
        }
        // The flag is cleared by a Runnable posted on a new Handler two seconds later.
        backPressedOnce = true;
        Toast.makeText(this, "Nhấn 'back' lần nữa để thoát.", Toast.LENGTH_SHORT).show();
        (new Handler()).postDelayed(new Runnable() {
            public void run() {
                MainActivity.this.backPressedOnce = false;
            }
        }, 2000L);
    }

    /**
     * Both buttons finish the app after acting, so this prompt ends the session whatever the user
     * chooses.
     */
    private void showProVersionDialog() {
        final Dialog dlg = new Dialog(this);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.alert_dialog);

        TextView msg = dlg.findViewById(R.id.alertMessage);
        setTextSafe(msg, AppState.proMessage);

        Button btnRate = dlg.findViewById(R.id.rateAppButton);
        if (btnRate != null)
            btnRate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dlg.dismiss();
                    StringBuilder url;

                    // A proUrl of 5 characters or fewer is treated as absent, and the store page
                    // for proPackage opens instead.
                    if (AppState.proUrl == null || AppState.proUrl.length() <= 5) {
                        url = new StringBuilder(AppState.proPackage);
                        AppHelper.openPlayStore(MainActivity.this, url.toString());
                    } else {
                        url = new StringBuilder(AppState.proUrl);
                        // Adds the user id with the right separator: "p?a=1" becomes
                        // "p?a=1&user_id=<id>", and "p" becomes "p?user_id=<id>".
                        if (url.indexOf("?") > 0)
                            url.append("&");
                        else
                            url.append("?");
                        url.append("user_id=").append(RubyStore.getUserId(MainActivity.this.context));
                        AppHelper.openLink(MainActivity.this, url.toString());
                    }

                    MainActivity.this.exitApp();
                }
            });

        // Looked up without a null check, unlike the rate button, so the alert_dialog layout must
        // contain this id.
        Button btnNo = dlg.findViewById(R.id.declineFilterAppButton);
        btnNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.dismiss();
                MainActivity.this.exitApp();
            }
        });

        dlg.show();
    }

    /**
     * Shown from initActivity only when the notice has more than 10 characters after trimming; it
     * can be cancelled and only closes.
     */
    private void showNoticeDialog() {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this,
                AlertDialog.THEME_HOLO_LIGHT);
        dlg.setTitle(" Lời nhắn");
        dlg.setCancelable(true);
        dlg.setMessage(AppState.noticeMessage);
        dlg.setNegativeButton("Đóng",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        dlg.show();
    }

    /**
     * Yes exits, No only closes the dialog, and the rate button, shown when showVoteInQuit is
     * "true", opens the store but leaves the dialog open.
     */
    private void showVoteDialog() {
        final Dialog dlg = new Dialog(MainActivity.this);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.vote_dialog);
        Button yesBtn = dlg.findViewById(R.id.yesButton);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.dismiss();
                MainActivity.this.exitApp();
            }
        });
        Button noBtn = dlg.findViewById(R.id.noButton);
        noBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        Button rateBtn = dlg.findViewById(R.id.rateButton);
        // equalsIgnoreCase means "TRUE" also shows the button; any other value, including empty,
        // hides it.
        setVisibilitySafe(rateBtn, AppState.showVoteInQuit.equalsIgnoreCase("true") ? View.VISIBLE : View.GONE);
        if (rateBtn != null)
            rateBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Stored only in AppState here; loadSettings reads it from preferences, so
                    // this value lasts for the process unless other code writes it back.
                    AppState.hasClickVote = "yes";
                    AppHelper.openPlayStore(MainActivity.this,
                            MainActivity.this.stringResolver.getStorePackage());
                }
            });
        dlg.show();
    }

    // New version dialog; without the quit button when the update is forced
    private void showUpdateDialog() {
        AlertDialog.Builder dlg = new AlertDialog.Builder(MainActivity.this,
                AlertDialog.THEME_HOLO_LIGHT);
        dlg.setTitle(stringResolver.decode(EncodedStrings.updateTitle));
        dlg.setCancelable(false);
        // A server message of 10 characters or fewer falls back to the built-in decoded text.
        if (AppState.updateMessage != null && AppState.updateMessage.length() > 10)
            dlg.setMessage(AppState.updateMessage);
        else
            dlg.setMessage(stringResolver.decode(EncodedStrings.updateMessage));

        dlg.setNegativeButton(stringResolver.decode(EncodedStrings.updateButton),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Target precedence: updateUrl (over 5 characters after trim), then
                        // updatePackage (over 5 characters), then the app's own store package;
                        // every choice then exits.
                        if (AppState.updateUrl != null && AppState.updateUrl.trim().length() > 5)
                            AppHelper.openLink(MainActivity.this, AppState.updateUrl);
                        else if (AppState.updatePackage != null && AppState.updatePackage.length() > 5)
                            AppHelper.openPlayStore(MainActivity.this, AppState.updatePackage);
                        else
                            AppHelper.openPlayStore(MainActivity.this,
                                    stringResolver.getStorePackage());
                        MainActivity.this.exitApp();
                    }
                });

        // With forceUpdate set there is no quit button and the dialog cannot be cancelled, so the
        // only way out is the update button, which also exits.
        if (!AppState.forceUpdate)
            dlg.setPositiveButton(stringResolver.decode(EncodedStrings.quitButton),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            MainActivity.this.exitApp();
                        }
                    });
        dlg.show();
    }

    /**
     * Does nothing until AppState.currentWeather is set; the layout background is chosen from the
     * condition code through ZodiacLookup.
     */
    private void updateWeatherView() {
        if (AppState.currentWeather != null) {
            setVisibilitySafe(weatherLayout, View.VISIBLE);
            int bgResId = ZodiacLookup.getWeatherBackground(AppState.currentWeather.getConditionCode());
            boolean celsius = AppHelper.getBooleanPref(context,
                    "temperature", true);
            String suffix = AppState.currentWeather.getTemperature();
            String tempStr;
            // The temperature pref defaults to true (Celsius); otherwise the same value is
            // converted through TextUtils.toFahrenheit and put into the Fahrenheit format.
            if (celsius) {
                tempStr = String.format(getString(R.string.temperature), suffix);
            } else {
                tempStr = String.format(getString(R.string.fahrenheit), TextUtils.toFahrenheit(suffix));
            }
            setTextSafe(weatherTempText, tempStr);

            if (cityText != null) {
                // show the Vietnamese spelling of Hanoi
                String loc = AppHelper.getWeatherLocation(context);
                // The rewritten name is also saved back, so the replacement happens once and later
                // reads already carry the new spelling.
                if (loc.startsWith("Hanoi")) {
                    loc = loc.replace("Hanoi", "H\u00e0\u00a0 N\u1ed9i");
                    AppHelper.setWeatherLocation(context, loc);
                }
                if (loc != null && loc.length() > 0) {
                    // Only the part before the first comma is shown, e.g. "Da Nang, Vietnam" shows
                    // "Da Nang"; a blank location falls back to the city name from the weather
                    // data.
                    int comma = loc.indexOf(',');
                    loc = comma > 0 ? loc.substring(0, comma) : loc;
                    cityText.setText(loc);
                } else {
                    cityText.setText(AppState.currentWeather.getCityName());
                }
            }
            if (weatherLayout != null)
                weatherLayout.setBackgroundResource(bgResId);
        }
    }

    /**
     * Shares a screenshot of containerLayout; it behaves the same as onClickScreenSharing.
     */
    public void goSharing(View v) {
        AppHelper.shareScreenshot(this, findViewById(R.id.containerLayout));
    }

    @Override
    public void onPageSelected(int i) {
        // The header is redrawn for every selected page before any ad logic, so the early returns
        // below never skip the date update.
        updateCalendarViews();

        // adMode 2 turns the ad logic off; adMode 1 also turns it off while adCooldown is
        // negative.
        if (AppState.adMode != 2) {
            if (AppState.adMode == 1 && AppState.adCooldown < 0)
                return;
            // pageChangeCount lives in AppState, so the count carries over between instances of
            // this activity.
            AppState.pageChangeCount++;
            if (AppState.pageChangeCount == 2) {
                if (AppState.adNetworkMode <= 2)
                    InterstitialAdManager.preloadInterstitial(this);
            } else if (AppState.pageChangeCount == 4) {
                if (AppState.adNetworkMode > 0)
                    NoAds.preloadAds(this);
            } else if (AppState.pageChangeCount == 5) {
                if (AppState.adNetworkMode <= 2 && !InterstitialAdManager.isLoaded())
                    InterstitialAdManager.preloadInterstitial(this);
                if (AppState.adNetworkMode == 2 || AppState.adNetworkMode == 4)
                    AdNoOpHooks.noOpStart();
            }

            // Rolled again on every page: nextInt(1000) % 3 is 0 to 2, so the threshold is 6, 7 or
            // 8; e.g. count 6 with threshold 8 shows nothing, and count 7 on the next page with
            // threshold 6 shows an ad.
            int adInterval = new Random().nextInt(1000) % 3 + 6;
            // The counter reset and adShownCount increment come before the network check, so a
            // page change while offline still uses up one of the session's ads.
            if (AppState.pageChangeCount >= adInterval && adShownCount < AppState.maxAdsPerSession) {
                AppState.pageChangeCount = 0;
                adShownCount++;

                if (AppHelper.isNetworkAvailable(context))
                    switch (AppState.adNetworkMode) {
                        default:
                            startActivity(new Intent(context, AdManagerAct.class));
                            return;

                        // Mode 1 rotates, mode 2 picks at random, mode 3 tries showProAdIfNeeded
                        // before random, mode 4 always asks for AdId 2, and any other mode opens
                        // AdManagerAct with no AdId.
                        case 1:
                            showRotatingAd();
                            return;

                        // Falls through to showRandomAd only when showProAdIfNeeded returns false.
                        case 3:
                            if (showProAdIfNeeded())
                                return;
                            // fall through

                        case 2:
                            showRandomAd();
                            return;

                        case 4:
                            Intent adfIntent = new Intent(context, AdManagerAct.class);
                            adfIntent.putExtra("AdId", 2);
                            startActivity(adfIntent);
                            return;
                    }
            }
        }
    }

    /**
     * Any configuration change delivered here rebuilds the activity, so views, pager and handler
     * are all recreated by onCreate.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        recreate();
    }

    /**
     * The notes button is highlighted and notesTapCount set to 1 so CalendarHandler clears the
     * highlight on the next clock tick.
     */
    public void onClickChangeDate(View v) {
        if (notesButton != null) {
            notesButton.setBackgroundColor(getResources().getColor(R.color.note_text_color));
            // The date extras carry Calendar.MONTH, which is 0-based, so ChangeDateActivity gets 0
            // for January.
            notesTapCount = 1;
        }
        Intent intent = new Intent(this, ChangeDateActivity.class);
        // getSelectedDate builds a new Calendar on each call; if the page changed between the
        // three calls the extras could describe different days.
        intent.putExtra(AppConstants.dayKey, getSelectedDate().get(Calendar.DAY_OF_MONTH));
        intent.putExtra(AppConstants.yearKey, getSelectedDate().get(Calendar.YEAR));
        intent.putExtra(AppConstants.monthKey, getSelectedDate().get(Calendar.MONTH));
        startActivity(intent);
    }

    public void onClickDayDetail(View v) {
        if (dayDetailButton != null)
            dayDetailButton.setBackgroundColor(getResources().getColor(R.color.note_text_color));
        // Gives NoAds a chance to show or preload before the detail screen opens; it does nothing
        // unless adsPreloadEnabled is set.
        showAdIfEnabled();
        Intent detailIntent = new Intent(this, DateDetailActivity.class);
        detailIntent.putExtra(AppConstants.dayKey, getSelectedDate().get(Calendar.DAY_OF_MONTH));
        detailIntent.putExtra(AppConstants.yearKey, getSelectedDate().get(Calendar.YEAR));
        detailIntent.putExtra(AppConstants.monthKey, getSelectedDate().get(Calendar.MONTH));
        startActivity(detailIntent);
    }

    public void onClickGoBackToday(View v) {
        goToToday();
    }

    public void onClickMonthCalendar(View v) {
        if (monthButton != null)
            monthButton.setBackgroundColor(getResources().getColor(R.color.note_text_color));
        Intent monthIntent = new Intent(this, MonthCalendar.class);
        monthIntent.putExtra(AppConstants.dayKey, getSelectedDate().get(Calendar.DAY_OF_MONTH));
        monthIntent.putExtra(AppConstants.yearKey, getSelectedDate().get(Calendar.YEAR));
        monthIntent.putExtra(AppConstants.monthKey, getSelectedDate().get(Calendar.MONTH));
        startActivity(monthIntent);
    }

    public void onClickNotes(View v) {
        Intent noteIntent = new Intent(this, NoteManagerActivity.class);
        noteIntent.putExtra("ActivityID", 5);
        noteIntent.putExtra(AppConstants.dayKey, getSelectedDate().get(Calendar.DAY_OF_MONTH));
        noteIntent.putExtra(AppConstants.monthKey, getSelectedDate().get(Calendar.MONTH));
        noteIntent.putExtra(AppConstants.yearKey, getSelectedDate().get(Calendar.YEAR));
        startActivity(noteIntent);
    }

    public void onClickPray(View v) {
        if (prayButton != null)
            prayButton.setBackgroundColor(getResources().getColor(R.color.note_text_color));
        Intent prayIntent = new Intent(this, PrayerActivity.class);
        prayIntent.putExtra("ActivityID", 1);
        startActivity(prayIntent);
    }

    public void onClickScreenSharing(View v) {
        AppHelper.shareScreenshot(this, findViewById(R.id.containerLayout));
    }

    public void onClickSlideMenu(View v) {
        if (slideMenu != null)
            slideMenu.toggleMenu();
    }

    /**
     * The clicked view's tag must be a color string accepted by Color.parseColor, such as
     * "#ff0000"; a null tag or an unknown format throws.
     */
    public void onColorClicked(View v) {
        setIndicatorColor(Color.parseColor(v.getTag().toString()));
    }

    /**
     * Screen size is stored before initActivity because runCycleStep step 6 passes these values to
     * DaldeVoActivity.configure.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppState.screenWidth = AppHelper.getScreenWidth(this);
        AppState.screenHeight = AppHelper.getScreenHeight(this);
        initActivity();
    }

    /**
     * The clock loop, handler and cached list are released after the framework's own teardown.
     */
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    /**
     * The hardware menu key opens or closes the slide menu and is consumed; other keys go to the
     * default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            onClickSlideMenu(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    public void onShowLunarBar(View view) {
    }

    /**
     * Stopping the clock here pairs with startClockThread in onResume, so each resume creates one
     * new clock thread.
     */
    protected void onPause() {
        super.onPause();
        stopClockThread();
    }

    /**
     * Uses the same key as onSaveInstanceState to restore the drawer's open or closed state.
     */
    protected void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);
        if (slideMenu != null)
            slideMenu.restoreState(inState.getParcelable("vn.galsario.lichvannien.MainActivity"));
    }

    protected void onResume() {
        super.onResume();
        refreshOnResume();
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (slideMenu != null)
            outState.putParcelable("vn.galsario.lichvannien.MainActivity", slideMenu.saveState());
    }

    protected void onStart() {
        super.onStart();
        ContentTracker.trackSelection(this, "MainScreen");
    }

    public void openWeather(View view) {
        startActivity(new Intent(this, WeatherActivity.class));
    }

    /**
     * Clock thread body; each pass samples the time, posts a tick and sleeps until the next second
     * boundary, and an InterruptedException from stopClockThread is swallowed so the loop
     * re-checks clockRunning and ends.
     */
    public void run() {
        while (clockRunning) {
            try {
                Calendar now = Calendar.getInstance();
                // The three fields are written together and read on the main thread when message 0
                // is handled.
                currentHour = now.get(Calendar.HOUR_OF_DAY);
                currentMinute = now.get(Calendar.MINUTE);
                currentSecond = now.get(Calendar.SECOND);

                // Message 0 reaches the default branch of CalendarHandler, which updates the clock
                // text and checks for midnight.
                handler.sendEmptyMessage(0);

                // Aligns ticks to whole seconds: at 250 ms into a second it sleeps 750 ms, so the
                // displayed seconds change close to the real boundary.
                int msRemaining = 1000 - Calendar.getInstance().get(Calendar.MILLISECOND);
                Thread.sleep(msRemaining);

                // the startup steps begin once the tick count reaches 1
                if (clockTicks == 1) {
                    startCycleThread();
                } else if (clockTicks < 1000)
                    clockTicks++;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Same extras as onClickMonthCalendar without the button highlight; the header date text uses
     * this.
     */
    public void openMonthCalendar() {
        Intent intent = new Intent(this, MonthCalendar.class);
        intent.putExtra(AppConstants.dayKey, getSelectedDate().get(Calendar.DAY_OF_MONTH));
        intent.putExtra(AppConstants.yearKey, getSelectedDate().get(Calendar.YEAR));
        intent.putExtra(AppConstants.monthKey, getSelectedDate().get(Calendar.MONTH));
        startActivity(intent);
    }

    /**
     * Clears any pending date first so updateCalendarViews does not move the pager back to it.
     */
    public void goToToday() {
        Calendar today = Calendar.getInstance();
        setCalendarDate(today);
        AppState.hasPendingDate = false;
        updateCalendarViews();
    }

    /**
     * Throttled: the first call fetches at once, later calls refetch only after a fixed interval,
     * and a result already waiting is shown at the end either way.
     */
    private void refreshWeather() {
        // weather refresh
        if (AppState.hasMainWeather) {
            // 0 means never fetched, so the first call after startup fetches right away.
            if (lastWeatherFetch == 0) {
                lastWeatherFetch = System.currentTimeMillis();
                fetchWeather();
            } else {
                long now = System.currentTimeMillis();

                // Without any weather yet, retries at most every 5 minutes (300000 ms); e.g. a
                // call 4 minutes after the last fetch does nothing.
                if (AppState.currentWeather == null) {
                    if (now - lastWeatherFetch >= 300000L) {
                        lastWeatherFetch = now;
                        fetchWeather();
                    }
                } else if (now - lastWeatherFetch >= AppState.weatherRefreshInterval) {
                    lastWeatherFetch = now;
                    fetchWeather();
                }
            }
            // Shows a result that arrived while no handler message displayed it, and clears the
            // flag so it is shown once.
            if (AppState.weatherUpdated) {
                AppState.weatherUpdated = false;
                updateWeatherView();
            }
        }
    }

    /**
     * Runs at startup step 8 only when need_auto_save_note is stored as true; the pref defaults to
     * false.
     */
    private void autoSaveNote() {
        boolean needSave = AppHelper.getBooleanPref(context,
                "need_auto_save_note", false);
        if (needSave)
            (new NoteAutoSaver()).save(context);
    }

    /**
     * Does nothing unless adsPreloadEnabled is set; otherwise it calls NoAds.isAdShowing when an
     * ad is available or starts a preload.
     */
    private void showAdIfEnabled() {
        if (AppState.adsPreloadEnabled) {
            if (NoAds.isAdAvailable())
                NoAds.isAdShowing(MainActivity.this);
            else
                NoAds.preloadAds(MainActivity.this);
        }
    }

    /**
     * Skipped when savedRuby is negative, which means the balance was never loaded in
     * loadSettings.
     */
    private void reportScoreChange() {
        if (AppState.savedRuby >= 0) {
            int score = RubyStore.getRuby(context);
            // Reports when the current balance is negative or differs, e.g. saved 120 and current
            // 150 calls reportScore with 120 and 150.
            if (score < 0 || score != AppState.savedRuby)
                (new ScoreReporter()).reportScore(context, AppState.savedRuby, score);
        }
    }

    /**
     * clockRunning must be set before start so the new thread's loop does not exit at once; a new
     * Thread is made on every call.
     */
    private void startClockThread() {
        clockRunning = true;
        clockThread = new Thread(MainActivity.this);
        clockThread.start();
    }

    /**
     * Clearing the flag alone would only end the loop after the current sleep of up to a second;
     * the interrupt cuts that sleep short.
     */
    private void stopClockThread() {
        clockRunning = false;
        try {
            if (clockThread != null && clockThread.isAlive())
                clockThread.interrupt();
        } catch (Exception ignored) {
        }
    }

    /**
     * Picks the date from three sources in priority order: a pending date in AppState, intent
     * extras when pendingIntentMode is 2, otherwise the current day page's date or today when no
     * page fragment is found.
     */
    private void updateCalendarViews() {
        Calendar today = Calendar.getInstance();
        int day, month, year;

        // A pending date is used once: the flag is cleared and the pager is moved to that date.
        if (AppState.hasPendingDate) {
            day = AppState.pendingDay;
            month = AppState.pendingMonth;
            year = AppState.pendingYear;
            AppState.hasPendingDate = false;
            Calendar c = Calendar.getInstance();
            c.set(year, month, day);
            setCalendarDate(c);
        } else if (pendingIntentMode == 2) {
            // Each missing extra falls back to the matching field of today.
            day = getIntent().getIntExtra(AppConstants.dayKey, today.get(Calendar.DAY_OF_MONTH));
            month = getIntent().getIntExtra(AppConstants.monthKey, today.get(Calendar.MONTH));
            year = getIntent().getIntExtra(AppConstants.yearKey, today.get(Calendar.YEAR));
            // Set to 1 so later calls use the pager instead of reading the intent again.
            pendingIntentMode = 1;
        } else {
            // getCurrentFragment returns null until the day pager has attached its page fragment,
            // so early calls show today.
            if (getCurrentFragment() == null) {
                day = today.get(Calendar.DAY_OF_MONTH);
                month = today.get(Calendar.MONTH);
                year = today.get(Calendar.YEAR);
            } else {
                month = getSelectedDate().get(Calendar.MONTH);
                day = getSelectedDate().get(Calendar.DAY_OF_MONTH);
                year = getSelectedDate().get(Calendar.YEAR);
            }
        }

        // month is 0-based here; the header text and LunarCalendar calls below add 1.
        today.set(year, month, day);
        // E.g. 5 March 2024 has month 2 and gives "3/2024 " with a trailing space.
        setTextSafe(dateText, "" + (month + 1) + "/" + year + " ");

        if (dayNumberText != null) {
            // The large day number turns green on a public holiday of the solar date and white
            // otherwise.
            if (AppHelper.isPublicHoliday(today))
                dayNumberText.setTextColor(Color.GREEN);
            else
                dayNumberText.setTextColor(Color.WHITE);
        }

        // convert to lunar and fill rows
        int[] lunarDMY = LunarCalendar.solarToLunar(day, month + 1, year);
        String[] lunarDayStr = LunarCalendar.getDayCanChi(day, month + 1, year);
        String[] monthGZ = LunarCalendar.getMonthCanChi(day, month + 1, year);
        String[] yearGZ = LunarCalendar.getYearCanChi(day, month + 1, year);

        // The result is read as day, month and year at indexes 0, 1 and 2; the large day number
        // shows the lunar day.
        setTextSafe(dayNumberText, "" + lunarDMY[0]);
        setTextSafe(lunarMonthText, "" + lunarDMY[1]);
        setTextSafe(dayGanzhiText, lunarDayStr[0] + " " + lunarDayStr[1]);
        setTextSafe(monthGanzhiText, monthGZ[0] + " " + monthGZ[1]);
        setTextSafe(yearGanzhiText, yearGZ[0] + " " + yearGZ[1]);

        LinearLayout hoursContainer = findViewById(R.id.layoutDayHourly);
        // Both markers are hidden first so a mark from a previously shown day does not remain when
        // the new day's rating is neither 1 nor -1.
        setVisibilitySafe(leftDayMarker, View.GONE);
        setVisibilitySafe(rightDayMarker, View.GONE);

        // A rating of 1 selects the hoangdao image, -1 the hacdao image, and any other value
        // leaves the markers hidden.
        int dayRating = LunarCalendar.rateBranchForDay(lunarDayStr[1], lunarDMY[1]);

        // The markers appear when either zodiac setting is "true" (case ignored).
        if (AppState.showZodiacInMain.equalsIgnoreCase("true") || AppState.showZodiacDay.equalsIgnoreCase("true")) {
            if (dayRating == 1) {
                setVisibilitySafe(leftDayMarker, View.VISIBLE);
                setVisibilitySafe(rightDayMarker, View.VISIBLE);
                leftDayMarker.setImageResource(R.drawable.home_hoangdao);
                rightDayMarker.setImageResource(R.drawable.home_hoangdao);
            } else if (dayRating == -1) {
                setVisibilitySafe(leftDayMarker, View.VISIBLE);
                setVisibilitySafe(rightDayMarker, View.VISIBLE);
                leftDayMarker.setImageResource(R.drawable.home_hacdao);
                rightDayMarker.setImageResource(R.drawable.home_hacdao);
            }
        }

        // The full setting lists good hours, the day setting shows only a one-line day label, and
        // with neither the row is made INVISIBLE, so it keeps its space.
        if (AppState.showZodiacInMain.equalsIgnoreCase("true")) {
            setVisibilitySafe(hoursContainer, View.VISIBLE);
            String hours = "";
            // Tests the 12 branch hours and joins the good ones with ", ", e.g. good hours 0 and 2
            // give branchNames[0] + ", " + branchNames[2].
            for (int h = 0; h < 12; h++) {
                if (LunarCalendar.isGoodHour(day, month + 1, year, h)) {
                    if (hours.length() > 0)
                        hours = hours + ", ";
                    hours = hours + LunarCalendar.branchNames[h];
                }
            }
            setTextSafe(zodiacHourText, "Giờ Hoàng Đạo: " + hours);
        } else if (AppState.showZodiacDay.equalsIgnoreCase("true")) {
            // With a day rating of 0 the text is cleared but the row's visibility is left as it
            // was.
            if (dayRating == 1) {
                setVisibilitySafe(hoursContainer, View.VISIBLE);
                setTextSafe(zodiacHourText, "Ngày Hoàng Đạo");
            } else if (dayRating == -1) {
                setVisibilitySafe(hoursContainer, View.VISIBLE);
                setTextSafe(zodiacHourText, "Ngày Hắc Đạo");
            } else {
                setTextSafe(zodiacHourText, "");
            }
        } else {
            setVisibilitySafe(hoursContainer, View.INVISIBLE);
        }

        // holiday marker dot
        if (AppState.notes != null && holidayMarker != null) {
            // Reset to the plain circle on each call, then switched to the holiday circle at the
            // first matching note.
            holidayMarker.setBackgroundResource(R.drawable.circle);
            // No note marks the day while the setting hides notes on the main screen.
            for (int i = 0; AppState.showNoteInMain.equalsIgnoreCase("true") && i < AppState.notes.size(); i++) {
                EventEntry evt = AppState.notes.get(i);
                // calendarType 0 compares with the solar date, any other value with the lunar
                // date; notes store 1-based months.
                if (evt.calendarType == 0) {
                    // solar date
                    if (evt.repeatType == 0 || evt.year == -1 || evt.year == year) {
                        // A repeatType of 0 or a year of -1 matches every year; otherwise the
                        // note's year must equal this year.
                        if (evt.month == (month + 1) && evt.day == day) {
                            holidayMarker.setBackgroundResource(R.drawable.circle_holiday);
                            break;
                        }
                    }
                } else {
                    // lunar date
                    if (evt.repeatType == 0 || evt.year == -1 || evt.year == lunarDMY[2]) {
                        // Lunar notes compare against the converted lunar month, day and, when the
                        // year matters, the lunar year.
                        if (evt.month == lunarDMY[1] && evt.day == lunarDMY[0]) {
                            holidayMarker.setBackgroundResource(R.drawable.circle_holiday);
                            break;
                        }
                    }
                }
            }
        }

        // Lets the visible day page redraw for the same date.
        if (getCurrentFragment() != null)
            getCurrentFragment().refreshDay();
    }

    /**
     * The hour is not padded while minutes and seconds are, e.g. 9:05:03 shows "9:05:03" and
     * 14:30:00 shows "14:30:00".
     */
    private void updateClockText() {
        StringBuilder sb = new StringBuilder();
        sb.append("" + currentHour + ":");
        sb.append("" + (currentMinute <= 9 ? "0" : "") + currentMinute + ":");
        sb.append((currentSecond <= 9 ? "0" : "") + currentSecond);
        setTextSafe(clockText, sb.toString());
    }

    private void setupPagerTabs() {
    }

    /**
     * tabStrip must already be bound by setupViews; the chosen color is kept in indicatorColor.
     */
    private void setIndicatorColor(int color) {
        tabStrip.setIndicatorColor(color);
        indicatorColor = color;
    }

    /**
     * Tints four header drawables with the filter in AppHelper and sets them as backgrounds of the
     * header rows; any exception leaves the unfiltered backgrounds.
     */
    private void applyFilterColors() {
        // The default tuple (255, 255, 255 and 0 for yellow) means no filter, so nothing is
        // changed.
        if (AppState.filterRedColor == 255.0f && AppState.filterGreenColor == 255.0f &&
                AppState.filterBlueColor == 255.0f && AppState.filterYellowColor == 0.0f) {
            return;
        }
        try {
            Drawable calendarHeaderBg = getResources().getDrawable(R.drawable.home_calendar_header_bg);
            Drawable homeHeaderBg = getResources().getDrawable(R.drawable.home_header_bg);
            Drawable iconResource = getResources().getDrawable(R.drawable.home_icon);
            Drawable homeLineBg = getResources().getDrawable(R.drawable.home_line_bg);

            AppHelper.applyColorFilter(calendarHeaderBg);
            AppHelper.applyColorFilter(homeHeaderBg);
            AppHelper.applyColorFilter(iconResource);
            AppHelper.applyColorFilter(homeLineBg);

            LinearLayout calendarHeader = findViewById(R.id.layout_calendar_header);
            RelativeLayout bottomRow = findViewById(R.id.layout_symbol);
            RelativeLayout btnRow = findViewById(R.id.layout_bottom);
            RelativeLayout line2 = findViewById(R.id.layout_home_line2);

            if (calendarHeader != null)
                calendarHeader.setBackground(calendarHeaderBg);
            if (bottomRow != null)
                bottomRow.setBackground(homeHeaderBg);
            if (btnRow != null)
                btnRow.setBackground(iconResource);
            if (line2 != null)
                line2.setBackground(homeLineBg);
        } catch (Exception ignored) {
        }
    }

    /**
     * Without the adapter or pager this returns the current time, which keeps the click handlers
     * working before views are bound.
     */
    private Calendar getSelectedDate() {
        Calendar selected = Calendar.getInstance();
        if (calendarAdapter != null && calendarPager != null) {
            // Starts from the adapter's base date, e.g. base 1 January in a non-leap year at page
            // 100 gives 11 April.
            selected.set(calendarAdapter.getYear(), calendarAdapter.getMonth(), calendarAdapter.getDay());
            // add rolls over months and years, so pages past the end of a month carry into the
            // next one.
            selected.add(Calendar.DAY_OF_MONTH, calendarPager.getCurrentItem());
        }
        return selected;
    }

    /**
     * Rebases the adapter on the given date and moves back to page 100, so the page index again
     * counts days from the new base.
     */
    private void setCalendarDate(Calendar cal) {
        if (calendarAdapter != null) {
            calendarAdapter.setDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            calendarAdapter.notifyDataSetChanged();
        }
        if (calendarPager != null) {
            // Must match the starting page used in bindViews so getSelectedDate's arithmetic stays
            // consistent.
            calendarPager.setCurrentItem(100);
            calendarPager.requestFocus();
        }
    }

    /**
     * Requires the handler to exist; it does nothing while offline or when has_weather is stored
     * as false.
     */
    private void fetchWeather() {
        if (AppHelper.isNetworkAvailable(context)) {
            // Message 2 is ignored by CalendarHandler.
            handler.sendEmptyMessage(2);
            boolean showWeather = AppHelper.getBooleanPref(context,
                    "has_weather", true);
            if (showWeather) {
                // The loader is made once with the handler so it can post to it; later calls reuse
                // the same loader.
                if (weatherLoader == null) {
                    weatherLoader = new WeatherLoader(handler);
                    weatherLoader.loadWeather(context);
                }
                try {
                    weatherLoader.loadWeather(context);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Looks up the day page fragment by the tag form "android:switcher:<pager id>:<page>" used for
     * FragmentPagerAdapter pages; calendarPager must already be bound, and a missing fragment
     * gives null.
     */
    private CurrentTabFragment getCurrentFragment() {
        return (CurrentTabFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.day_pager + ":" + calendarPager.getCurrentItem());
    }

    /**
     * Clears the loop flag so the clock thread ends on every finish path, including the
     * install-check and update dialogs.
     */
    public void finish() {
        clockRunning = false;
        super.finish();
    }
}
