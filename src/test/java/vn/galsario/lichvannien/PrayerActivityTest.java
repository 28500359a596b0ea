package vn.galsario.lichvannien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(shadowOf(activity).getNextStartedActivity());

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("ActivityID", -1));
        assertEquals(2, detail.getIntExtra("ContentID", -1));
    }
}
