package vn.galsario.lichvannien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.galsario.expansion.basic.ToolsScreensTest.clickText;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.ads.MobileAds;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.calendar.AppHelper;
import vn.galsario.lichvannien.adsprocessor.AdsManager;
import vn.galsario.lichvannien.adsprocessor.InterstitialAdManager;

@RunWith(RobolectricTestRunner.class)
public class ContentDetailActivityTest {
    /**
     * The font size preference is stored here and carries over from one opened screen to the next
     * within the test.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    private ContentDetailActivity open(int mode, String value) {
        Intent in = new Intent(ctx, ContentDetailActivity.class).putExtra("ActivityID", mode).putExtra("ContentValue", value);
        return Robolectric.buildActivity(ContentDetailActivity.class, in).setup().get();
    }

    private static String shownHtml(ContentDetailActivity a) {
        WebView wv = a.findViewById(R.id.webview);
        // The page is handed to the WebView base64-encoded, so it is decoded with default flags.
        return new String(Base64.decode(shadowOf(wv).getLastLoadData().data, 0));
    }

    @Test
    public void assetPagesOpenAtTheSavedFontSize() {
        ContentDetailActivity a = open(4, "horoscope/1.html");
        WebView wv = a.findViewById(R.id.webview);
        assertEquals("file:///android_asset/horoscope/1.html", shadowOf(wv).getLastLoadedUrl());
        // With no saved preference, the font size starts at 18.
        assertEquals(18, wv.getSettings().getDefaultFontSize());
        clickText(a.getWindow().getDecorView(), "A+");
        // A+ adds 2 and saves the new size to text_font_size.
        assertEquals(20, wv.getSettings().getDefaultFontSize());
        assertEquals(20, AppHelper.getIntPref(ctx, "text_font_size", 0));

        ContentDetailActivity zodiac = open(2, "03.Cancer.html");
        WebView zw = zodiac.findViewById(R.id.webview);
        assertEquals("file:///android_asset/zodiac12/03.Cancer.html", shadowOf(zw).getLastLoadedUrl());
        // A second screen opens at the 20 saved by the first.
        assertEquals(20, zw.getSettings().getDefaultFontSize());
        clickText(zodiac.getWindow().getDecorView(), "A-");
        assertEquals(18, AppHelper.getIntPref(ctx, "text_font_size", 0));
        // Mode 3 always loads the biorhythm info page, so a null value is allowed.
        assertEquals("file:///android_asset/biorhythm/infor.html",
                shadowOf((WebView) open(3, null).findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void yearHoroscopeShowsTheErrorWhenTheServerGivesNothing() {
        ContentDetailActivity a = open(9, null);
        // Four seconds is enough for the failed fetch to report back; the busy panel must be
        // hidden again afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(shownHtml(a).contains("Có lỗi tải dữ liệu!"));
        assertEquals(View.GONE, a.findViewById(R.id.llo_busy).getVisibility());
    }

    @Test
    public void yearHoroscopeOfflineShowsTheOfflineMessage() {
        // A null active network counts as offline, so the offline message appears without waiting.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ContentDetailActivity a = open(9, null);
        assertTrue(shownHtml(a).contains(a.getString(R.string.content_offline)));
    }

    @Test
    public void backFromYearHoroscopeShowsTheInterstitial() {
        MobileAds.setTestFill(true);
        // Consent is gathered on a throwaway activity before any ad is loaded.
        AdsManager.state.gatherConsent(Robolectric.setupActivity(Activity.class));
        // The finally block turns off the static fill even if an assertion fails.
        try {
            ContentDetailActivity a = open(9, null);
            // Lets the interstitial preload complete before the back press.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(InterstitialAdManager.isLoaded());
            a.getOnBackPressedDispatcher().onBackPressed();
            // Showing the ad clears the loaded flag for the next preload.
            assertFalse(InterstitialAdManager.isLoaded());
            assertTrue(a.isFinishing());
        } finally {
            MobileAds.setTestFill(false);
        }
    }
}
