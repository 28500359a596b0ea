/*
 * Presents a settings screen whose switches, spinners and time pickers read and write shared
 * preferences through AppHelper. Several options also mirror their value in static AppState fields
 * that other screens read. onCreate looks up every view, draws each switch icon from the current
 * stored value and attaches the spinner listeners. The public onClick methods are bound by name
 * from the layout; each flips one setting, saves it and redraws its icon. Changing a reminder type
 * or reminder time ends in rescheduleNotifications, and changing the widget timer style broadcasts
 * an update to the clock widgets.
 */
package vn.galsario.expansion.basic;

import app.util.LunarCalendar;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;

import app.calendar.AppHelper;
import app.calendar.AppState;

import vn.galsario.lichvannien.R;
import vn.galsario.lichvannien.notification.NotificationChecker;
import vn.galsario.lichvannien.widget.WidgetClockNormal;

public class SettingActivity extends Activity {
	
	/**
	 * The reminder-type spinners. Each spinner position is stored as the type number, so the
	 * spinner entries and the stored types must stay in the same order.
	 */
	private Spinner dayOneFifteenSpinner;
	private Spinner famousEventSpinner;
	private Button dayOneFifteenTimeButton;
	private Button famousEventTimeButton;

	/**
	 * The application context, set in onCreate. Every preference read and write below goes through
	 * it, so none of the handlers may run before onCreate.
	 */
	private Context context;
	private ImageView noteIcon;
	private ImageView weatherIcon;
	private ImageView zodiacInMainIcon;
	private ImageView cityIcon;
	private ImageView voteIcon;
	private ImageView zodiacDayIcon;
	private ImageView notificationSoundIcon;
	private ImageView notificationVibrateIcon;
	private ImageView monthStartingIcon;
	private ImageView quitIcon;
	private ImageView todayButtonIcon;
	private Spinner sizeSpinner;
	private TextView gmtText;
	private AlertDialog alertDialog = null;
	private boolean initialFlag = true;
	/**
	 * Working copies of the two reminder types, from 0 to 3. onCreate replaces these defaults with
	 * the stored values.
	 */
	private int famousEventType = 2;
	private int dayOneFifteenType = 2;
	/**
	 * Reminder times held as "H:MM" or "HH:MM" text. These defaults match the fallback used when
	 * the preferences are read.
	 */
	private String dayOneFifteenTime = "6:30";
	private String famousEventTime = "6:30";
	/**
	 * The last saved widget timer style. The timer spinner listener compares against it to skip
	 * unchanged selections.
	 */
	private int timerStyle = 0;
	
	private Spinner timerStyleSpinner;
	
	private static final String[] cancelOptions = new String[] {"Chưa gỡ", "Gỡ bỏ trong 1 năm", "Gỡ bỏ vĩnh viễn"};

