package vn.galsario.lichvannien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import java.time.Duration;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.calendar.AppConstants;
import app.calendar.AppState;

@RunWith(RobolectricTestRunner.class)
public class ChangeDateActivityTest {

    /** A slow finger drag of dy pixels, then the wheel is left to come to rest. */
    static void drag(WheelView wheel, float dy) {
        // All events share the down time t and the moves are a second apart, so the drag is slow
        // and no fling adds extra items.
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        for (int k = 1; k <= 10; k++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000L * k, MotionEvent.ACTION_MOVE, 10, 300 + dy * k / 10, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 12000, MotionEvent.ACTION_UP, 10, 300 + dy, 0));
        // Gives the wheel time to finish scrolling and settle on an item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static int item(ChangeDateActivity a, int id) {
        return ((WheelView) a.findViewById(id)).getCurrentItem();
    }

    @Test
    public void wheelsKeepInStepAndTheDateGoesToTheMainScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeDateActivity.class);
        // The month extra is 0-based: 1 is February.
        intent.putExtra(AppConstants.dayKey, 14);
        intent.putExtra(AppConstants.monthKey, 1);
        intent.putExtra(AppConstants.yearKey, 2024);
        ChangeDateActivity a = Robolectric.buildActivity(ChangeDateActivity.class, intent).setup().get();
        // 14/2/2024 is lunar 5/1/2024.
        assertEquals(13, item(a, R.id.DayWheel));
        assertEquals(1, item(a, R.id.MonthWheel));
        // Both year wheels put 2024 at item 224, so they start at 1800.
        assertEquals(224, item(a, R.id.YearWheel));
        // Lunar day item 4 is day 5.
        assertEquals(4, item(a, R.id.DayWheel_Lunar));
        assertEquals(0, item(a, R.id.MonthWheel_Lunar));
        assertEquals(224, item(a, R.id.YearWheel_Lunar));

        // Three days on: the lunar day follows, and the panel shows the new day.
        drag((WheelView) a.findViewById(R.id.DayWheel), -150);
        // Day item 16 is the 17th; the lunar day moves with it to item 7, shown as 8 in the text.
        assertEquals(16, item(a, R.id.DayWheel));
        assertEquals(7, item(a, R.id.DayWheel_Lunar));
        assertEquals("Âm lịch: 8  -  1  -  2024", ((TextView) a.findViewById(R.id.textDateLunar)).getText().toString());

        // Two lunar months on: 8/3/2024 is 16/4/2024.
        drag((WheelView) a.findViewById(R.id.MonthWheel_Lunar), -100);
        assertEquals(2, item(a, R.id.MonthWheel_Lunar));
        // Day item 15 is the 16th and month item 3 is April.
        assertEquals(15, item(a, R.id.DayWheel));
        assertEquals(3, item(a, R.id.MonthWheel));

        // The click handlers are called directly with a null view.
        a.onClickAddNewNote(null);
        Intent note = shadowOf(a).getNextStartedActivity();
        assertEquals("vn.galsario.lichvannien.NoteEditorActivity", note.getComponent().getClassName());
        assertEquals(16, note.getIntExtra(AppConstants.dayKey, 0));
        // The note extra keeps the wheel's 0-based month (3 is April), while the day is 1-based.
        assertEquals(3, note.getIntExtra(AppConstants.monthKey, 0));

        // The static flag is cleared first, so the assertion proves that doChangingDate set it.
        AppState.hasPendingDate = false;
        a.doChangingDate(null);
        assertTrue(AppState.hasPendingDate);
        assertEquals(16, AppState.pendingDay);
        assertEquals(3, AppState.pendingMonth);
        assertEquals(2024, AppState.pendingYear);
        assertTrue(a.isFinishing());

        // The activity is finishing but not destroyed, so its views still respond.
        a.findViewById(R.id.DayButton).performClick();
        java.util.Calendar today = java.util.Calendar.getInstance();
        // The day wheel item is the day of the month minus one.
        assertEquals(today.get(java.util.Calendar.DAY_OF_MONTH) - 1, item(a, R.id.DayWheel));
        assertEquals(today.get(java.util.Calendar.MONTH), item(a, R.id.MonthWheel));
    }
}
