package vn.galsario.expansion.advance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.rewards.AppUtils;
import vn.galsario.lichvannien.ContentDetailActivity;
import vn.galsario.lichvannien.R;

@RunWith(RobolectricTestRunner.class)
public class MannersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        MobileAds.setTestFill(false);
    }

    @Test
    public void rewardedAdOpensTheCustomsOnceAndAnEntryOpensItsArticle() {
        // A filled rewarded ad lets the screen open without Ruby instead of finishing.
        MobileAds.setTestFill(true);
        MannersActivity activity = Robolectric.buildActivity(MannersActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // The ad grants this one opening. No day-long pass is recorded.
        assertFalse(AppUtils.isWithinDay(context, "PhongTucVietNam"));

        ListView rows = activity.findViewById(R.id.list_view);
        String[] expected = {"$PHONG TỤC VN", "#Ngày Tết", "Xông đất đầu năm", "Lì xì mừng tuổi", "#Cưới hỏi",
                "Lễ dạm ngõ", ""};
        assertEquals(expected.length, rows.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], rows.getAdapter().getItem(i));
        }
        // Headers at 1 and 4 are skipped in the count, so position 5 is ContentID 3.
        rows.performItemClick(null, 5, 5);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(8, detail.getIntExtra("ActivityID", -1));
        assertEquals(3, detail.getIntExtra("ContentID", -1));
        String article = HandbookTest.shownHtml(Robolectric.buildActivity(ContentDetailActivity.class, detail).setup().get());
        assertTrue(article.contains("Lễ dạm ngõ"));
        assertTrue(article.contains("Nhà trai đến gặp nhà gái"));
    }
}
