package vn.galsario.expansion.advance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.rewards.RubyStore;
import vn.galsario.lichvannien.ContentDetailActivity;
import vn.galsario.lichvannien.ContentListActivity;
import vn.galsario.lichvannien.R;

@RunWith(RobolectricTestRunner.class)
public class HandbookTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * MobileAds test fill is static, so it is reset after each test to keep an ad-filled run from
     * leaking into the next.
     */
    @After
    public void tearDown() {
        MobileAds.setTestFill(false);
    }

    /**
     * The detail page loads its HTML as Base64 data, decoded here with flag 0 (DEFAULT).
     * MannersTest uses this too.
     */
    static String shownHtml(ContentDetailActivity detail) {
        WebView page = detail.findViewById(R.id.webview);
        return new String(Base64.decode(shadowOf(page).getLastLoadData().data, 0));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void categoryStaysShutWithoutRubyOrAd() {
        // With no Ruby and no ad fill, tapping a category opens nothing, shows the toast and
        // leaves the menu visible.
        HandbookActivity activity = Robolectric.buildActivity(HandbookActivity.class).setup().get();
        activity.findViewById(R.id.layout3).performClick();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(context.getString(R.string.kit_ad_unavailable), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_scroll).getVisibility());
    }

    @Test
    public void rubyOpensCategoryForADayAndItsEntryOpensTheArticle() {
        // The category costs 15: 20 - 15 leaves 5.
        RubyStore.setRuby(context, 20);
        ActivityController<HandbookActivity> controller = Robolectric.buildActivity(HandbookActivity.class).setup();
        HandbookActivity activity = controller.get();
        activity.findViewById(R.id.layout0).performClick();
        assertEquals(5, RubyStore.getRuby(context));
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(HandbookContentListActivity.class.getName(), list.getComponent().getClassName());

        // paid within the day: back on the screen its price tag is hidden and it opens for free
        controller.pause().resume();
        assertEquals(View.GONE, activity.findViewById(R.id.text0).getVisibility());
        activity.findViewById(R.id.layout0).performClick();
        assertEquals(5, RubyStore.getRuby(context));
        // The free reopen targets the same category as the paid one.
        assertEquals(list.getIntExtra("ContentID", -1), shadowOf(activity).getNextStartedActivity().getIntExtra("ContentID", -2));

        HandbookContentListActivity screen = Robolectric.buildActivity(HandbookContentListActivity.class, list)
                .setup().get();
        ListView rows = screen.findViewById(R.id.list_view);
        // In the rows, "$" marks the title and "#" a section header, and a trailing empty row
        // closes the list.
        String[] expected = {"$Nhà bếp", "#Rau củ", "Giữ rau tươi lâu", "Bóc tỏi nhanh", "#Thịt cá",
                "Khử mùi tanh của cá", ""};
        assertEquals(expected.length, rows.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], rows.getAdapter().getItem(i));
        }
        // Tapping a header starts nothing.
        rows.performItemClick(null, 1, 1);
        assertNull(shadowOf(screen).getNextStartedActivity());
        // ContentID counts article rows only: position 3 is the second article, after the header
        // at 1.
        rows.performItemClick(null, 3, 3);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(7, detail.getIntExtra("ActivityID", -1));
        assertEquals(2, detail.getIntExtra("ContentID", -1));
        String article = shownHtml(Robolectric.buildActivity(ContentDetailActivity.class, detail).setup().get());
        assertTrue(article.contains("Bóc tỏi nhanh"));
        assertTrue(article.contains("Ngâm tỏi trong nước ấm"));
    }

    @Test
    public void contentListShowsTheSameHandbookList() {
        // ActivityID 7 is the handbook, the same id its entries send to the detail screen.
        Intent intent = new Intent(context, ContentListActivity.class).putExtra("ActivityID", 7).putExtra("ContentID", 1);
        ContentListActivity screen = Robolectric.buildActivity(ContentListActivity.class, intent).setup().get();
        ListView rows = screen.findViewById(R.id.list_content);
        assertEquals(6, rows.getAdapter().getCount());
        assertEquals("$Sức khỏe", rows.getAdapter().getItem(0));
        rows.performItemClick(null, 4, 4);
        assertEquals(5, shadowOf(screen).getNextStartedActivity().getIntExtra("ContentID", -1));
    }
}
