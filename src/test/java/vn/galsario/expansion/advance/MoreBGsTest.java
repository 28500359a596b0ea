package vn.galsario.expansion.advance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import java.io.FileOutputStream;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.bgs.BgItem;
import app.calendar.AppHelper;
import app.calendar.AppState;
import app.calendar.EncodedStrings;
import app.rewards.RubyStore;
import app.util.SwapDecoder;
import vn.galsario.lichvannien.R;

@RunWith(RobolectricTestRunner.class)
public class MoreBGsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void packBoughtWithRubyIsApplied() throws Exception {
        // Index 1 is a 30-Ruby pack, matching the "30 Ruby" button below.
        AppState.bgList = new ArrayList();
        AppState.bgList.add(new BgItem("0", "bgs0", "Mặc định", "0", "0", "0"));
        AppState.bgList.add(new BgItem("7", "bgs7", "Hoa sen", "2", "30", "0"));
        // Starts false so the final assertion shows that applying sets it.
        AppState.resultOk = false;
        RubyStore.setRuby(context, 50);

        MoreBGsActivity activity = Robolectric.buildActivity(MoreBGsActivity.class).setup().get();
        View loading = activity.findViewById(R.id.moreBgs_loadingLayout);
        // the list fetch goes to the hidden address and fails: the wait ends on the packs held
        for (int i = 0; i < 100 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, loading.getVisibility());

        ((ViewPager) activity.findViewById(R.id.moreBgs_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        Button action = activity.findViewById(R.id.moreBgs_select);
        assertEquals("30 Ruby", action.getText().toString());

        // The first click buys: 50 - 30 = 20, and the button turns into "Áp dụng".
        action.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20, RubyStore.getRuby(context));
        assertEquals("Áp dụng", action.getText().toString());

        // The second click applies the pack, selects its index and closes with a result.
        action.performClick();
        assertEquals(1, AppState.selectedIndex);
        assertTrue(AppState.resultOk);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cachedListFillsThePacks() {
        SwapDecoder decoder = new SwapDecoder();
        // MoreBGs_List is itself a JSON string inside the JSON, hence the double escaping.
        AppHelper.setStringPref(context, decoder.decode(EncodedStrings.bgListKey), "{\"result\":\"OK\",\"MoreBGs_List\":"
                + "\"[{\\\"id\\\":\\\"7\\\",\\\"name\\\":\\\"Hoa sen\\\",\\\"path\\\":\\\"bgs7\\\",\\\"total\\\":\\\"2\\\","
                + "\\\"cost\\\":\\\"30\\\",\\\"SUBS\\\":\\\"0\\\"}]\"}");
        // An index past the end of the parsed one-item list is reset to 0.
        AppState.selectedIndex = 3;

        MoreBGsActivity.parseCachedList(context, decoder);
        assertEquals(1, AppState.bgList.size());
        assertEquals("Hoa sen", ((BgItem) AppState.bgList.get(0)).getName());
        assertEquals(0, AppState.selectedIndex);
    }

    @Test
    public void packageScreenShowsThePagesOfThePackInUse() throws Exception {
        AppState.bgList = new ArrayList();
        AppState.bgList.add(new BgItem("0", "bgs0", "Mặc định", "0", "0", "0"));
        AppState.bgList.add(new BgItem("7", "bgs7", "Hoa sen", "2", "30", "0"));
        AppState.selectedIndex = 1;
        // A 4 × 4 PNG as the pack's first page file. A 4-pixel-wide first page proves this file
        // was loaded.
        try (FileOutputStream out = new FileOutputStream(AppHelper.getDataDir(context, "bgs7") + "/bgs_001.pim")) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BgPackageActivity activity = Robolectric.setupActivity(BgPackageActivity.class);
        ViewPager pager = activity.findViewById(R.id.pager_background);
        assertEquals(4, ((ImageView) pager.getChildAt(0)).getDrawable().getIntrinsicWidth());
    }
}
