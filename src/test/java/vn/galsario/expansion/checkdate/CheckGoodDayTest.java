package vn.galsario.expansion.checkdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.RuntimeEnvironment;

import app.calendar.AppConstants;
import vn.galsario.lichvannien.R;

@RunWith(RobolectricTestRunner.class)
public class CheckGoodDayTest {

    @After
    public void noFill() {
        // The static test fill is turned off after each test so it cannot open gated screens in
        // other test classes.
        MobileAds.setTestFill(false);
    }

    /** The screen for a solar date (month from 0, as Calendar counts); the test lets the ad grant its reward. */
    private static CheckGoodDay open(int day, int month0, int year) {
        // Fill must be on before the activity is built, because the ad loads during setup.
        MobileAds.setTestFill(true);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CheckGoodDay.class)
                .putExtra(AppConstants.dayKey, day).putExtra(AppConstants.monthKey, month0)
                .putExtra(AppConstants.yearKey, year);
        CheckGoodDay a = Robolectric.buildActivity(CheckGoodDay.class, i).setup().get();
        // The reward is granted from a posted callback; the content only appears once the looper
        // is drained.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static String text(CheckGoodDay a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int item(CheckGoodDay a, int id) {
        return ((WheelView) a.findViewById(id)).getCurrentItem();
    }

    @Test
    public void scoresTheDayForEachPurpose() {
        // Tết 2024 (10 Feb): an ordinary day 12 + Trực Mãn 3 + stars 3 + Sao Đê 1 + no Bách kỵ 10.
        CheckGoodDay a = open(10, 1, 2024);
        // The content panel being visible shows that the reward was granted.
        assertEquals(View.VISIBLE, a.findViewById(R.id.linearlayout_loading).getVisibility());
        assertEquals("Âm lịch:  1  -  1  -  2024", text(a, R.id.textView1));
        // 12 + 3 + 3 + 1 + 10 = 29 out of a maximum of 45.
        assertEquals("Tổng điểm: 29/45", text(a, R.id.textViewTongDiem));
        assertTrue(text(a, R.id.textViewKetLuanPoint).contains("TỐT ÍT đối với các việc về Xây dựng"));
        ((Spinner) a.findViewById(R.id.calendar_spinner_option)).setSelection(2);
        // The spinner reports its selection through the looper, so it is drained before the title
        // and verdict are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.fmt_day_is_good_going_to_exam), text(a, R.id.textview_calendar_option));
        assertTrue(text(a, R.id.textViewKetLuanPoint).contains("về Cưới hỏi (cưới hỏi, dạm ngõ, ăn hỏi,...)"));

        // 12 Feb 2024: Hắc Đạo 0 + Trực Định 4 + stars 5 + Sao Tâm 1 + Tam Nương (Bách kỵ) 0.
        a = open(12, 1, 2024);
        // 0 + 4 + 5 + 1 + 0 = 10, which falls in the worst band.
        assertEquals("Tổng điểm: 10/45", text(a, R.id.textViewTongDiem));
        assertTrue(text(a, R.id.textViewKetLuanPoint).contains("RẤT XẤU"));
    }

    @Test
    public void solarAndLunarWheelsFollowEachOther() {
        CheckGoodDay a = open(10, 1, 2024);
        // Wheel items are 0-based: day 1 and month 1 are item 0, and the lunar year wheel starts
        // at 1950.
        assertEquals(0, item(a, R.id.calendar_lunar_day));
        assertEquals(0, item(a, R.id.calendar_lunar_month));
        assertEquals(2024 - 1950, item(a, R.id.calendar_lunar_year));
        // Lunar 15/1/2024 is 24 February 2024.
        ((WheelView) a.findViewById(R.id.calendar_lunar_day)).setCurrentItem(14);
        // The wheel item is changed and the update is called directly; the solar wheels must then
        // show day item 23 (the 24th) and month item 1 (February).
        a.updateLunarWheels(1, -1, true);
        assertEquals(23, item(a, R.id.calendar_day));
        assertEquals(1, item(a, R.id.calendar_month));
        assertEquals("Âm lịch:  15  -  1  -  2024", text(a, R.id.textView1));
    }

    @Test
    public void lunarMonthsBelongToTheChosenDaysYear() {
        // 5 Feb 2024 is 26/12 of 2023, whose months hold a leap 2nd: the 12th is the 13th entry.
        CheckGoodDay a = open(5, 1, 2024);
        // The leap month adds an entry, so lunar month 12 sits at item 12, not 11.
        assertEquals(12, item(a, R.id.calendar_lunar_month));
        // 20 Feb 2024 is in 2024, with no leap month: its third entry is month 3, and 11/3 is 19 April.
        a = open(20, 1, 2024);
        ((WheelView) a.findViewById(R.id.calendar_lunar_month)).setCurrentItem(2);
        a.updateLunarWheels(1, -1, true);
        // Day item 18 is the 19th and month item 3 is April.
        assertEquals(18, item(a, R.id.calendar_day));
        assertEquals(3, item(a, R.id.calendar_month));
    }
}
