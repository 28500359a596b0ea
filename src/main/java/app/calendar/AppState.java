package app.calendar;

import android.view.animation.Animation;

import java.util.ArrayList;

import model.EventEntry;
import model.TravelItem;

/**
 * The app's shared state: one static holder for the values that the screens, the server calls and
 * the ads layer hand to each other.
 */
public abstract class AppState {
    // screen
    public static int screenWidth;
    public static int screenHeight;
    public static float defaultTextSize;
    public static float versionTextSize;
    public static boolean hasNavigationBar;
    public static Animation animation;
    public static int launchMode;
    public static int monthNameMode;
    public static int[] excludedIndexes = new int[0];

    // main-screen options (prefs "sShow...": "true"/"false")
    public static String showZodiacInMain = "true";
    public static String showNoteInMain = "true";
    public static String showZodiacDay = "true";
    public static String showVoteInQuit = "true";
    public static String sizeOfSolarDay = "big";
    public static String hasClickVote = "";
    public static boolean showTodayButton = true;
    public static boolean hasMainWeather = true;
    public static boolean closeMenuRequested;
    public static boolean enablePagerTabs = true;

    // colour filter (0..255 each)
    public static float filterRedColor = 255;
    public static float filterGreenColor = 255;
    public static float filterBlueColor = 255;
    public static float filterYellowColor = 0;

    // a date handed to the main screen by ChangeDate and MonthCalendar
    public static boolean hasPendingDate;
    public static int pendingDay;
    public static int pendingMonth;
    public static int pendingYear;
    public static int selectedIndex;

    // notes
    public static ArrayList<EventEntry> notes;
    public static boolean notesChanged;
    public static boolean needAutoSave;
    public static int noteRefreshState;
    public static String lastScheduledDate;

    // account, rubies, paid items
    public static String sessionId = "";
    public static String userEmail = "";
    public static boolean accountReady;
    public static int ruby;
    public static int savedRuby = -1;
    public static int paidItemId;
    public static int itemExpired = -1;
    public static int loginAttempts = 6;
    public static int attemptsLeft = 3;
    public static boolean resultOk;
    public static boolean rewardChecked;
    public static boolean isValidInstall;
    public static boolean savedInstallFlag;
    public static int storedOption;
    public static int stateCode;
    public static int stateFlag;

    // server configuration
    public static String supportEmail = "";
    public static String ipAddress;
    public static boolean useHttp;
    public static boolean timeSynced;
    public static String backupUrl;
    public static String extraString;
    public static String extraInfo;
    public static String extraValue;
    public static String openedInQuitReferrer;
    public static int promotionDelay = 1;
    public static int retryCount;
    public static int minInterval = 25;
    public static String lastContentHash;
    public static String lastImageKey = "";
    public static String latestVersion;
    public static boolean forceUpdate;
    public static String noticeMessage;
    public static String updateMessage;
    public static String updatePackage;
    public static String updateUrl;
    public static String proMessage;
    public static String proPackage;
    public static String proUrl;
    public static String qspaPackage;
    public static boolean featureEnabled;
    public static boolean infoEnabled;
    public static boolean specialFlag;
    public static boolean dailyPlaylistEnabled;
    public static boolean smsContent;
    public static long weatherRefreshInterval = 30 * 60 * 1000L;
    public static boolean weatherUpdated;
    public static weather.WeatherInfo currentWeather;
    public static boolean resetPending;

    // promotion
    public static boolean showPromo;
    public static boolean promoVisible;
    public static boolean promoEnabled;
    public static boolean promoFlag;
    public static String promoLink;

    // ads
    public static boolean adsEnabled = true;
    public static int adMode;
    public static int adCooldown;
    public static int adNetworkMode;
    public static int maxAdsPerSession = 3;
    public static boolean adsPreloadEnabled;
    public static String disabledAdNetworks = "";
    public static String hiddenNativeSlots = "";
    public static int adDelayMillis = 1000;
    public static int pageChangeCount;
    public static String adLocale;
    public static String bannerId;
    public static String bannerAdId;
    public static String interstitialId;
    public static String interstitialAdId;
    public static String videoAdId;
    public static String nativeAdId;
    public static String primaryAdId;
    public static String secondaryAdId;
    public static String rewardedUrl;
    public static boolean useAdIdSetTwo;
    public static boolean useAdIdSetThree;
    public static boolean adsFlagA;
    public static boolean interstitialEnabled = true;
    public static boolean rewardedEnabled;
    public static boolean moreFacebookAdv;
    public static boolean preferFacebookAds;

    // lists shown by the screens
    public static ArrayList bgList = new ArrayList();
    public static ArrayList<TravelItem> pendingItems = new ArrayList<TravelItem>();
    public static ArrayList<TravelItem> cachedItems = new ArrayList<TravelItem>();
}
