package vn.wp.giftbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.rewards.AppUtils;
import app.rewards.RubyStore;
import app.ui.SmsFragment;
import vn.galsario.lichvannien.R;

@RunWith(RobolectricTestRunner.class)
public class GiftBoxTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Test fill is static and would leak into later tests.
        MobileAds.setTestFill(false);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void quotesStayShutWithoutRubyOrAd() {
        QuotationsContentSlide activity = Robolectric.buildActivity(QuotationsContentSlide.class).setup().get();
        // Idling lets the failed ad request finish the screen.
        idle();
        assertTrue(activity.isFinishing());
        // No adapter means no quotation was ever shown.
        assertNull(((ViewPager) activity.findViewById(R.id.quotation_pager)).getAdapter());
    }

    @Test
    public void quotesOpenOnARewardAndAskForAnotherEverySevenPages() {
        MobileAds.setTestFill(true);
        QuotationsContentSlide activity = Robolectric.buildActivity(QuotationsContentSlide.class).setup().get();
        idle();
        ViewPager pager = activity.findViewById(R.id.quotation_pager);
        assertEquals(200, pager.getAdapter().getCount());
        // Pages 1 to 6 pass freely; page 7 removes the adapter and shows loading until an ad
        // reward brings it back.
        for (int i = 1; i < 7; i++) {
            pager.setCurrentItem(i);
        }
        assertNotNull(pager.getAdapter());
        pager.setCurrentItem(7);
        assertNull(pager.getAdapter());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_layout).getVisibility());
        idle();
        assertNotNull(pager.getAdapter());
        // Ruby stays 0: the ad reward, not Ruby, paid for the pages.
        assertEquals(0, RubyStore.getRuby(context));

        // The handler accepts a null view.
        activity.onClickEmail(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The started intent is a chooser; the mail intent sits in its EXTRA_INTENT.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
    }

    @Test
    public void smsPaidWithRubyListsCategoriesInTheDrawerAndSharesATextOfTheChosenOne() throws Exception {
        RubyStore.setRuby(context, 50);
        SmsContentSlide activity = Robolectric.buildActivity(SmsContentSlide.class).setup().get();
        assertEquals(0, RubyStore.getRuby(context));
        // The paid pass is recorded for the day under the class name.
        assertTrue(AppUtils.isWithinDay(context, "SmsContentSlide"));

        // the categories' server is hidden here: the screen is handed a reply as its loader would
        activity.onResponse(true, 1, ("{\"result\":\"OK\",\"SMS_List\":\"[{\\\"ten\\\":\\\"Chúc Tết\\\",\\\"table\\\":\\\"tet\\\","
                + "\\\"link_icon\\\":\\\"\\\"},{\\\"ten\\\":\\\"Sinh nhật\\\",\\\"table\\\":\\\"sn\\\",\\\"link_icon\\\":\\\"\\\"}]\"}")
                .getBytes("UTF-8"));
        // Run what the reply posted. SMS_List is a JSON string that itself holds the array, hence
        // the double escaping.
        idle();
        TextView title = activity.findViewById(R.id.title_text);
        ListView categories = activity.findViewById(R.id.sms_list);
        assertEquals("Chúc Tết", title.getText().toString());
        assertEquals(2, categories.getAdapter().getCount());
        ViewPager pager = activity.findViewById(R.id.sms_pager);
        // The pager starts at page 100.
        assertEquals(100, pager.getCurrentItem());

        categories.performItemClick(null, 1, 1);
        idle();
        assertEquals("Sinh nhật", title.getText().toString());
        assertEquals("sn", SmsContentSlide.currentLink);
        // The chosen category's position is kept in preferences.
        assertEquals(1, AppUtils.getPrefInt(context, "menu_selected_position", 0));

        // Builds the fragment for the current page 100 so its reply can be fed in.
        SmsFragment page = (SmsFragment) pager.getAdapter().instantiateItem(pager, 100);
        idle();
        page.onResponse(true, 3, "{\"result\":\"OK\",\"sms_info\":\"[{\\\"_id\\\":1,\\\"noidung\\\":\\\"Chúc mừng sinh nhật!\\\"}]\"}"
                .getBytes("UTF-8"));
        idle();
        ListView texts = page.getView().findViewById(R.id.sms_list);
        View row = texts.getAdapter().getView(0, null, texts);
        assertEquals("Chúc mừng sinh nhật!", ((TextView) row.findViewById(R.id.quote_text)).getText().toString());
        row.findViewById(R.id.quote_share).performClick();
        // Sharing is also wrapped in a chooser.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Chúc mừng sinh nhật!", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(View.GONE, page.getView().findViewById(R.id.loading_layout).getVisibility());
    }
}
