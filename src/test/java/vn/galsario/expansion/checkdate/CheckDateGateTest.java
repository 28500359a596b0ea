package vn.galsario.expansion.checkdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;

import kankan.wheel.widget.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.calendar.AppConstants;
import vn.galsario.lichvannien.ContentDetailActivity;
import vn.galsario.lichvannien.R;

/** The four check-date screens open their content only after the rewarded ad's reward. */
@RunWith(RobolectricTestRunner.class)
public class CheckDateGateTest {

    /**
     * Drains the main looper so the ad's posted callbacks (no fill or reward) have run before the
     * caller asserts.
     */
    private static <T extends Activity> T open(Class<T> c) {
        T a = Robolectric.buildActivity(c).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @After
    public void noFill() {
        // The test fill switch is static, so it is turned off after each test; otherwise a later
        // test opening a gated screen would get the reward.
        MobileAds.setTestFill(false);
    }

    @Test
    public void withoutARewardTheContentStaysShutAndTheScreenSaysSo() {
        // Screens and panels are paired by index: each panel is the part of that screen that stays
        // hidden until the reward.
        Class<?>[] screens = {Biorhythm1Activity.class, CheckGoodDay.class, YearToBuildHome.class, YearToWedding.class};
        int[] panels = {R.id.layout_loading, R.id.linearlayout_loading, R.id.formLayout, R.id.main_form};
        for (int i = 0; i < screens.length; i++) {
            // ShadowToast keeps the latest toast across screens, so it is cleared to make each
            // screen show its own message.
            ShadowToast.reset();
            Activity a = open((Class<Activity>) screens[i]);
            assertEquals(View.GONE, a.findViewById(panels[i]).getVisibility());
            // With no reward the screen must do both: hide its content and close itself.
            assertTrue(a.isFinishing());
            assertEquals(a.getString(R.string.msg_feature_unavailable), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void biorhythm1SendsTheBirthDateAndOpensTheInfoPage() {
        MobileAds.setTestFill(true);
        Biorhythm1Activity a = open(Biorhythm1Activity.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_loading).getVisibility());
        WheelView year = a.findViewById(R.id.year), month = a.findViewById(R.id.month), day = a.findViewById(R.id.day);
        // The year wheel's first item is 1929, so item 71 is 2000; month item 1 is February.
        year.setCurrentItem(2000 - 1929);
        month.setCurrentItem(1);
        // Item 30 asks for day 31, which the day wheel must clamp to the month's last day.
        day.setCurrentItem(30);
        assertEquals(28, day.getCurrentItem());          // February 2000 has 29 days
        a.findViewById(R.id.btn_biorhythm_select).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Biorhythm2Activity.class.getName(), next.getComponent().getClassName());
        // The extras hold calendar numbers (day 29, month 2), not the 0-based wheel items.
        assertEquals(29, next.getIntExtra(AppConstants.dayKey, 0));
        assertEquals(2, next.getIntExtra(AppConstants.monthKey, 0));
        assertEquals(2000, next.getIntExtra(AppConstants.yearKey, 0));

        a.findViewById(R.id.btn_biorhythm_infor).performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(ContentDetailActivity.class.getName(), next.getComponent().getClassName());
        // ActivityID 3 is the biorhythm info page, which ignores the content value.
        assertEquals(3, next.getIntExtra("ActivityID", 0));
    }

    @Test
    public void yearToBuildHomeSendsTheChosenYearsAndGender() {
        MobileAds.setTestFill(true);
        YearToBuildHome a = open(YearToBuildHome.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.formLayout).getVisibility());
        assertFalse(a.isFinishing());
        Spinner born = a.findViewById(R.id.MainSpinner);
        // Item 60 is 1990, so the birth-year list starts at 1930, and each entry carries its year
        // name.
        assertEquals("1990  (Canh Ngọ)", born.getItemAtPosition(60));
        born.setSelection(60);
        ((Spinner) a.findViewById(R.id.SubSpinner)).setSelection(4);
        // Choosing the female owner makes is_male false; the default is male.
        a.findViewById(R.id.xoaydat_age_month_female).performClick();
        a.findViewById(R.id.btn_xem_tuoi_xay_nha).performClick();

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(YearToBuildContent.class.getName(), next.getComponent().getClassName());
        assertEquals(1990, next.getIntExtra("year_of_birth", 0));
        assertEquals(2024, next.getIntExtra("year_of_build", 0));
        assertFalse(next.getBooleanExtra("is_male", true));
        YearToBuildContent c = Robolectric.buildActivity(YearToBuildContent.class, next).setup().get();
        // The age counts the birth year: 2024 - 1990 + 1 = 35.
        assertTrue(((TextView) c.findViewById(R.id.xoaydat_input_go)).getText().toString().startsWith("Nữ gia chủ: 35 tuổi"));
    }

    @Test
    public void yearToWeddingSendsTheChosenYears() {
        MobileAds.setTestFill(true);
        YearToWedding a = open(YearToWedding.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.main_form).getVisibility());
        ((Spinner) a.findViewById(R.id.year_of_born)).setSelection(49);
        ((Spinner) a.findViewById(R.id.year_will_be_married)).setSelection(5);
        a.findViewById(R.id.btn_xem_tuoi_ket_hon).performClick();

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(YearToWeddingContent.class.getName(), next.getComponent().getClassName());
        assertEquals(1999, next.getIntExtra("year_of_birth", 0));
        assertEquals(2025, next.getIntExtra("year_of_wedding", 0));
        YearToWeddingContent c = Robolectric.buildActivity(YearToWeddingContent.class, next).setup().get();
        assertTrue(((TextView) c.findViewById(R.id.xemtuoi_summary)).getText().toString().startsWith("Nữ: 27 tuổi"));
    }
}