	/**
	 * Restores the display options to their defaults in three places at once: the static AppState
	 * fields, the switch icons and the stored preferences. Notification sound, notification
	 * vibration and the reminder settings are left as they are.
	 */
	public void onClickDefaultSetting(View view) {
		AppState.filterRedColor = 255;
		AppState.filterGreenColor = 255;
		AppState.filterBlueColor = 255;
		AppState.filterYellowColor = 0;
		AppState.showNoteInMain = "true";
		AppState.showZodiacInMain = "true";
		AppState.showVoteInQuit = "true";
		AppState.showZodiacDay = "true";
		AppState.sizeOfSolarDay = "big";

		noteIcon.setImageResource(R.drawable.icon_switch_on);
		zodiacInMainIcon.setImageResource(R.drawable.icon_switch_on);
		voteIcon.setImageResource(R.drawable.icon_switch_on);
		zodiacDayIcon.setImageResource(R.drawable.icon_switch_on);
		sizeSpinner.setSelection(0);
		
		AppHelper.setStringPref(context, "sShowNoteInMain", AppState.showNoteInMain);
		AppHelper.setStringPref(context, "sShowZodiacInMain", AppState.showZodiacInMain);
		AppHelper.setStringPref(context, "sShowVoteInQuit", AppState.showVoteInQuit);
		AppHelper.setStringPref(context, "sShowZodiacDay", AppState.showZodiacDay);
		AppHelper.setStringPref(context, "sSizeOfSolarDay", AppState.sizeOfSolarDay);
		
		// load drawable
		ColorFilterActivity colorFilterActivity = new ColorFilterActivity();
		// This runs after the filter colours above are reset to 255, 255, 255 and 0. The drawables
		// are therefore reloaded with the default filter before those values are saved.
		colorFilterActivity.loadDrawables(context, true);
		AppHelper.setStringPref(context, "fFilterRedColor", "" + AppState.filterRedColor);
		AppHelper.setStringPref(context, "fFilterGreenColor", "" + AppState.filterGreenColor);
		AppHelper.setStringPref(context, "fFilterBlueColor", "" + AppState.filterBlueColor);
		AppHelper.setStringPref(context, "fFilterYellowColor", "" + AppState.filterYellowColor);
		
		AppState.hasMainWeather = true;
		AppHelper.setBooleanPref(context, "has_main_weather", AppState.hasMainWeather);
		weatherIcon.setImageResource(R.drawable.icon_switch_on);
		
		AppHelper.setBooleanPref(context, "has_main_city", true);
		cityIcon.setImageResource(R.drawable.icon_switch_on);
		
		AppHelper.setBooleanPref(context, "quit_with_mess", true);
		// The quit switch is drawn inverted: a stored true shows the off icon. onCreate and
		// onClickQuitMethod draw it the same way.
		quitIcon.setImageResource(R.drawable.icon_switch_off);
		
		AppState.showTodayButton = true;
		AppHelper.setBooleanPref(context, "show_today_button", AppState.showTodayButton);
		todayButtonIcon.setImageResource(R.drawable.icon_switch_on);
		
		AppHelper.setBooleanPref(context, "month_starting", false);
		monthStartingIcon.setImageResource(R.drawable.icon_switch_off);
	}
	
	public void onClickMonthStarting(View view) {
		// Each boolean toggle below reads the stored value with the same fallback that onCreate
		// uses, writes the negation and then draws the icon for the new value. If a fallback
		// differed from the one in onCreate, the first tap would leave the icon looking unchanged.
		boolean enabled = AppHelper.getBooleanPref(context, "month_starting", false);
		AppHelper.setBooleanPref(context, "month_starting", !enabled);
		if (!enabled) {
			monthStartingIcon.setImageResource(R.drawable.icon_switch_on);
		} else {
			monthStartingIcon.setImageResource(R.drawable.icon_switch_off);
		}
	}

	public void onClickNotificationWithSound(View view) {
		boolean enabled = AppHelper.getBooleanPref(context, "has_notification_sound", false);
		AppHelper.setBooleanPref(context, "has_notification_sound", !enabled);
		if (!enabled) {
			notificationSoundIcon.setImageResource(R.drawable.icon_switch_on);
		} else {
			notificationSoundIcon.setImageResource(R.drawable.icon_switch_off);
		}
	}

	public void onClickNotificationWithVibration(View view) {
		boolean enabled = AppHelper.getBooleanPref(context, "has_notification_vibration", true);
		AppHelper.setBooleanPref(context, "has_notification_vibration", !enabled);
		if (!enabled) {
			notificationVibrateIcon.setImageResource(R.drawable.icon_switch_on);
		} else {
			notificationVibrateIcon.setImageResource(R.drawable.icon_switch_off);
		}
	}

	/**
	 * Inverted like the reset above: storing true shows the off icon, so a tap that changes true
	 * to false shows the on icon.
	 */
	public void onClickQuitMethod(View view) {
		boolean enabled = AppHelper.getBooleanPref(context, "quit_with_mess", true);
		AppHelper.setBooleanPref(context, "quit_with_mess", !enabled);
		if (!enabled) {
			quitIcon.setImageResource(R.drawable.icon_switch_off);
		} else {
			quitIcon.setImageResource(R.drawable.icon_switch_on);
		}
	}

