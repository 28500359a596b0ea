package vn.galsario.lichvannien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.LunarCalendar;

/**
 * Checks the prayer list's row types and the page opened from a prayer.
 */
@RunWith(RobolectricTestRunner.class)
public class PrayerActivityTest {

    @Test
    public void bannersTakeSeparatorRowsAndAPrayerOpensItsPage() {
        PrayerActivity activity = Robolectric.buildActivity(PrayerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        RecyclerView.Adapter adapter = list.getAdapter();
        // the first separator row (3) holds a banner, the next ones within 30 rows do not
        assertEquals(1, adapter.getItemViewType(3));
        assertEquals(2, adapter.getItemViewType(13));

        // idleFor advances the looper clock, so click handlers delayed by up to 200 ms have run
        // before the check.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Scrolls first because findViewHolderForAdapterPosition returns null for rows that are
        // not laid out.
        list.scrollToPosition(17);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(17).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("ActivityID", -1));
        // ContentID is the adapter position itself, 17, separator rows included.
        assertEquals(17, detail.getIntExtra("ContentID", -1));

        // the page's placeholder phrase holds today's date, solar and can-chi
        ContentDetailActivity page = Robolectric.buildActivity(ContentDetailActivity.class, detail).setup().get();
        WebView web = page.findViewById(R.id.webview);
        // The page is loaded as Base64 data, so it must be decoded before searching; flag 0 is
        // Base64.DEFAULT.
        String html = new String(Base64.decode(shadowOf(web).getLastLoadData().data, 0));
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1.
        int d = today.get(Calendar.DAY_OF_MONTH), m = today.get(Calendar.MONTH) + 1, y = today.get(Calendar.YEAR);
        String[] canChi = LunarCalendar.getDayCanChi(d, m, y);
        assertTrue(html.contains("Hôm nay là <font color=\"blue\">ngày " + canChi[0] + " " + canChi[1]));
        assertTrue(html.contains("(tức " + d + "/" + m + "/" + y + " DL)"));
        // The placeholder must be fully replaced, with none of it left over.
        assertFalse(html.contains("ngày... tháng..."));
    }
}
