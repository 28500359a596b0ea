package vn.galsario.lichvannien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.calendar.AppConstants;
import app.calendar.AppHelper;
import app.calendar.AppState;
import model.EventEntry;

/**
 * Runs the note manager and the note editor against shared preferences and the static
 * AppState.notes.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // A null list makes the next screen read the notes from preferences, as a fresh process
        // would.
        AppState.notes = null;
    }

    /**
     * Runs posted main-looper work, such as spinner selection callbacks, before the next check.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The manager for solar 12/2/2025 (lunar 15/1), as the main screen opens it. */
    private ActivityController<NoteManagerActivity> manager() {
        Intent i = new Intent(app, NoteManagerActivity.class);
        i.putExtra(AppConstants.dayKey, 12);
        // Zero-based month: 1 is February, so this is 12/2/2025.
        i.putExtra(AppConstants.monthKey, 1);
        i.putExtra(AppConstants.yearKey, 2025);
        return Robolectric.buildActivity(NoteManagerActivity.class, i).setup();
    }

    /**
     * getNextStartedActivity consumes the recorded intent, so each call builds the editor from the
     * intent the manager actually sent.
     */
    private NoteEditorActivity editorStartedBy(NoteManagerActivity m) {
        Intent started = shadowOf(m).getNextStartedActivity();
        NoteEditorActivity e = Robolectric.buildActivity(NoteEditorActivity.class, started).setup().get();
        idle();
        return e;
    }

    private String row(NoteManagerActivity m, int position) {
        // The list adapter's items are the formatted row strings.
        return (String) ((ListView) m.findViewById(R.id.liNotes)).getAdapter().getItem(position);
    }

    @Test
    public void savedNoteIsReadBackInTheManagersList() {
        ActivityController<NoteManagerActivity> mc = manager();
        mc.get().findViewById(R.id.btnAdding).performClick();
        NoteEditorActivity e = editorStartedBy(mc.get());
        ((EditText) e.findViewById(R.id.note_edittext)).setText("Giỗ ông");
        ((Spinner) e.findViewById(R.id.reminder_spinner)).setSelection(5);
        // Lets the reminder spinner's selection callback run before saving. Without it the save
        // would miss the choice.
        idle();
        e.findViewById(R.id.btn_save_note).performClick();
        assertTrue(e.isFinishing());

        // Pausing and resuming makes the manager rebuild its rows from the saved notes.
        mc.pause().resume();
        // The first note for this date appears at row 2, the same row editAndDeleteASolarNote
        // taps.
        String row = row(mc.get(), 2);
        // A new note takes the passed date in lunar form, 15/1, with yearly repeat. Reminder
        // position 5 reads "trước 7 ngày".
        assertTrue(row, row.startsWith("^Giỗ ông\n* Ngày: 15/1 (Âm lịch) - mọi năm\n* Nhắc: trước 7 ngày"));

        AppState.notes = null; // a new process reads the prefs
        // With the list cleared, this manager must find the note in preferences.
        assertTrue(row(manager().get(), 2).startsWith("^Giỗ ông"));
    }

    @Test
    public void passedSolarDateIsShownLunarFirstAndSolarOnSwitch() {
        ActivityController<NoteManagerActivity> mc = manager();
        mc.get().findViewById(R.id.btnAdding).performClick();
        NoteEditorActivity e = editorStartedBy(mc.get());
        WheelView day = e.findViewById(R.id.day_wheel);
        WheelView month = e.findViewById(R.id.solar_month_wheel);
        // The editor opens on the lunar date with zero-based wheels: 14 is day 15 and 0 is month
        // 1.
        assertEquals(14, day.getCurrentItem());
        assertEquals(0, month.getCurrentItem());

        ((Spinner) e.findViewById(R.id.calendar_spinner)).setSelection(0);
        idle();
        // The wheels switch to solar 12/2: 11 is day 12 and 1 is February.
        assertEquals(11, day.getCurrentItem());
        assertEquals(1, month.getCurrentItem());
        ((EditText) e.findViewById(R.id.note_edittext)).setText("Họp lớp");
        e.findViewById(R.id.btn_save_note).performClick();

        EventEntry saved = AppState.notes.get(0);
        assertEquals(0, saved.calendarType);
        assertEquals(12, saved.day);
        // The saved month is one-based, unlike the zero-based month in the intent.
        assertEquals(2, saved.month);
    }

    @Test
    public void editAndDeleteASolarNote() {
        // stored as day‼month‼year‼calendarType‼text‼repeat‼reminder‼time‼id
        app.getSharedPreferences("LichVN", 0).edit().putString("notedata", "20\u203c11\u203c2024\u203c0"
                + "\u203cSinh nhật\u203c0\u203c1\u203c7:00\u203c3\u2551").putString("LIST_NOTE_IDS", "3").commit();

        ActivityController<NoteManagerActivity> mc = manager();
        ListView lv = mc.get().findViewById(R.id.liNotes);
        // Row 2 holds the seeded note.
        lv.performItemClick(null, 2, 2);
        NoteEditorActivity e = editorStartedBy(mc.get());
        assertEquals(0, ((Spinner) e.findViewById(R.id.calendar_spinner)).getSelectedItemPosition());
        // Zero-based wheels: 19 is day 20 and 10 is November, matching the stored 20/11.
        assertEquals(19, ((WheelView) e.findViewById(R.id.day_wheel)).getCurrentItem());
        assertEquals(10, ((WheelView) e.findViewById(R.id.solar_month_wheel)).getCurrentItem());

        ((Spinner) e.findViewById(R.id.repeat_spinner)).setSelection(3); // monthly
        idle();
        e.findViewById(R.id.btn_save_note).performClick();
        Calendar now = Calendar.getInstance();
        // loadNotes reads preferences, so this checks what was persisted, not only the memory
        // list.
        EventEntry saved = (EventEntry) AppHelper.loadNotes(app).get(0);
        // A monthly note is saved with the current month in place of the seeded 11.
        assertEquals(now.get(Calendar.MONTH) + 1, saved.month);
        assertEquals(3, saved.repeatType);

        e.findViewById(R.id.btn_delete_note).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(e.isFinishing());
        assertEquals(0, AppHelper.loadNotes(app).size());
    }

    @Test
    public void cloudDownloadEndsInItsFailureMessage() throws Exception {
        NoteManagerActivity m = manager().get();
        m.findViewById(R.id.btnDownload).performClick();
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("Lỗi dữ liệu.", ShadowToast.getTextOfLatestToast());
    }
}