	/**
	 * Does nothing while the weather display is off, so the city switch only changes while weather
	 * is shown.
	 */
	public void onClickShowCity(View view) {
		if (!AppState.hasMainWeather) {
			return;
		}
		boolean enabled = AppHelper.getBooleanPref(context, "has_main_city", true);
		AppHelper.setBooleanPref(context, "has_main_city", !enabled);
		if (!enabled) {
			cityIcon.setImageResource(R.drawable.icon_switch_on);
		} else {
			cityIcon.setImageResource(R.drawable.icon_switch_off);
		}
	}

	/**
	 * The string-valued AppState switches are compared with "true" ignoring case. Any other text,
	 * including "false", counts as off, and the next tap turns the switch on.
	 */
	public void onClickShowNote(View view) {
		if (AppState.showNoteInMain.equalsIgnoreCase("true")) {
			AppState.showNoteInMain = "false";
			noteIcon.setImageResource(R.drawable.icon_switch_off);
		} else {
			AppState.showNoteInMain = "true";
			noteIcon.setImageResource(R.drawable.icon_switch_on);
		}
		AppHelper.setStringPref(context, "sShowNoteInMain", AppState.showNoteInMain);
	}

	/**
	 * Reads the stored preference rather than AppState.showTodayButton, then writes the new value
	 * to both.
	 */
	public void onClickShowTodayButton(View view) {
		boolean enabled = AppHelper.getBooleanPref(context, "show_today_button", true);
		AppState.showTodayButton = !enabled;
		AppHelper.setBooleanPref(context, "show_today_button", AppState.showTodayButton);
		if (!enabled) {
			todayButtonIcon.setImageResource(R.drawable.icon_switch_on);
		} else {
			todayButtonIcon.setImageResource(R.drawable.icon_switch_off);
		}
	}

	public void onClickShowVoteInQuit(View view) {
		if (AppState.showVoteInQuit.equalsIgnoreCase("true")) {
			AppState.showVoteInQuit = "false";
			voteIcon.setImageResource(R.drawable.icon_switch_off);
		} else {
			AppState.showVoteInQuit = "true";
			voteIcon.setImageResource(R.drawable.icon_switch_on);
		}
		AppHelper.setStringPref(context, "sShowVoteInQuit", AppState.showVoteInQuit);
	}

	/**
	 * Flips the AppState field directly and stores it. onCreate draws this icon from the
	 * preference instead, so the field and the preference must stay in step.
	 */
	public void onClickShowWeather(View view) {
		AppState.hasMainWeather = !AppState.hasMainWeather;
		AppHelper.setBooleanPref(context, "has_main_weather", AppState.hasMainWeather);
		if (AppState.hasMainWeather) {
			weatherIcon.setImageResource(R.drawable.icon_switch_on);
		} else {
			weatherIcon.setImageResource(R.drawable.icon_switch_off);
		}
	}

	public void onClickShowZodiacDay(View view) {
		if (AppState.showZodiacDay.equalsIgnoreCase("true")) {
			AppState.showZodiacDay = "false";
			AppHelper.setStringPref(context, "sShowZodiacDay", "false");
			zodiacDayIcon.setImageResource(R.drawable.icon_switch_off);
		} else {
			AppState.showZodiacDay = "true";
			AppHelper.setStringPref(context, "sShowZodiacDay", "true");
			zodiacDayIcon.setImageResource(R.drawable.icon_switch_on);
		}
		AppHelper.emptyHook(this);
	}

	public void onClickZodiacInMain(View view) {
		if (AppState.showZodiacInMain.equalsIgnoreCase("true")) {
			AppState.showZodiacInMain = "false";
			zodiacInMainIcon.setImageResource(R.drawable.icon_switch_off);
		} else {
			AppState.showZodiacInMain = "true";
			zodiacInMainIcon.setImageResource(R.drawable.icon_switch_on);
		}
		AppHelper.setStringPref(context, "sShowZodiacInMain", AppState.showZodiacInMain);
	}

	/** Called when the activity is first created. */
	
