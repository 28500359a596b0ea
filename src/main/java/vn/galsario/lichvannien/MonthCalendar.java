/*
 * Month calendar screen with three parts: a grid of days from CalendarAdapter, the selected day's
 * almanac details from DateDetailPresenter, and the user's notes that fall on that day. The
 * selected date lives in day, month (0-based, as in Calendar.MONTH) and year, and is copied into
 * AppState.pendingDay/Month/Year. Tapping a day, the today button or the date picker updates the
 * grid, header and events together. The month arrows only move the grid and header. Opening the
 * note editor sets noteChanged, so onResume rebuilds the note list on return.
 */
package vn.galsario.lichvannien;

import app.util.ContentTracker;
import app.util.TextUtils;
import app.util.LunarCalendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Calendar;

import app.calendar.AppState;
import app.calendar.AppHelper;
import app.calendar.AppConstants;

import app.almanac.DateDetailPresenter;

import adapter.CalendarAdapter;
import adapter.NoteListAdapter;

import model.EventEntry;

import picker.ItemListDialog;
import picker.OnDatePickedListener;

import vn.galsario.lichvannien.adsprocessor.NativeAdLoader;
import vn.galsario.lichvannien.adsprocessor.AppPromoHelper;
import vn.galsario.lichvannien.custom.ExpandableHeightGridView;

// Month calendar
public class MonthCalendar extends AppCompatActivity implements OnDatePickedListener {
	private CalendarAdapter calendarAdapter		= null;
    private int day 							= 0;
    private int month 							= 0;
    private int year 							= 0;
    /**
     * Day of month at load time; it is written on the today button.
     */
    private int today							= 0;
    private Button todayButton					= null;
    private LinearLayout topButtonsUp			= null;
    private LinearLayout topButtonsDown			= null;
    private LinearLayout eventsContainer		= null;
    private ListView eventList 					= null;
    /**
     * Copy of the "ActivityID" extra; a value of 1 makes exitScreen open MainActivity before
     * finishing.
     */
    private int launchSource					= 0;
    /**
     * Set whenever the note editor is opened; onResume checks it, clears it and reloads events.
     */
    private boolean noteChanged					= false;
	private Calendar c							= null;
	private ExpandableHeightGridView dayGrid	= null;
	private int [] gridDays						= null;
	private DateDetailPresenter calendarHelper 	= null;
	private ScrollView scrollView				= null;
	private TextView monthTxtView				= null;
	private TextView yearTxtView				= null;

