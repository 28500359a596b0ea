package vn.talrolor.tourist_book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import vn.galsario.lichvannien.R;

@RunWith(RobolectricTestRunner.class)
public class TouristBookTest {

    private static GridView openGrid() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TouristMainActivity.class);
        // This id must travel on to the detail screen, as checked below.
        intent.putExtra("rewarded_interstitial_ad_id", "menu-ad");
        TouristMainActivity a = Robolectric.buildActivity(TouristMainActivity.class, intent).setup().get();
        return (GridView) a.findViewById(R.id.gridView);
    }

    private static DetailActivity openDetail(Intent intent) {
        DetailActivity a = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @After
    public void noFill() {
        // Test fill is static, so reset it and later tests start with no ad.
        MobileAds.setTestFill(false);
    }

    @Test
    public void gridListsTheShippedPlaces() {
        GridView grid = openGrid();
        String[] names = {"Vịnh Hạ Long", "Phố cổ Hội An", "Cố đô Huế"};
        assertEquals(names.length, grid.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            assertEquals(names[i], ((TextView) cell.findViewById(R.id.itemName)).getText().toString());
        }
    }

    @Test
    public void tapOpensThatPlaceBehindTheReward() {
        GridView grid = openGrid();
        // Row 1 is Phố cổ Hội An, whose page loads below.
        grid.performItemClick(null, 1, 1);
        // 800 ms covers the pause before a tap opens the place; the next test leaves during that
        // pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("menu-ad", started.getStringExtra("rewarded_interstitial_ad_id"));

        // Fill must be on before the detail screen opens, or its gate shuts.
        MobileAds.setTestFill(true);
        DetailActivity detail = openDetail(started);
        assertEquals("file:///android_asset/tourist/hoian/hoian.html",
                shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(View.GONE, detail.findViewById(R.id.layoutLoading).getVisibility());
    }

    @Test
    public void leavingBeforeTheTapsPauseEndsOpensNothing() {
        ActivityController<TouristMainActivity> c = Robolectric.buildActivity(TouristMainActivity.class).setup();
        ((GridView) c.get().findViewById(R.id.gridView)).performItemClick(null, 1, 1);
        // Destroyed before the pause ends, so the delayed open must not fire.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void gateStaysShutWithoutAnAd() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        // With no ad fill, the screen finishes with a toast and never loads this page.
        intent.putExtra("folder_name", "hue");
        intent.putExtra("file_name", "hue.html");
        DetailActivity detail = openDetail(intent);
        assertNull(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(detail.isFinishing());
        assertEquals(detail.getString(R.string.kit_ad_unavailable), ShadowToast.getTextOfLatestToast());
    }
}
