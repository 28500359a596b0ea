package vn.galsario.expansion.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.digitalaria.gama.wheel.Wheel;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.calendar.AppConstants;
import app.calendar.AppHelper;
import vn.galsario.lichvannien.R;

@RunWith(RobolectricTestRunner.class)
public class ToolsScreensTest {

    /** Clicks the first view showing the given text (or the row holding it), as a user would. */
    public static void clickText(View v, String text) {
        // The search is depth-first in child order, so the first match wins when two views show
        // the same text.
        View found = find(v, text);
        assertNotNull("no view with text " + text, found);
        // A label inside a clickable row passes the tap to the row.
        while (!found.hasOnClickListeners() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        found.performClick();
    }

    private static View find(View v, String text) {
        // contentEquals needs the whole text to match. Part of a label does not count.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * sex 0 is a man and 1 a woman. yearIndex counts from each screen's first wheel year, 1929 or
     * 1952. Month and day wheels are 0-based.
     */
    private static void pickDate(Activity a, int sex, int day, int month, int yearIndex) {
        ((WheelView) a.findViewById(R.id.sexWheel)).setCurrentItem(sex);
        ((WheelView) a.findViewById(R.id.yearWheel)).setCurrentItem(yearIndex);
        ((WheelView) a.findViewById(R.id.monthWheel)).setCurrentItem(month - 1);
        ((WheelView) a.findViewById(R.id.dayWheel)).setCurrentItem(day - 1);
    }

    /**
     * Each call takes the next started intent off the shadow, so a press is needed for every
     * intent checked.
     */
    private static Intent press(Activity a) {
        clickText(a.getWindow().getDecorView(), a.getString(R.string.horoscope_view));
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void horoscopeOpensThePageOfGenderAndLunarYear() throws Exception {
        HoroscopeActivity a = Robolectric.setupActivity(HoroscopeActivity.class);
        // 15 June 1990 is in Canh Ngọ; woman -> entry 80.
        pickDate(a, 1, 15, 6, 1990 - 1929);
        // 15/6/1990 is lunar 23/5.
        assertEquals("Âm lịch: 23/5/1990 (năm Canh Ngọ)", ((TextView) a.findViewById(R.id.gen_lunar_date_text)).getText().toString());
        Intent i = press(a);
        assertEquals(4, i.getIntExtra("ActivityID", -1));
        assertEquals("horoscope/80.html", i.getStringExtra("ContentValue"));
        assertNotNull(a.getAssets().open("horoscope/80.html"));
        // 20 January 1990 is before Tết (27 January): still Kỷ Tỵ; man -> entry 65.
        pickDate(a, 0, 20, 1, 1990 - 1929);
        assertEquals("horoscope/65.html", press(a).getStringExtra("ContentValue"));
        // The saved day comes back on the next visit, whatever today's date is.
        HoroscopeActivity again = Robolectric.setupActivity(HoroscopeActivity.class);
        // Index 19 is day 20, the last day picked.
        assertEquals(19, ((WheelView) again.findViewById(R.id.dayWheel)).getCurrentItem());
        assertEquals(1990 - 1929, ((WheelView) again.findViewById(R.id.yearWheel)).getCurrentItem());
        assertEquals("Âm lịch: 24/12/1989 (năm Kỷ Tỵ)", ((TextView) again.findViewById(R.id.gen_lunar_date_text)).getText().toString());
    }

    @Test
    public void hsYearSendsGenderAndLunarYear() {
        HsYearActivity a = Robolectric.setupActivity(HsYearActivity.class);
        // 20/1/1990 falls before Tết, so the lunar year is 1989.
        pickDate(a, 1, 20, 1, 1990 - 1952);
        Intent i = press(a);
        assertEquals(9, i.getIntExtra("ActivityID", -1));
        assertEquals(1, i.getIntExtra("hs2026_gioitinh_id", -1));
        assertEquals(1989, i.getIntExtra("hs2026_namsinh_al", -1));
        // The second opening carries counter 1.
        assertEquals(1, press(a).getIntExtra("hs_content_opening_counter", -1));
        // Reopened, the saved birthday's lunar date and year come back: 15/2/2013 is 6/1 of Quý Tỵ.
        pickDate(a, 1, 15, 2, 2013 - 1952);
        press(a);
        HsYearActivity again = Robolectric.setupActivity(HsYearActivity.class);
        assertEquals("Âm lịch: 6/1/2013 (năm Quý Tỵ)", ((TextView) again.findViewById(R.id.gen_lunar_date_text)).getText().toString());
        assertEquals(2013, press(again).getIntExtra("hs2026_namsinh_al", -1));
    }

    @Test
    public void zodiacWheelPicksTheSignPage() {
        Zodiac12Activity a = Robolectric.setupActivity(Zodiac12Activity.class);
        TextView info = a.findViewById(R.id.info_text);
        // The wheel starts on Aries.
        assertEquals("Bạch Dương\n(22/3 - 20/4)", info.getText().toString());
        clickText(a.getWindow().getDecorView(), a.getString(R.string.zodiac12_detail));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(2, i.getIntExtra("ActivityID", -1));
        assertEquals("00.Aries.html", i.getStringExtra("ContentValue"));
        // Turning the wheel a quarter back brings the fourth sign (Cancer) to the top.
        Wheel wheel = a.findViewById(R.id.zodiac_12_wheel);
        // A touch at r, a quarter of the width, from the centre. Down below the centre, move to
        // the right, up there: a quarter turn. Actions 0, 2 and 1 are DOWN, MOVE and UP, 10 ms
        // apart.
        float cx = wheel.getWidth() / 2f, cy = wheel.getHeight() / 2f, r = cx / 2;
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, cx, cy + r, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, 2, cx + r, cy, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, 1, cx + r, cy, 0));
        assertEquals("Cự Giải\n(23/6 - 23/7)", info.getText().toString());
        clickText(a.getWindow().getDecorView(), a.getString(R.string.zodiac12_detail));
        assertEquals("03.Cancer.html", shadowOf(a).getNextStartedActivity().getStringExtra("ContentValue"));
        clickText(a.getWindow().getDecorView(), a.getString(R.string.zodiac12_about));
        assertEquals("zodiac12/infor.html", shadowOf(a).getNextStartedActivity().getStringExtra("ContentValue"));
    }

    @Test
    public void goingOutShowsDayAndHourVerdictsAndSteps() {
        // Tết 2024 (10 February) is lunar 1/1: day Đường Phong; hour slot i gets Lục Diệu entry i % 6.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), GoingOutActivity.class)
                .putExtra(AppConstants.dayKey, 10).putExtra(AppConstants.monthKey, 1).putExtra(AppConstants.yearKey, 2024);
        GoingOutActivity a = Robolectric.buildActivity(GoingOutActivity.class, in).setup().get();
        TextView day = a.findViewById(R.id.dateDetailDayOfJuliusCalendar);
        assertEquals("1  -  1  -  2024", ((TextView) a.findViewById(R.id.dateDetailLunarDate)).getText().toString());
        assertEquals("Ngày Đường Phong", day.getText().toString());
        // Slot 0 gets entry 0, Đại An. Slot 5, the sixth row, gets entry 5, Tuyệt Lộ.
        assertEquals("23h - 1h, 11h - 13h. Đại An", ((TextView) a.findViewById(R.id.hour_range_1)).getText().toString());
        assertEquals("9h - 11h, 21h - 23h. Tuyệt Lộ", ((TextView) a.findViewById(R.id.hour_range_6)).getText().toString());
        clickText(a.getWindow().getDecorView(), ">");
        assertEquals("Ngày Kim Thổ", day.getText().toString());
        // The next day shifts the entries by one, so slot 0 shows Tốc Hỷ.
        assertEquals("23h - 1h, 11h - 13h. Tốc Hỷ", ((TextView) a.findViewById(R.id.hour_range_1)).getText().toString());
        clickText(a.getWindow().getDecorView(), "<");
        // Two steps back from 11 February land on 9 February.
        clickText(a.getWindow().getDecorView(), "<");
        // 9 February 2024 is the 30th of lunar month 12: Thanh Long Túc in the 3/6/9/12 table.
        assertEquals("Ngày Thanh Long Túc", day.getText().toString());
    }
}
