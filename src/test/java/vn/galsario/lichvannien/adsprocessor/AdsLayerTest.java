package vn.galsario.lichvannien.adsprocessor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.calendar.AppState;
import vn.galsario.lichvannien.R;

/**
 * Loads banner, interstitial and native ads into a bare activity whose only view is the banner
 * slot.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsLayerTest {
    private Activity activity;
    private FrameLayout slot;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        slot = new FrameLayout(activity);
        // The loaders find the slot by this id. It starts GONE so the tests can show whether a
        // load makes it visible.
        slot.setId(R.id.banner_parent);
        slot.setVisibility(View.GONE);
        activity.setContentView(slot);
        AdsManager.state.gatherConsent(activity); // as the main screen does before ads load
    }

    @After
    public void tearDown() {
        // Test fill and AppState are static, so they are restored for the other tests.
        MobileAds.setTestFill(false);
        AppState.adMode = 0;
        AppState.adsEnabled = true;
        // An empty string hides no native slot.
        AppState.hiddenNativeSlots = "";
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerSlotStaysEmptyWithoutFill() {
        // Without test fill no ad arrives, so the slot gets no child and stays hidden.
        new BannerAdLoader(1).loadBanner(activity);
        idle();
        assertEquals(0, slot.getChildCount());
        assertEquals(View.GONE, slot.getVisibility());
    }

    @Test
    public void filledBannerIsShownInTheSlot() {
        MobileAds.setTestFill(true);
        new BannerAdLoader(1).loadBanner(activity);
        idle();
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertTrue(slot.getChildAt(0) instanceof AdView);
    }

    @Test
    public void noBannerIsRequestedBeforeConsentIsGathered() {
        MobileAds.setTestFill(true);
        // A fresh consent manager has not gathered consent yet.
        AdsManager.state = new AdConsentManager();
        new BannerAdLoader(1).loadBanner(activity);
        idle();
        assertEquals(0, slot.getChildCount());
        AdsManager.state.gatherConsent(activity);
        new BannerAdLoader(1).loadBanner(activity);
        idle();
        assertTrue(slot.getChildAt(0) instanceof AdView);
    }

    @Test
    public void adModeTwoGivesNoBannerAndTheSlotHides() {
        MobileAds.setTestFill(true);
        slot.setVisibility(View.VISIBLE);
        AppState.adMode = 2; // the server's ad mode: no ads
        new BannerAdLoader(1).loadBanner(activity);
        idle();
        assertEquals(0, slot.getChildCount());
        assertEquals(View.GONE, slot.getVisibility());
        // Ad mode 2 also turns adsEnabled off.
        assertFalse(AppState.adsEnabled);
    }

    @Test
    public void interstitialShowsOnlyWhenFilled() {
        InterstitialAdManager.preloadInterstitial(activity);
        idle();
        assertFalse(InterstitialAdManager.isLoaded());

        MobileAds.setTestFill(true);
        InterstitialAdManager.preloadInterstitial(activity);
        idle();
        assertTrue(InterstitialAdManager.isLoaded());
        InterstitialAdManager.showInterstitial(activity);
        idle();
        // Showing clears the flag, so the next preload asks for a new ad.
        assertFalse(InterstitialAdManager.isLoaded());
    }

    @Test
    public void nativeAdFillsUnlessItsSlotIsHidden() {
        MobileAds.setTestFill(true);
        // Semicolon-terminated slot numbers: slot 2 is hidden and slot 1 is not.
        AppState.hiddenNativeSlots = "2;4;";
        new NativeAdLoader(2).loadNativeAd(activity);
        idle();
        assertEquals(0, slot.getChildCount());

        new NativeAdLoader(1).loadNativeAd(activity);
        idle();
        NativeAdView card = (NativeAdView) slot.getChildAt(0);
        assertEquals("Test ad", ((TextView) card.findViewById(R.id.ad_headline)).getText().toString());
        // Releases the native ad held in static state so the next test starts without it.
        NativeAdLoader.destroy();
    }
}
