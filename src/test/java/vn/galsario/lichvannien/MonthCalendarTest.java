package vn.galsario.lichvannien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import kankan.wheel.widget.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.calendar.AppConstants;
import app.calendar.AppState;
import model.EventEntry;

@RunWith(RobolectricTestRunner.class)
public class MonthCalendarTest {

    @After
    public void clearNotes() {
        // AppState.notes is static, so the note added below would otherwise still be present for
        // the next test in this JVM.
        AppState.notes = null;
    }

    private static String text(MonthCalendar a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search in child order that returns the first WheelView found, or null if the
     * tree has none. The picker test relies on the first wheel being the day wheel.
     */
    private static WheelView firstWheel(View view) {
        if (view instanceof WheelView) {
            return (WheelView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WheelView found = firstWheel(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void monthGridNotesPickerAndViewDate() {
        EventEntry note = new EventEntry();
        note.day = 15;
        // Notes keep a one-based month, so 2 is February. The intent extras and the pending date
        // below use 1 for February.
        note.month = 2;
        note.text = "Sinh nhật";
        AppState.notes = new ArrayList<EventEntry>();
        AppState.notes.add(note);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonthCalendar.class);
        intent.putExtra(AppConstants.dayKey, 14);
        // Zero-based month: 1 opens February, which the title shows as "2".
        intent.putExtra(AppConstants.monthKey, 1);
        intent.putExtra(AppConstants.yearKey, 2024);
        MonthCalendar a = Robolectric.buildActivity(MonthCalendar.class, intent).setup().get();
        assertEquals("2", text(a, R.id.month_title));
        assertEquals("2024", text(a, R.id.month_year));

        // February 2024 starts on a Thursday: three January days lead, so the 14th is cell 16.
        GridView grid = (GridView) a.findViewById(R.id.day_grid);
        View cell = grid.getAdapter().getView(16, null, grid);
        assertEquals("14", ((TextView) cell.findViewById(R.id.cell_solar_day)).getText().toString());
        assertEquals("5", ((TextView) cell.findViewById(R.id.cell_lunar_day)).getText().toString());
        // The lunar day's colour tells a good day (the 13th) from a bad one (the 15th).
        assertEquals(Color.RED, ((TextView) grid.getAdapter().getView(15, null, grid).findViewById(R.id.cell_lunar_day)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) grid.getAdapter().getView(17, null, grid).findViewById(R.id.cell_lunar_day)).getCurrentTextColor());

        // Stepping forward and then back leaves February on screen, so the grid positions used
        // below still index February.
        a.btnClick(a.findViewById(R.id.next_month_button));
        assertEquals("3", text(a, R.id.month_title));
        a.btnClick(a.findViewById(R.id.previous_month_button));

        // Tapping the 15th shows its note and its almanac; the note opens in the editor.
        grid.performItemClick(grid, 17, 17);
        ListView list = (ListView) a.findViewById(R.id.event_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        // The header text begins with a space.
        assertEquals(" Thứ Năm, 15/2/2024", text(a, R.id.headerCurrentDate));
        list.performItemClick(list, 0, 0);
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals("vn.galsario.lichvannien.NoteEditorActivity", edit.getComponent().getClassName());
        // ContentID is the tapped list row, here 0.
        assertEquals(1, edit.getIntExtra("ActivityID", -1));
        assertEquals(0, edit.getIntExtra("ContentID", -1));

        // The picker dialog: day 20 of the same month.
        a.onClickSpinMode(null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Wheel items are zero-based, so item 19 is day 20.
        firstWheel(dialog.getWindow().getDecorView()).setCurrentItem(19);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's work is posted, so the looper must run before the header changes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(" Thứ Ba, 20/2/2024", text(a, R.id.headerCurrentDate));

        a.onClickMonthButtonDown(null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.month_top_buttons_down).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.month_top_buttons_up).getVisibility());

        // Cleared first so the assertion shows that onClickMonthViewDate set the flag.
        AppState.hasPendingDate = false;
        a.onClickMonthViewDate(null);
        assertTrue(AppState.hasPendingDate);
        assertEquals(20, AppState.pendingDay);
        // The pending month is zero-based: 1 is February.
        assertEquals(1, AppState.pendingMonth);
        assertEquals(2024, AppState.pendingYear);
        assertTrue(a.isFinishing());

        a.onClickMonthToday(null);
        // Calendar.MONTH is zero-based and the title is one-based, hence the +1.
        assertEquals("" + (Calendar.getInstance().get(Calendar.MONTH) + 1), text(a, R.id.month_title));
    }
}
