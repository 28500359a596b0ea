/*
 * Activity that edits one calendar note, either loading an existing entry from the shared
 * AppState.notes list or starting a new one from a solar date passed in the intent. onCreate fills
 * both the lunar and solar date fields by converting whichever one is known, then points the day,
 * month and year wheels at one of those sets. The repeat, calendar and reminder spinners and the
 * time dialog record their choices in fields and raise the shared changed flag. saveNote writes
 * the wheel and spinner values into an EventEntry, keeps the separator-joined id list in AppHelper
 * in step, and persists the whole list; deleteNote removes an entry the same way. onBackPressed
 * uses checkChanged to decide whether to offer saving before closing.
 */
package vn.galsario.lichvannien;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import kankan.wheel.widget.WheelView;

import app.calendar.AppConstants;
import app.calendar.AppHelper;
import app.calendar.AppState;
import app.util.LunarCalendar;
import app.util.TextUtils;

import model.EventEntry;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class NoteEditorActivity extends Activity {
	
	/**
	 * Twelve month labels indexed by 0-based month; setLunarPickers puts them on the month wheel.
	 */
	private static final String[] monthLabels  ;
	/**
	 * Twelve labels indexed by 0-based month; setSolarPickers puts them on the month wheel.
	 */
	private static final String[] shortMonthLabels ;
	static {
		monthLabels = new String[] { "Tháng 1", "Tháng 2", "Tháng 3", "Tháng 4", "Tháng 5", "Tháng 6", "Tháng 7", "Tháng 8", "Tháng 9", "Tháng 10", "Tháng 11", "Tháng 12" };
		shortMonthLabels = new String[] { "Th. Giêng", "Th. Hai", "Th. Ba", "Th. Tư", "Th. Năm", "Th. Sáu", "Th. Bảy", "Th. Tám", "Th. Chín", "Th. Mười", "Th. M. Một", "Th. Chạp" };
	}

    private Spinner repeatSpinner;
    private Spinner calendarSpinner;

    /**
     * Read from the "ActivityID" extra. saveNote and deleteNote act only on 0 and 1, and a
     * requested update with a bad index falls back to 0.
     */
    private int mode = 0; // 0: new note, 1: update note
    /**
     * Repeat spinner position: 1 and 2 show the year wheel, 3 hides both month and year wheels,
     * and any other value hides only the year wheel.
     */
    private int repeatType = 0;
    private String originalText = "";
    /**
     * Reminder spinner position; 0 hides the reminder layout and 1 to 7 show it.
     */
    private int reminderType = 0;
    /**
     * Matches the calendar spinner position: 1 means lunar, 0 means solar.
     */
    private int calendarType = 1;

    private int noteIndex;
    /**
     * lunarMonth is 0-based so it can be used directly as a month wheel index, unlike solarMonth,
     * which is 1-based; a stored lunar month 5 becomes 4 here.
     */
    private int lunarDay, lunarMonth, lunarYear = -1;
    /**
     * The -1 default of solarDay is the marker onCreate uses to tell that a lunar note was loaded.
     */
    private int solarDay = -1, solarMonth, solarYear = -1;

    private WheelView dayWheel;
    private WheelView solarMonthWheel;
    private WheelView yearWheel;
    private TextView hintView;
    private EditText noteText;
    private Button timeButton;
    private Spinner reminderSpinner;
    private LinearLayout reminderLayout;
    /**
     * Kept in "H:MM" form; onClickButtonSetTime splits it on the colon and parses both parts.
     */
    private String alarmTime = "6:30";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_editor_dialog);
        AppState.launchMode = 3;

        // A missing extra yields -1, which is then handled like a new note.
        mode = getIntent().getIntExtra("ActivityID", -1);

        if (mode == 1) {
            noteIndex = getIntent().getIntExtra("ContentID", -1);
            // An index outside the list turns the request into a new note instead of reading a
            // missing entry.
            if (noteIndex >= 0 && noteIndex < AppState.notes.size()) {
                repeatType = AppState.notes.get(noteIndex).repeatType;
                calendarType = AppState.notes.get(noteIndex).calendarType;
                originalText = AppState.notes.get(noteIndex).text;
                reminderType = AppState.notes.get(noteIndex).reminderType;
                alarmTime = AppState.notes.get(noteIndex).alarmTime;

                if (calendarType == 1) {
                    lunarDay = AppState.notes.get(noteIndex).day;
                    // The stored lunar month is 1-based; it is shifted to the 0-based form used by
                    // the month wheel.
                    lunarMonth = AppState.notes.get(noteIndex).month - 1;
                    lunarYear = AppState.notes.get(noteIndex).year;
                } else {
                    solarDay = AppState.notes.get(noteIndex).day;
                    solarMonth = AppState.notes.get(noteIndex).month;
                    solarYear = AppState.notes.get(noteIndex).year;
                }
            } else {
                mode = 0; // mode = new note;
            }
        }
        // This branch covers mode 0, the invalid-index fallback and any other extra value; the
        // date comes from the day, month and year extras.
        if (mode != 1) {
            repeatType = 0;
            reminderType = 0;
            originalText = "";
            // Callers pass a solar date with a 0-based month.
            solarDay = getIntent().getIntExtra(AppConstants.dayKey, -1);
            solarMonth = getIntent().getIntExtra(AppConstants.monthKey, -1) + 1;
            solarYear = getIntent().getIntExtra(AppConstants.yearKey, -1);
        }

        // solarDay stays at its -1 default only when a lunar note was loaded, so this derives the
        // solar date from the lunar one. lunarMonth is shifted back to 1-based for the conversion.
        if (solarDay < 0) {
            int[] solarDate = LunarCalendar.lunarToSolar(lunarDay, lunarMonth + 1, lunarYear, 0);
            solarDay = solarDate[0];
            solarMonth = solarDate[1];
            solarYear = solarDate[2];
        } else {
            // For a solar date the lunar fields are also filled in, because the pickers start in
            // lunar mode in setLunarPickers and need valid lunar values.
            int[] lunarDate = LunarCalendar.solarToLunar(solarDay, solarMonth, solarYear);
            lunarDay = lunarDate[0];
            // The converter returns a 1-based month, so lunar month 8 is stored here as 7.
            lunarMonth = lunarDate[1] - 1;
            lunarYear = lunarDate[2];
        }

        reminderLayout = findViewById(R.id.reminder_layout);
        timeButton = findViewById(R.id.time_button);
        timeButton.setText(alarmTime);
        repeatSpinner = findViewById(R.id.repeat_spinner);
        // The spinners start from the same fields their listeners compare against, so a callback
        // for the initial position does not set changed.
        repeatSpinner.setSelection(repeatType);

        calendarSpinner = findViewById(R.id.calendar_spinner);
        calendarSpinner.setSelection(calendarType);

        reminderSpinner = findViewById(R.id.reminder_spinner);
        reminderSpinner.setSelection(reminderType);

        if (reminderType == 0) {
            reminderLayout.setVisibility(View.GONE);
        } else {
            reminderLayout.setVisibility(View.VISIBLE);
        }

        solarMonthWheel = findViewById(R.id.solar_month_wheel);
        yearWheel = findViewById(R.id.year_wheel);
        dayWheel = findViewById(R.id.day_wheel);
        hintView = findViewById(R.id.hint);

        noteText = findViewById(R.id.note_edittext);
        // The same cleanup runs in checkChanged, so the loaded text and the edited text are
        // compared in the same form.
        originalText = TextUtils.removeEmptyPattern(originalText);
        noteText.setText(originalText);

        // Records the repeat choice and shows only the wheels that the choice uses.
        repeatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (repeatType != position) {
                    changed = true;
                }
                repeatType = position;
                solarMonthWheel.setVisibility(View.VISIBLE);
                switch (position) {
                case 1:
                case 2:
                    yearWheel.setVisibility(View.VISIBLE);
                    if (calendarType == 1) {
                        // Years run from 2010 to 2100, so the item index is year minus 2010; for
                        // example, 2024 gives item 14, which is also highlighted.
                        yearWheel.setViewAdapter(new HighlightNumericWheelAdapter(NoteEditorActivity.this, 2010,
                                2100, lunarYear - 2010));
                        yearWheel.setCurrentItem(lunarYear - 2010);
                    } else {
                        yearWheel.setViewAdapter(new HighlightNumericWheelAdapter(NoteEditorActivity.this, 2010,
                                2100, solarYear - 2010));
                        yearWheel.setCurrentItem(solarYear - 2010);
                    }
                    break;
                case 3:
                    solarMonthWheel.setVisibility(View.GONE);
                    yearWheel.setVisibility(View.GONE);
                    break;

                default:
                    yearWheel.setVisibility(View.GONE);
                    break;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        // Switching the calendar reloads the wheels from the stored lunar or solar fields, not
        // from the current wheel positions, so unsaved wheel edits are replaced by the stored date
        // in the other calendar.
        calendarSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (calendarType != position) {
                    changed = true;
                }
                if (position == 1) {
                    calendarType = 1;
                    setLunarPickers();
                } else {
                    calendarType = 0;
                    setSolarPickers();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Positions 1 to 7 are stored as they are and show the reminder time row; any other
        // position resets reminderType to 0 and hides the row.
        reminderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (reminderType != position) {
                    changed = true;
                }
                switch (position) {
                case 1:

                    reminderType = 1;
                    reminderLayout.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    reminderType = 2;
                    reminderLayout.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    reminderType = 3;
                    reminderLayout.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    reminderType = 4;
                    reminderLayout.setVisibility(View.VISIBLE);
                    break;

                case 5:

                    reminderType = 5;
                    reminderLayout.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    reminderType = 6;
                    reminderLayout.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    reminderType = 7;
                    reminderLayout.setVisibility(View.VISIBLE);
                    break;

                default:
                    reminderType = 0;
                    reminderLayout.setVisibility(View.GONE);
                    break;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        // When the note text gains focus, the ScrollView scrolls to its bottom after a 900 ms
        // delay; nothing happens if the layout has no scroller view.
        noteText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    final ScrollView scroller = findViewById(R.id.scroller);
                    if (scroller != null) {
                        scroller.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scroller.fullScroll(View.FOCUS_DOWN);
                            }
                        }, 900);
                    }
                }
            }
        });
        // The wheels start in lunar mode, matching calendarType 1. Focus then moves to the hint
        // view so the note text field does not take focus and open the keyboard on entry.
        setLunarPickers();
        hintView.setFocusable(true);
        hintView.setFocusableInTouchMode(true);
        hintView.requestFocus();

    }

    /**
     * Asks whether to save before leaving. Yes calls saveNote with no view and then finishes; No
     * finishes without saving.
     */
    private void showDiscardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("Lịch Vạn Niên");

        builder.setMessage("Bạn có muốn lưu dữ liệu?");

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                saveNote(null);
                NoteEditorActivity.this.finish();
            }
        });

        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                NoteEditorActivity.this.finish();
            }
        });

        builder.show();
    }

    /**
     * In create mode, blank or whitespace-only text closes the screen at once and any other text
     * prompts. Any other mode prompts only when checkChanged reports a difference. An exception
     * from these steps is caught, and finish is then not reached.
     */
    @Override
    public void onBackPressed() {
        try {
            if (mode == 0) { // creating mode
                String text = noteText.getText().toString();
                if (text == null || text.trim().length() == 0) {
                    // just finish
                } else {
                    // show dialog

                    showDiscardDialog();
                    return;
                }
            } else {
                changed = checkChanged();

                if (changed) {
                    showDiscardDialog();
                    return;
                }

            }
            finish();
        } catch (Exception ex) {
        }

    }

    /**
     * Raised by the spinner listeners, the time dialog and checkChanged, and reset only by a
     * successful update in saveNote.
     */
    private boolean changed = false;

    /**
     * Returns true as soon as the text or the date on the wheels differs from the loaded values,
     * and never clears a flag that is already set. For example, with a lunar note on day 15, month
     * 8 and repeat 0: day item 14 gives 15, month item 7 equals lunarMonth 7, and year stays -1,
     * so the year is not compared.
     */
    private boolean checkChanged() {
        String text = noteText.getText().toString();
        text = TextUtils.removeEmptyPattern(text);

        int day = dayWheel.getCurrentItem() + 1;
        int month = solarMonthWheel.getCurrentItem() + 1;
        int year = -1;

        // The year is read only for repeat types 1 and 2, where the year wheel is shown; otherwise
        // year stays -1 and the year test is skipped.
        if (repeatType > 0 && repeatType != 3) {
            year = yearWheel.getCurrentItem() + 2010;
        }

        if (changed == false) {
            // The texts are compared ignoring case.
            if (originalText.equalsIgnoreCase(text) == false) {
                changed = true;
                return changed;
            }

            if (calendarType == 1) {
                // lunarMonth is 0-based, so it is compared with the raw wheel index. The solar
                // branch below compares solarMonth with the index plus one instead.
                if (lunarDay != day || lunarMonth != solarMonthWheel.getCurrentItem()
                        || (lunarYear != year && year > 0)) {
                    changed = true;
                    return changed;
                }
            } else {
                if (solarDay != day || solarMonth != month || (solarYear != year && year > 0)) {
                    changed = true;
                    return changed;
                }
            }
        }

        return changed;
    }

    /**
     * Pads to two digits: 7 gives "07" and 12 gives "12".
     */
    private String twoDigits(int n) {
        return (n >= 10 ? "" : "0") + n;
    }

    /**
     * Numeric adapter with "%02d" labels that draws the item at selectedIndex in blue. getItem
     * stores the index in position just before the base class styles the view, so
     * configureTextView knows which item it is styling. If current is negative, selectedIndex
     * keeps its default 0.
     */
    private class TwoDigitWheelAdapter extends NumericWheelAdapter {
        int position, selectedIndex;

        public TwoDigitWheelAdapter(Context context, int minValue, int maxValue, int current) {
            super(context, minValue, maxValue, "%02d");
            if (current >= 0) {
                selectedIndex = current;
            }
            setTextSize(15);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            position = index;
            return super.getItem(index, cachedView, parent);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            if (position == selectedIndex) {
                view.setTextColor(0xFF0000F0);
            }
        }
    }

    /**
     * Same highlighting as above, with plain numbers. The index is counted from minValue, so on
     * the 1 to 31 day wheel, day 20 is index 19.
     */
    private class HighlightNumericWheelAdapter extends NumericWheelAdapter {
        int position, selectedIndex;

        public HighlightNumericWheelAdapter(Context context, int minValue, int maxValue, int current) {
            super(context, minValue, maxValue);
            if (current >= 0) {
                selectedIndex = current;
            }
            setTextSize(15);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            position = index;
            return super.getItem(index, cachedView, parent);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            if (position == selectedIndex) {
                view.setTextColor(0xFF0000F0);
            }
        }
    }

    /**
     * Array-backed version of the same highlighting, used for the month label wheels.
     */
    private class HighlightArrayWheelAdapter extends ArrayWheelAdapter {
        int position, selectedIndex;

        /**
         * Constructor
         * 
         * @param context
         *            the current context
         * @param items
         *            the items
         */
        public HighlightArrayWheelAdapter(Context context, String[] items, int current) {
            super(context, items);
            if (current >= 0) {
                selectedIndex = current;
            }
            setTextSize(15);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            position = index;
            return super.getItem(index, cachedView, parent);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            if (position == selectedIndex) {
                view.setTextColor(0xFF0000F0);
            }
        }
    }
    
    /**
     * Shows the solar date: the month index is solarMonth - 1 and the day index is solarDay - 1.
     * The year wheel is updated for any nonzero repeat type, including 3, where it is hidden. The
     * day wheel always offers 1 to 31, whatever the month.
     */
    private void setSolarPickers() {
   
        solarMonthWheel.setViewAdapter(new HighlightArrayWheelAdapter(NoteEditorActivity.this, shortMonthLabels, solarMonth - 1));
        solarMonthWheel.setCurrentItem(solarMonth - 1);
        if (repeatType > 0) {
            yearWheel.setViewAdapter(new HighlightNumericWheelAdapter(NoteEditorActivity.this, 2010,
                    2100, solarYear - 2010));
            yearWheel.setCurrentItem(solarYear - 2010);
        }

        dayWheel.setViewAdapter(new HighlightNumericWheelAdapter(NoteEditorActivity.this, 1, 31, solarDay - 1));
        dayWheel.setCurrentItem(solarDay - 1);

       
    }

    /**
     * Same as setSolarPickers for the lunar fields; lunarMonth is already 0-based and is used as
     * the index directly.
     */
    private void setLunarPickers() {
      
        solarMonthWheel.setViewAdapter(new HighlightArrayWheelAdapter(NoteEditorActivity.this, monthLabels, lunarMonth));
        solarMonthWheel.setCurrentItem(lunarMonth);
        if (repeatType > 0) {
            yearWheel.setViewAdapter(new HighlightNumericWheelAdapter(NoteEditorActivity.this, 2010,
                    2100, lunarYear - 2010));
            yearWheel.setCurrentItem(lunarYear - 2010);
        }

        dayWheel.setViewAdapter(new HighlightNumericWheelAdapter(NoteEditorActivity.this, 1, 31, lunarDay - 1));
        dayWheel.setCurrentItem(lunarDay - 1);

     
    }    
    

	public void onStart() {
		super.onStart();
	}

    /**
     * Opens a dialog with hour and minute wheels. Both ranges start at 0, so each value is also
     * its wheel index: "6:30" gives hour item 6 and minute item 30.
     */
    public void onClickButtonSetTime(View v) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.time_picker);

        final WheelView hourWheel = dialog.findViewById(R.id.hour_wheel);
        final WheelView minWheel = dialog.findViewById(R.id.min_wheel);

        int hour, min;

        String[] sTime = alarmTime.split(":");
        hour = Integer.parseInt(sTime[0].trim());
        min = Integer.parseInt(sTime[1].trim());

        hourWheel.setViewAdapter(new TwoDigitWheelAdapter(NoteEditorActivity.this, 0, 23, hour));
        hourWheel.setCurrentItem(hour);

        minWheel.setViewAdapter(new TwoDigitWheelAdapter(NoteEditorActivity.this, 0, 59, min));
        minWheel.setCurrentItem(min);

        Button bt = dialog.findViewById(R.id.btn_ok);
        bt.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();

                // OK rebuilds the time in two-digit form, for example "06:30". changed is set when
                // this text differs from the button label.
                alarmTime = twoDigits(hourWheel.getCurrentItem()) + ":"
                        + twoDigits(minWheel.getCurrentItem());

                if (NoteEditorActivity.this.timeButton.getText().toString().equalsIgnoreCase(alarmTime) == false) {
                    changed = true;
                }
                NoteEditorActivity.this.timeButton.setText(alarmTime);
            }

        });

        dialog.show();

    }

    /**
     * The auto-save flags and preference are set before anything else, including when create mode
     * then saves nothing because the text is blank. The date is taken from the wheels: repeat 0
     * replaces the year with the current year, and repeat 3 replaces both month and year with the
     * current ones.
     */
    public void saveNote(View v) {

    	AppState.needAutoSave = true;
    	AppState.notesChanged = true;
        AppHelper.setBooleanPref(getApplicationContext(), "need_auto_save_note", true);
        
        String text = noteText.getText().toString();

        int day = dayWheel.getCurrentItem() + 1;
        int month = solarMonthWheel.getCurrentItem() + 1;
        int year = -1;

        // For repeat 3 this wheel value is read but then overwritten by the current month and year
        // below.
        if (repeatType > 0) {
            year = yearWheel.getCurrentItem() + 2010;
        }
        Calendar c;
        if (mode == 0) { // create mode
            if (text != null && text.trim().length() > 0) {
                c = Calendar.getInstance();
                if (repeatType == 0) {
                    year = c.get(Calendar.YEAR);
                } else if (repeatType == 3){
                    month = c.get(Calendar.MONTH) + 1;
                    year = c.get(Calendar.YEAR);
                }
                text = TextUtils.removeEmptyPattern(text);

                EventEntry e = new EventEntry();
                e.repeatType = repeatType;
                e.calendarType = calendarType;
                e.day = day;
                e.month = month;
                e.year = year;
                e.text = text;
                e.reminderType = reminderType;
                e.alarmTime = alarmTime;

                String noteIds = AppHelper.getNoteIds(getApplicationContext());
                String[] arrIds = noteIds.split("║");
                // maxID starts at 1, so the first note gets id 2. Entries that are empty or not
                // numeric are skipped; for example, "3║7" gives id 8.
                int maxID = 1;

                for (int i = 0; i < arrIds.length; i++) {
                    try {
                        if (arrIds[i].length() > 0) {
                            int id = Integer.parseInt(arrIds[i]);
                            if (maxID < id) {
                                maxID = id;
                            }
                        }
                    } catch (Exception e2) {

                    }

                }
                e.id = maxID + 1;
                // The new id is appended with the separator, or stored alone when the list is
                // empty, so no leading separator is added here.
                if (noteIds.length() > 0) {
                    AppHelper.setNoteIds(this, noteIds + "║" + String.valueOf(e.id));
                } else {
                    AppHelper.setNoteIds(this, "" + String.valueOf(e.id));
                }

                // The shared list is loaded from storage only if nothing has filled it yet in this
                // process.
                if (AppState.notes == null) {
                    AppState.notes = AppHelper.loadNotes(getApplicationContext());
                }

                AppState.notes.add(e);
                AppHelper.saveNotes(getApplicationContext(), AppState.notes);

                finish();
            }
        } else if (mode == 1) { // update mode

            c = Calendar.getInstance();

            if (repeatType == 0) {
                year = c.get(Calendar.YEAR);
            } else if (repeatType == 3){
                month = c.get(Calendar.MONTH) + 1;
                year = c.get(Calendar.YEAR);
            }
            // update note

            EventEntry e = AppState.notes.get(noteIndex);
            e.repeatType = repeatType;
            e.calendarType = calendarType;
            e.day = day;
            e.month = month;
            e.year = year;
            e.text = text;
            e.reminderType = reminderType;
            e.alarmTime = alarmTime;

            AppHelper.saveNotes(getApplicationContext(), AppState.notes);

            // Resets the baseline that checkChanged compares against to the values just saved,
            // turning the month back to 0-based for a lunar note.
            originalText = text;
            if (calendarType == 1) {
                lunarDay = day;
                lunarMonth = month - 1;
                lunarYear = year;
            } else {
                solarDay = day;
                solarMonth = month;
                solarYear = year;
            }

            changed = false;
            Toast.makeText(getApplicationContext(), "Ghi chú đã được lưu!", Toast.LENGTH_SHORT).show();

            String today = AppHelper.getTodayKey();
            // The preference key combines today's key with the note id plus 2000100; setting it to
            // false resets that flag for this note today.
            int notificationId = e.id + 2000100;
            AppHelper.setBooleanPref(getApplicationContext(), "notification_" + today + "_" + notificationId, false);

        }
    }

    /**
     * The auto-save flags are set even in create mode or if the confirmation is cancelled. Create
     * mode only clears the text, and update mode deletes after confirmation.
     */
    public void deleteNote(View v) {

        AppState.needAutoSave = true;
        AppState.notesChanged = true;
        AppHelper.setBooleanPref(getApplicationContext(), "need_auto_save_note", true);
        
        switch (mode) {
        case 0:// creatting mode
            noteText.setText("");
            break;
        case 1: // update mode
            AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
            builder.setTitle("Lịch Vạn Niên");
            builder.setMessage("Bạn có muốn xoá ghi chú?");
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                    EventEntry event = AppState.notes.get(noteIndex);
                    // Rebuilds the id list without this note's id. Each kept id is prefixed with
                    // the separator, so deleting 7 from "3║7║9" stores "║3║9". The empty first
                    // entry is skipped when saveNote parses the list, and entries that are not
                    // numeric are dropped.
                    String[] noteIds = AppHelper.getNoteIds(getApplicationContext()).split("║");

                    if (noteIds.length > 0) {
                        String id = "";

                        for (int i = 0; i < noteIds.length; i++) {
                            try {
                                if (event.id != Integer.parseInt(noteIds[i]))
                                    id += ("║" + noteIds[i]);
                            } catch (Exception ex) {
                            }
                        }
                        AppHelper.setNoteIds(getApplicationContext(), id);

                    }

                    // Removal is by position, so noteIndex must still point at this entry in the
                    // shared list.
                    AppState.notes.remove(noteIndex);
                    AppHelper.saveNotes(getApplicationContext(), AppState.notes);
                    NoteEditorActivity.this.finish();

                }
            });

            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Canceled.

                }
            });

            builder.show();

            break;
        default:
            break;
        }
    }
}