	private void exitScreen() {
		if (launchSource == 1) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}
		finish();
	}

	private void refreshGrid() {
		// The adapter gets the date and is told to redraw on the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				calendarAdapter.setDate(year, month, day);
				calendarAdapter.notifyDataSetChanged();
		    }
		});
	}


	private AdapterView.OnItemClickListener dayClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
			Calendar cal1 = Calendar.getInstance();
			cal1.set(Calendar.YEAR, year);
        	cal1.set(Calendar.MONTH, month);
        	cal1.set(Calendar.DAY_OF_MONTH, 1);
        	int days_in_month = cal1.getActualMaximum(Calendar.DAY_OF_MONTH);
			gridDays = calendarAdapter.getDays();
			int offsetDays = 0;
			// Counts the leading cells before the first cell showing 1; those cells belong to the
			// previous month. For example, a grid starting 29,30,31,1 gives offsetDays 3. For a
			// 30-day month maxDay is then 33: position 0 (pickedDay 1) falls in the previous
			// month, and position 33 (pickedDay 34) in the next month.
			for (int i = 0; i < gridDays.length; i++) {
				if (gridDays[i] != 1) {
					offsetDays++;
				} else {
					break;
				}
			}
			int maxDay = days_in_month + offsetDays;
			int pickedDay = position + 1;
			int pickedMonth = 0, pickedYear = 0;
			if (pickedDay <= offsetDays) {
				// In previous month
				if (month == 0) {
					pickedMonth = 11;
					pickedYear = year - 1;
				}
				else {
					pickedMonth = month - 1;
					pickedYear = year;
				}
			}
			else if (pickedDay > maxDay) {
				if (month == 11) {
					pickedMonth = 0;
					pickedYear = year + 1;
				}
				else {
					pickedMonth = month + 1;
					pickedYear = year;
				}
			}
			else {
				pickedMonth = month;
				pickedYear = year;
			}

			// setup the current date to remember
			AppState.pendingDay = day = gridDays[position];
			AppState.pendingMonth = month = pickedMonth;
			AppState.pendingYear = year = pickedYear;
			refreshGrid();
			updateEvents();
			updateHeader();
		}
	};

	/**
	 * lunar[0] is read as the lunar day and lunar[1] as the lunar month. Notes are loaded into
	 * AppState.notes only on first use and then reused.
	 */
	private void showEventsFor(final int [] lunar) {
		if (eventsContainer == null || eventList == null) {
			return;
		}
		eventsContainer.setVisibility(View.VISIBLE);
		// The list is hidden first, so the container stays visible with no list when no note
		// matches.
		eventList.setVisibility(View.GONE);
		if (AppState.notes == null) {
			AppState.notes = AppHelper.loadNotes(getApplicationContext());
		}
		if (AppState.notes.size() != 0) {
			ArrayList<Integer> noteIds = new ArrayList<Integer>();
			ArrayList<Integer> iconIds = new ArrayList<Integer>();
			ArrayList<String> items = new ArrayList<String>();
			boolean hasEvents = false;
	    	for (int i = 0; i < AppState.notes.size(); i++) {
	    		EventEntry evententry = AppState.notes.get(i);
				if (evententry == null) {
					continue;
				}
				boolean shouldContinue = false;
				// Solar notes are compared with month + 1 because note months are 1-based while
				// the field is 0-based. Lunar notes are compared with the converted date.
				// repeatType 3 skips the month check, so a lunar note on day 15 with that type
				// matches every lunar 15th.
				if (evententry.calendarType == 0) {
					if (evententry.day != day ||
						(evententry.repeatType != 3 && evententry.month != (month + 1))) {
						shouldContinue = true;
					}
				}
				else {
					if (evententry.day != lunar[0] ||
						(evententry.repeatType != 3 && evententry.month != lunar[1])) {
						shouldContinue = true;
					}
				}
				if (shouldContinue) continue;

				String info_string = TextUtils.spaceOutCharacters(evententry.text);
				// Text of 32 or more characters is cut to 32 characters followed by "...".
				if (info_string.length() >= 32) {
					info_string = info_string.substring(0, 32) + "...";
				}
				int iconId = 0;
				if (evententry.calendarType == 0) {
					info_string += "\n* Ngày" + ":" + " ";
					iconId = R.drawable.schedule_detail_solar;
				} else {
					info_string += "\n* Ngày" + ":" + " ";
					iconId = R.drawable.schedule_detail_lunar;
				}
				// Date line format: repeatType 0 gives day/month, types 1 and 2 add /year when
				// year is positive, and type 3 gives only the day.
				switch (evententry.repeatType) {
					case 0: {
						info_string += evententry.day + "/" + evententry.month;
						break;
					}
					case 1:
					case 2: {
						info_string += evententry.day + "/" + evententry.month;
						if (evententry.year > 0) {
							info_string += "/" + evententry.year;
						}
						break;
					}
					case 3: {
						info_string += evententry.day;
						break;
					}
				}
				if (evententry.calendarType == 0) {
					info_string += " (Dương lịch)";
				} else {
					info_string += " (Âm lịch)";
				}
				switch (evententry.repeatType) {
					case 0: {
						info_string += " - mọi năm";
						break;
					}
					case 3: {
						info_string += " - mọi tháng";
						break;
					}
				}
				// reminderType 0 means no reminder. Types 1-7 add a reminder line that includes
				// alarmTime. Any other value adds nothing.
				switch (evententry.reminderType) {
					case 0: {
						info_string += "\n* Không nhắc.";
						break;
					}
					case 1: {
						info_string += "\n* Nhắc: trong ngày" + ", lúc " + evententry.alarmTime;
						break;
					}
					case 2: {
						info_string += "\n* Nhắc: trước 1 ngày" + ", lúc " + evententry.alarmTime;
						break;
					}
					case 3: {
						info_string += "\n* Nhắc: trước 2 ngày" + ", lúc " + evententry.alarmTime;
						break;
					}
					case 4: {
						info_string += "\n* Nhắc: trước 3 ngày" + ", lúc " + evententry.alarmTime;
						break;
					}
					case 5: {
						info_string += "\n* Nhắc: trước 7 ngày" + ", lúc " + evententry.alarmTime;
						break;
					}
					case 6: {
						info_string += "\n* Nhắc: trước 10 ngày" + ", lúc " + evententry.alarmTime;
						break;
					}
					case 7: {
						info_string += "\n* Nhắc: trước 15 ngày" + ", lúc " + evententry.alarmTime;
						break;
					}
				}
				info_string+= "\n";
				hasEvents = true;
				// Stores the index into AppState.notes, not a note id; that index is what the
				// editor receives as ContentID.
				noteIds.add(i);
				iconIds.add(iconId);
				items.add(info_string);
	    	}
			// Set visible
			if (hasEvents) {
		        eventsContainer.setVisibility(View.VISIBLE);
				eventList.setVisibility(View.VISIBLE);

				final String[] note_infos = new String[items.size()];
				final int[] icons =  new int[iconIds.size()];
				for(int i=0; i < note_infos.length; i++) {
					note_infos[i] = items.get(i);
					// Every row except the last is trimmed; the last keeps its trailing newline.
					if (i < note_infos.length - 1) {
						note_infos[i]  = note_infos[i].trim();
					}
					icons[i] = iconIds.get(i);
				}
				final NoteListAdapter adapter = new NoteListAdapter(note_infos, this, icons);
				eventList.setAdapter(adapter);
				// Fixes the list height to the sum of its rows so it lays out at full length
				// instead of scrolling on its own.
				setListViewHeight(eventList);
				eventList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, final View view,
											int position, long id) {
						noteChanged = true;
						int note_id = noteIds.get(position);
						Intent intent = new Intent(MonthCalendar.this, NoteEditorActivity.class);
						intent.putExtra("ActivityID", 1);
						intent.putExtra("ContentID", note_id);
						startActivity(intent);
					}
				});
			}

		}
	}

	private void loadBannerAd() {
		NativeAdLoader bottomNativeAdLoader = new NativeAdLoader(2);
		bottomNativeAdLoader.loadNativeAd(MonthCalendar.this);
	}

	/**
	 * The day grid is wired to dayClickListener and drawn once. The "MonthTopButtons" preference
	 * (default true) then chooses whether the upper or the lower button row is visible.
	 */
	private void initViews() {

		monthTxtView						= findViewById(R.id.month_title);
		yearTxtView							= findViewById(R.id.month_year);
		todayButton = findViewById(R.id.month_today_button);
		if (todayButton != null) {
			todayButton.setText(today + "");
		}
		topButtonsUp		= findViewById(R.id.month_top_buttons_up);
		topButtonsDown		= findViewById(R.id.month_top_buttons_down);
		eventsContainer		= findViewById(R.id.month_events_container);
		eventList			= findViewById(R.id.event_list);
		dayGrid		= findViewById(R.id.day_grid);
		dayGrid.setExpanded(true);
		calendarAdapter 				= new CalendarAdapter(this);
		dayGrid.setAdapter(calendarAdapter);
		dayGrid.setOnItemClickListener(dayClickListener);
		refreshGrid();
		// Month style.
        boolean top_buttons_up = AppHelper.getBooleanPref(MonthCalendar.this, "MonthTopButtons", true);
		if (top_buttons_up) {
			if (topButtonsUp != null) {
	        	topButtonsUp.setVisibility(View.VISIBLE);
	        	if (topButtonsDown != null) {
	        		topButtonsDown.setVisibility(View.GONE);
	        	}
			}
		} else {
			if (topButtonsDown != null) {
	        	topButtonsDown.setVisibility(View.VISIBLE);
	        	if (topButtonsUp != null) {
	        		topButtonsUp.setVisibility(View.GONE);
	        	}
			}
		}
	}

	private void initDate(boolean use_intent) {
		c = Calendar.getInstance();
		today = c.get(Calendar.DAY_OF_MONTH);

		// With use_intent, each date part falls back to today's value when its extra is missing.
		if (use_intent) {
			year = getIntent().getIntExtra(AppConstants.yearKey, c.get(Calendar.YEAR));
			month = getIntent().getIntExtra(AppConstants.monthKey, c.get(Calendar.MONTH));
			day = getIntent().getIntExtra(AppConstants.dayKey, c.get(Calendar.DAY_OF_MONTH));
		}
		else {
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
		}
        launchSource = getIntent().getIntExtra("ActivityID", 0);

        // setup the current date to remember
        AppState.pendingDay = day;
        AppState.pendingMonth = month;
        AppState.pendingYear = year;
	}

	private void updateEvents() {
		// LunarCalendar takes a 1-based month, hence month + 1; the presenter receives the field
		// unchanged.
		int [] lunar = LunarCalendar.solarToLunar(day, month + 1, year);
		showEventsFor(lunar);		// List events
        calendarHelper.setDate(day, month, year);
		calendarHelper.refreshDisplay(true);
	}
	
	private void updateHeader() {
		// Clamps day to the length of the shown month. For example, day 31 when moving to a 28-day
		// February becomes 28. This c is a local and does not touch the field c.
		Calendar c = Calendar.getInstance();
		int actual_days = 0;
		c.set(year, month, 1);
		actual_days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		if (day <= actual_days) {
			c.set(year, month, day);
		}
		else {
			c.set(year, month, actual_days);
			day = actual_days;
		}
		
		monthTxtView.setText("" + (month + 1));
		yearTxtView.setText("" + year);
	}

	/**
	 * Starts from the adapter's month and year, not the fields, then steps one month with
	 * wrap-around at December and January. The events and presenter are not refreshed here.
	 */
	public void btnClick(View view) {
		year = calendarAdapter.getYear();
		month = calendarAdapter.getMonth();
	    switch(view.getId()) {
	    	case R.id.next_month_button: {
	    		if (month != 11) {
	    			month = month + 1;
	    		}
	    		else {
	    			year = year + 1;
	    			month = 0;
	    		}
	    		break;
	    	}
	    	case R.id.previous_month_button: {
	    		if (month != 0) {
	    			month = month - 1;
	    		}
	    		else {
	    			year = year - 1;
	    			month = 11;
	    		}
	        	break;
	    	}
	    	default: {
	    		break;
	    	}
	    }
		refreshGrid();
		updateHeader();
    }

	@Override
	public void onDatePicked(int[] result, int form_id) {
		// The result array uses the same [day, month, year] order that onClickSpinMode passes to
		// the dialog.
		day = result[0];
		month = result[1];
		year = result[2];
		// setup the current date to remember
		AppState.pendingDay = day;
		AppState.pendingMonth = month;
		AppState.pendingYear = year;

		refreshGrid();
		updateHeader();
		updateEvents();
	}

	public void onClickMonthButtonDown(View view){
		if (topButtonsDown != null) {
			AppHelper.setBooleanPref(MonthCalendar.this, "MonthTopButtons", false);
			topButtonsDown.setVisibility(View.VISIBLE);
			if (topButtonsUp != null) {
				topButtonsUp.setVisibility(View.GONE);
			}
			scrollView = findViewById(R.id.today_page_scroll_view);
			if (scrollView != null) {
				// The scroll waits 100 ms after the row swap, so it runs after the visibility
				// change is laid out.
				scrollView.postDelayed(new Runnable() {
					@Override
					public void run() {
						scrollView.fullScroll(View.FOCUS_DOWN);
					}
				},
				100);
			}
		}
	}

	public void onClickMonthButtonUp(View view){
		if (topButtonsUp != null) {
			AppHelper.setBooleanPref(MonthCalendar.this, "MonthTopButtons", true);
			topButtonsUp.setVisibility(View.VISIBLE);
			if (topButtonsDown != null) {
				topButtonsDown.setVisibility(View.GONE);
			}
			scrollView = findViewById(R.id.today_page_scroll_view);
			if (scrollView != null) {
				scrollView.postDelayed(new Runnable() {
					@Override
					public void run() {
						scrollView.fullScroll(View.FOCUS_UP);
					}
				},
				100);
			}
		}
	}

	public void onClickMonthToday(View v) {
		// initDate(false) resets the date to the current day and re-reads launchSource from the
		// intent.
		initDate(false);
		updateEvents();
		refreshGrid();
		updateHeader();
	}

	public void onClickMonthViewDate(View view) {
		// AppState.pending* already hold the selected date; the flag marks them for use after this
		// screen closes.
		AppState.hasPendingDate = true;
		exitScreen();
	}

	public void onClickMonthWriteNote(View view) {
		noteChanged = true;
		Intent intent = new Intent(this, NoteEditorActivity.class);
		// ActivityID 0 with the date extras, unlike a note-row tap, which sends 1 and a note
		// index.
		intent.putExtra("ActivityID", 0);
		intent.putExtra(AppConstants.dayKey, day);
		intent.putExtra(AppConstants.monthKey, month);
		intent.putExtra(AppConstants.yearKey, year);
		startActivity(intent);
	}

	public void onClickSpinMode(View view) {
		// Form id 1 and the current date go to the dialog; the chosen date comes back through
		// onDatePicked.
		ItemListDialog itemListDialog = new ItemListDialog(this);
		itemListDialog.show(this, "Đổi ngày", 1,
				new int []{day, month, year});
	}

	OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
			exitScreen();
        }
    };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.month_calendar);

		ContentTracker.trackSelection(this, "MonthCalendar");
		initDate(true);
		this.calendarHelper = new DateDetailPresenter(this);
		initViews();
		this.calendarHelper.bindViews();
		this.calendarHelper.resetTypeface();
		updateHeader();
		updateEvents();


		loadBannerAd();
		getOnBackPressedDispatcher().addCallback(this, backCallback);

		// With adMode 2, or adMode 1 with a negative adCooldown, the promo banner is not set up.
		if (AppState.adMode == 2 || (AppState.adMode == 1 && AppState.adCooldown < 0)) {
			return;
		}

		AppPromoHelper.setupPromoBanner(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		NativeAdLoader.destroy();
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.noteChanged) {
			this.noteChanged = false;
			updateEvents();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Adds up the measured height of every row, plus the padding and one divider between each pair
	 * of rows. For example, 3 rows of 100 px with padding 10+10 and a 2 px divider give 320 + 4 =
	 * 324.
	 */
	public void setListViewHeight(ListView listView) {
		Adapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = listView.getPaddingTop() + listView.getPaddingBottom();
		View view = null;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			view = listAdapter.getView(i, null, listView);
			if (view instanceof ViewGroup) {
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			view.measure(0, 0);
			totalHeight += view.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
}
