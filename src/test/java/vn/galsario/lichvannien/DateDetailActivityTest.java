package vn.galsario.lichvannien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.calendar.AppConstants;
import app.calendar.AppHelper;

@RunWith(RobolectricTestRunner.class)
public class DateDetailActivityTest {

    /**
     * The month is fixed at 1, which is February (0-based).
     */
    private static DateDetailActivity open(int day, boolean fromWidget) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DateDetailActivity.class);
        intent.putExtra(AppConstants.dayKey, day);
        intent.putExtra(AppConstants.monthKey, 1);
        intent.putExtra(AppConstants.yearKey, 2024);
        // The widget flag changes what the back key does.
        intent.putExtra(DateDetailActivity.fromWidgetExtra, fromWidget);
        return Robolectric.buildActivity(DateDetailActivity.class, intent).setup().get();
    }

    private static String text(DateDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDaysAlmanacStepsDaysAndResizesText() {
        // 10 February 2024 is Tết: lunar 1/1, a Giáp Thìn day.
        DateDetailActivity a = open(10, false);
        // The header format begins with a space.
        assertEquals(" Thứ Bảy, 10/2/2024", text(a, R.id.headerCurrentDate));
        assertEquals("1  -  1  -  2024", text(a, R.id.textDateLunar));
        assertEquals("Giáp Thìn - Bính Dần - Giáp Thìn", text(a, R.id.textDateSolar));
        assertEquals("Dần: (3h - 5h)", text(a, R.id.textHourChi1));
        assertTrue(text(a, R.id.textRelatedEvents).startsWith("Ngày Trực Mãn: là ngày tốt."));
        assertTrue(text(a, R.id.textHourNotable).contains("Thiên Phú"));
        assertTrue(text(a, R.id.textHourBad).contains("Thiên Tặc"));
        assertEquals("Sao Đê: xấu", text(a, R.id.textNote));
        // The status panel stays hidden on 10 Feb and only appears on a tagged day such as 15 Feb,
        // a Hắc Đạo day.
        assertEquals(View.GONE, a.findViewById(R.id.layoutStatusForDate).getVisibility());

        for (int i = 0; i < 5; i++) {
            // The step handlers ignore their view, so null is passed in.
            a.onClickDateDetailNextDay(null);
        }
        assertEquals(" Thứ Năm, 15/2/2024", text(a, R.id.headerCurrentDate));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutStatusForDate).getVisibility());
        assertEquals("Ngày Hắc Đạo", text(a, R.id.textStatusTag));
        a.onClickDateDetailPrevDay(null);
        assertEquals(" Thứ Tư, 14/2/2024", text(a, R.id.headerCurrentDate));

        TextView lunar = (TextView) a.findViewById(R.id.textDateLunar);
        float size = lunar.getTextSize();
        a.findViewById(R.id.imageTextIncrease).performClick();
        // Each increase adds 2 pixels, and the saved preference holds the total change, not the
        // size.
        assertEquals(size + 2, lunar.getTextSize(), 0.01);
        assertEquals(2, AppHelper.getIntPref(a, "date_detail_textsize_change", 0));
    }

    @Test
    public void backFromTheWidgetOpensTheMainScreen() {
        DateDetailActivity a = open(10, true);
        // Opened from the widget there is no main screen underneath, so back starts the main
        // screen and then closes.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("vn.galsario.lichvannien.MainActivity",
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