	@SuppressWarnings("rawtypes")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		// The application context, not the activity, is kept for preferences. The dialogs below
		// are built with the activity itself.
		context = getApplicationContext();		
		
		AppHelper.emptyHook(this);
		
		gmtText = (TextView) findViewById(R.id.gmt_text);
		// timeZone is cast to int for display, so fractional offsets are truncated. For example,
		// 5.5 shows as "GMT +5" and -3.5 shows as "GMT -3".
		if (LunarCalendar.timeZone == 0) {
			gmtText.setText("GMT 0");
		} else if (LunarCalendar.timeZone > 0) {
			gmtText.setText("GMT +" + (int) LunarCalendar.timeZone);
		} else if (LunarCalendar.timeZone < 0) {
			gmtText.setText("GMT -" + Math.abs((int) LunarCalendar.timeZone));
		}
		
		noteIcon = (ImageView) findViewById(R.id.note_icon);
		if (AppState.showNoteInMain.equalsIgnoreCase("true")) {
			noteIcon.setImageResource(R.drawable.icon_switch_on);
		} else {
			noteIcon.setImageResource(R.drawable.icon_switch_off);
		}

		zodiacInMainIcon = (ImageView) findViewById(R.id.zodiac_main_icon);
		if (AppState.showZodiacInMain.equalsIgnoreCase("true")) {
			zodiacInMainIcon.setImageResource(R.drawable.icon_switch_on);
		} else {
			zodiacInMainIcon.setImageResource(R.drawable.icon_switch_off);
		}

		voteIcon = (ImageView) findViewById(R.id.quit_vote_icon);
		if (AppState.showVoteInQuit.equalsIgnoreCase("true")) {
			voteIcon.setImageResource(R.drawable.icon_switch_on);
		} else {
			voteIcon.setImageResource(R.drawable.icon_switch_off);
		}

		zodiacDayIcon = (ImageView) findViewById(R.id.zodiac_day_icon);
		if (AppState.showZodiacDay.equalsIgnoreCase("true")) {
			zodiacDayIcon.setImageResource(R.drawable.icon_switch_on);
		} else {
			zodiacDayIcon.setImageResource(R.drawable.icon_switch_off);
		}

		// Position 0 stands for "big", and any other value of sizeOfSolarDay selects position 1.
		// The listener maps positions back to values the same way.
		sizeSpinner = (Spinner) findViewById(R.id.size_spinner);
		if (AppState.sizeOfSolarDay.equalsIgnoreCase("big")) {
			sizeSpinner.setSelection(0);
		} else {
			sizeSpinner.setSelection(1);
		}		
		
		sizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { 
			public void onItemSelected(AdapterView arg0, View arg1, int arg2, 
									   long arg3) { 
				if (arg2 == 0) {
					AppState.sizeOfSolarDay = "big";
				} else {
					AppState.sizeOfSolarDay = "small";
				} 
				AppHelper.setStringPref(context, "sSizeOfSolarDay", AppState.sizeOfSolarDay);
			} 
 
			public void onNothingSelected(AdapterView arg0) { 
				
			}
		});
		
		weatherIcon = (ImageView) findViewById(R.id.weather_icon);
		if (AppHelper.getBooleanPref(context, "has_main_weather", true)) {
			weatherIcon.setImageResource(R.drawable.icon_switch_on);
		} else {
			weatherIcon.setImageResource(R.drawable.icon_switch_off);
		}
		
		cityIcon = (ImageView) findViewById(R.id.city_icon);
		if (AppHelper.getBooleanPref(context, "has_main_city", true)) {
			cityIcon.setImageResource(R.drawable.icon_switch_on);
		} else {
			cityIcon.setImageResource(R.drawable.icon_switch_off);
		}
		
		quitIcon = (ImageView) findViewById(R.id.quit_icon);
		// The quit switch is drawn inverted here too, matching onClickDefaultSetting and
		// onClickQuitMethod.
		if (AppHelper.getBooleanPref(context, "quit_with_mess", true)) {
			quitIcon.setImageResource(R.drawable.icon_switch_off);
		} else {
			quitIcon.setImageResource(R.drawable.icon_switch_on);
		}
		
		todayButtonIcon = (ImageView) findViewById(R.id.today_button_icon);
		if (AppHelper.getBooleanPref(context, "show_today_button", true)) {
			todayButtonIcon.setImageResource(R.drawable.icon_switch_on);
		} else {
			todayButtonIcon.setImageResource(R.drawable.icon_switch_off);
		}
		
		monthStartingIcon = (ImageView) findViewById(R.id.month_starting_icon);
		if (AppHelper.getBooleanPref(context, "month_starting", false)) {
			monthStartingIcon.setImageResource(R.drawable.icon_switch_on);
		} else {
			monthStartingIcon.setImageResource(R.drawable.icon_switch_off);
		}
		
		notificationVibrateIcon = (ImageView) findViewById(R.id.notification_vibrate_icon);
		if (AppHelper.getBooleanPref(context, "has_notification_vibration", true)) {
			notificationVibrateIcon.setImageResource(R.drawable.icon_switch_on);
		} else {
			notificationVibrateIcon.setImageResource(R.drawable.icon_switch_off);
		}
		
		notificationSoundIcon = (ImageView) findViewById(R.id.notification_sound_icon);
		if (AppHelper.getBooleanPref(context, "has_notification_sound", false)) {
			notificationSoundIcon.setImageResource(R.drawable.icon_switch_on);
		} else {
			notificationSoundIcon.setImageResource(R.drawable.icon_switch_off);
		}

		// The stored type is parsed with Integer.parseInt, so a non-numeric value throws here. The
		// parsed number is used directly as a spinner position.
		dayOneFifteenType = Integer.parseInt(AppHelper.getStringPrefOrZero(context, "lichvn_type_01_15"));
		dayOneFifteenSpinner = (Spinner) findViewById(R.id.day_one_fifteen_spinner);
		dayOneFifteenSpinner.setSelection(dayOneFifteenType);
		
		// Each selection stores the type as text and reschedules the notifications. Types 2 and 3
		// disable the time button, types 0 and 1 enable it, and any other position is stored as 0.
		// The callback uses dayOneFifteenTimeButton, which is looked up only at the end of
		// onCreate.
		dayOneFifteenSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { 
			public void onItemSelected(AdapterView arg0, View arg1, int arg2, long arg3) { 
				switch (arg2) {
				case 3:
					dayOneFifteenType = 3;
					dayOneFifteenTimeButton.setEnabled(false);
					break;
				case 2:
					dayOneFifteenType = 2;
					dayOneFifteenTimeButton.setEnabled(false);
					break;
				case 1:
					dayOneFifteenType = 1;
					dayOneFifteenTimeButton.setEnabled(true);
					break;
				default:
					dayOneFifteenType = 0;
					dayOneFifteenTimeButton.setEnabled(true);
				}
				AppHelper.saveStringPref(context, "lichvn_type_01_15", dayOneFifteenType + "");	
				rescheduleNotifications();
			}			
 
			public void onNothingSelected(AdapterView arg0) { 
				
			}
		});
		famousEventType = Integer.parseInt(AppHelper.getStringPrefOrZero(context, "lichvn_type_famous_event"));
		famousEventSpinner = (Spinner) findViewById(R.id.famous_event_spinner);
		famousEventSpinner.setSelection(famousEventType);
		
		// Follows the same scheme as the first reminder spinner, but here only type 2 disables the
		// time button. Types 0, 1 and 3 leave it enabled.
		famousEventSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { 
			public void onItemSelected(AdapterView arg0, View arg1, int arg2, long arg3) { 
				switch (arg2) {
				case 3:
					famousEventType = 3;
					famousEventTimeButton.setEnabled(true);
					break;
				case 2:
					famousEventType = 2;
					famousEventTimeButton.setEnabled(false);
					break;
				case 1:
					famousEventType = 1;
					famousEventTimeButton.setEnabled(true);
					break;
				default:
					famousEventType = 0;
					famousEventTimeButton.setEnabled(true);
				}
				AppHelper.saveStringPref(context, "lichvn_type_famous_event", famousEventType + "");		
				rescheduleNotifications();
			}			
 
			public void onNothingSelected(AdapterView arg0) { 
				
			}
		});
		
		// Stored as an int preference, unlike the reminder types, and used directly as the spinner
		// position.
		timerStyle = AppHelper.getIntPref(context, "lichvn_widget_timer_style", 0);
		timerStyleSpinner = (Spinner) findViewById(R.id.timer_style_spinner);
		timerStyleSpinner.setSelection(timerStyle);
		
		timerStyleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { 
			public void onItemSelected(AdapterView arg0, View arg1, int arg2, long arg3) { 
				// Skips saving and broadcasting when the reported position equals the stored
				// style, as when the spinner reports its starting position.
				if(arg2 != timerStyle) {
					timerStyle = arg2;
					AppHelper.setIntPref(context, "lichvn_widget_timer_style", timerStyle);
					
					try {
						// Sends ACTION_APPWIDGET_UPDATE with the ids of every placed
						// WidgetClockNormal, so those widgets redraw with the new style. Nothing
						// is sent when no widgets are placed. Any exception is swallowed, which
						// leaves the new style saved but the widgets not refreshed.
						Intent intent = new Intent(SettingActivity.this, WidgetClockNormal.class);
						intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
						AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplication());
						int ids[] = appWidgetManager.getAppWidgetIds(new ComponentName(getApplication(), WidgetClockNormal.class));
						if(ids != null && ids.length > 0) {
							intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
							sendBroadcast(intent);
						}
						
					} catch(Exception e) { }
				}				
			}			
 
			public void onNothingSelected(AdapterView arg0) { 
				
			}
		});
		
		// Read before the button is labelled, so the label shows the stored time, or "6:30" when
		// no time is stored.
		dayOneFifteenTime = AppHelper.getStringPref(context, "lichvn_time_01_15", "6:30");
		dayOneFifteenTimeButton = (Button) findViewById(R.id.set_time_01_15_button);
		dayOneFifteenTimeButton.setText("Giờ nhắc: " + dayOneFifteenTime);
		
		famousEventTime = AppHelper.getStringPref(context, "lichvn_time_famous_event", "6:30");
		famousEventTimeButton = (Button) findViewById(R.id.btn_set_time_famous_event);
		famousEventTimeButton.setText("Giờ nhắc: " + famousEventTime);
	}
	
	
	public void openColorCustomize(View view) {
		Intent intent = 
				new Intent(SettingActivity.this, 
						   ColorFilterActivity.class);
		SettingActivity.this.startActivity(intent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshSettings();
	}

	private void refreshSettings() {
		
	}

	@Override
	public void onStart() {
		super.onStart();
		
	}
	
	/**
	 * A number wheel for the time picker. It zero-pads each row with "%02d" and colours the row
	 * that matches selectedValue. A negative selectedValue is ignored and the field stays 0, so
	 * row 0 is then the one highlighted.
	 */
	private class TimeWheelAdapter extends NumericWheelAdapter {
		int currentIndex;
		int selectedValue;
		
		public TimeWheelAdapter(Context context, int minValue, int maxValue, int selectedValue) {
			super(context, minValue, maxValue, "%02d");
			
			if (selectedValue >= 0) {
				this.selectedValue = selectedValue;
			}
			setTextSize(15);
		}
		
		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			// Records which row is being built so configureTextView() can colour that row. This
			// relies on the base class calling configureTextView() from inside getItem().
			currentIndex = index;
			return super.getItem(index, convertView, parent);
		}
		
		/**
		 * Both wheels start at 0, so a row's index equals its value. With selectedValue 6 on the
		 * hour wheel, row 6, shown as "06", gets the colour.
		 */
		@Override
		protected void configureTextView(TextView text) {
			super.configureTextView(text);
			// highlight the value that was selected when the dialog opened
			if (currentIndex == selectedValue) {
				text.setTextColor(0xFF0000F0);
			}
		}
	}
	
	
	/**
	 * Opens the hour and minute wheels for the day 1/15 reminder, preset from the stored time. For
	 * "6:30" the split gives "6" and "30", so the wheels start on 6 and 30. A stored value with no
	 * colon, or with non-numeric parts, throws here.
	 */
	public void onclicSetTime0115(View v) {
		final Calendar calendar = Calendar.getInstance();
		
		
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup);
		
		final WheelView hourWheel = (WheelView) dialog.findViewById(R.id.popup_hour);
		final WheelView minuteWheel = (WheelView) dialog.findViewById(R.id.popup_minute);
		
		String time01_15 = AppHelper.getStringPref(context, "lichvn_time_01_15", "6:30");
		dayOneFifteenTime = time01_15;
		String[] wheelTimes = time01_15.split(":");
		
		hour = Integer.parseInt(wheelTimes[0]);
		minute = Integer.parseInt(wheelTimes[1]);
		
		hourWheel.setViewAdapter(new TimeWheelAdapter(this, 0, 23, hour));
		hourWheel.setCurrentItem(hour);

		minuteWheel.setViewAdapter(new TimeWheelAdapter(this, 0, 59, minute));
		minuteWheel.setCurrentItem(minute);
		
		// ok
		final Button okButton = (Button) dialog.findViewById(R.id.popup_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// The time is saved zero-padded, so hour 7 and minute 5 become "07:05", and
				// parseInt reads "07" back as 7 next time. Only the OK button saves; closing the
				// dialog any other way keeps the old time.
				dayOneFifteenTime = twoDigits(hourWheel.getCurrentItem()) + ":" + twoDigits(minuteWheel.getCurrentItem());
				dayOneFifteenTimeButton.setText("Giờ nhắc: " + dayOneFifteenTime);
				AppHelper.setPrefString(context, "lichvn_time_01_15", dayOneFifteenTime);

				rescheduleNotifications();
			}
		});

		dialog.show();
	}
	
	/**
	 * The same picker as onclicSetTime0115, but for the famous-event reminder and its own
	 * preference key.
	 */
	public void onclicSetTimeFamousEvent(View v) {
		final Calendar calendar = Calendar.getInstance();
		
		
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup);
		
		final WheelView hourWheel = (WheelView) dialog.findViewById(R.id.popup_hour);
		final WheelView minuteWheel = (WheelView) dialog.findViewById(R.id.popup_minute);
		
		String timeFamousEvent = AppHelper.getStringPref(context, "lichvn_time_famous_event", "6:30");
		famousEventTime = timeFamousEvent;
		String[] wheelTimes = timeFamousEvent.split(":");
		
		hour = Integer.parseInt(wheelTimes[0]);
		minute = Integer.parseInt(wheelTimes[1]);
		
		hourWheel.setViewAdapter(new TimeWheelAdapter(this, 0, 23, hour));
		hourWheel.setCurrentItem(hour);

		minuteWheel.setViewAdapter(new TimeWheelAdapter(this, 0, 59, minute));
		minuteWheel.setCurrentItem(minute);
		
		// ok
		final Button okButton = (Button) dialog.findViewById(R.id.popup_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				
				famousEventTime = twoDigits(hourWheel.getCurrentItem()) + ":" + twoDigits(minuteWheel.getCurrentItem());
				
				famousEventTimeButton.setText("Giờ nhắc: " + famousEventTime);
				AppHelper.setPrefString(context, "lichvn_time_famous_event", famousEventTime);
				
				rescheduleNotifications();
			}
		});

		dialog.show();
	}
	
    /**
     * Pads values under 10 with a leading zero, so 5 gives "05" and 42 gives "42". The wheels here
     * only produce values from 0 to 59.
     */
    private String twoDigits(int n) {
        return (n<10) ? ("0"+n) : (""+n);
    }

    /**
     * Builds a new NotificationChecker on each call and asks it to refresh the notifications with
     * the application context. Every caller here saves its new value first and then calls this.
     */
    private void rescheduleNotifications() {
    	// reschedule the notifications
		NotificationChecker notifChecker = new NotificationChecker();
		notifChecker.refreshNotifications(context);
    }
}
