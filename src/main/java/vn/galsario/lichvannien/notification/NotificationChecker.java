/*
 * A broadcast receiver that both plans and posts the app's reminders. A broadcast with no
 * Notification extra comes from the daily alarm or from boot. It re-arms a repeating 00:05 alarm
 * and, at most once per day, rebuilds the reminders for saved notes, lunar 1st/15th days and
 * commemoration days. Each reminder becomes a Notification packed into a one-shot alarm intent
 * that targets this same receiver. When that alarm fires, the intent carries the Notification,
 * which is posted once per id per day with a tap-to-open intent and the vibration and sound
 * settings. In-process state lives in AppState.lastScheduledDate and AppState.notes.
 */
package vn.galsario.lichvannien.notification;

import app.util.SwapDecoder;
import app.util.LunarCalendar;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Parcelable;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.Calendar;

import app.calendar.LunarCalendarData;
import app.calendar.AppHelper;
import app.calendar.AppState;
import app.calendar.EncodedStrings;

import app.state.CalendarState;

import vn.galsario.lichvannien.R;
import vn.galsario.lichvannien.StartActivity;

import model.Holiday;
import model.EventEntry;

public class NotificationChecker extends BroadcastReceiver {
	private static String notificationIdExtra = "notification_id";
	private static String notificationExtra = "notification_obj";
	/**
	 * Shared by buildNotification and the channel created in onReceive; on Android O and later the
	 * channel must exist under this id before notify.
	 */
	private static String channelId = "lichvn_channel_01";

	private SwapDecoder codec = new SwapDecoder();

	/**
	 * The preference picks when the reminder is shown: 0 is tomorrow, 1 is today, 3 is the day
	 * after tomorrow, and 2 turns it off. Any other value leaves an empty prefix and no date
	 * shift.
	 */
	private void scheduleLunarDayReminders(Context context) {
		int notificationType = Integer.parseInt(AppHelper.getStringPrefOrZero(context,
				"lichvn_type_01_15"));
		String timerText = AppHelper.getAlarmTimeDefault(context, "lichvn_time_01_15");
		if (notificationType == 2)
			return;

		String prefix = "";
		int dayOffset = 0;
        switch (notificationType) {
                case 0: {
                    prefix = "Ngày mai là";
                    dayOffset = 1;
                    break;
                }
                case 1: {
                    prefix = "Hôm nay là";
                    break;
                }
                case 3: {
                    prefix = "Ngày kia là";
                    dayOffset = 2;
                    break;
                }
            }

		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, dayOffset);

		int[] lunarDate = LunarCalendar.solarToLunar(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.YEAR));
		int day = lunarDate[0];
		int month = lunarDate[1];
		int year = lunarDate[2];

		// Encodes the lunar date as yyMMdd digits. For example, lunar 15/8 of 2024 gives 24*10000
		// + 8*100 + 15 = 240815, later offset by scheduleNotification.
		int id = (year % 100) * 10000 + month * 100 + day;
		// Only the 1st and 15th lunar days get a reminder; the 1/1, 15/1 and 15/8 dates get a
		// special title.
		if (day == 1 || day == 15) {
			String eventName = prefix + " " + day + "/" + month + " Âm lịch";
			if (day == 1 && month == 1) {
				eventName = prefix + " MÙNG MỘT TẾT ("
						+ day + "/" + month + " ÂL)";
			} else if (day == 15 && month == 1) {
				eventName = prefix + " RẰM THÁNG GIÊNG ("
						+ day + "/" + month + " ÂL)";
			} else if (day == 15 && month == 8) {
				eventName = prefix + " RẰM TRUNG THU ("
						+ day + "/" + month + " ÂL)";
			}
			
			Notification notification = buildNotification(context, eventName);
			scheduleNotification(context, notification, timerText, id);
		}

	}

	/**
	 * Same type preference as the lunar reminders (0 tomorrow, 1 today, 3 the day after, 2 off).
	 * Each commemoration entry is checked against the shifted solar date or its lunar equivalent,
	 * depending on the entry.
	 */
	private void scheduleFamousEventReminders(Context context) {
		int notificationType = Integer.parseInt(AppHelper.getStringPrefOrZero(context,
				"lichvn_type_famous_event"));
		String timerText = AppHelper.getAlarmTimeDefault(context, "lichvn_time_famous_event");
		if (notificationType == 2) {
			return;
		}
		String prefix = "";

		Calendar calendar = Calendar.getInstance();
		int dayOffset = 0;
		switch (notificationType) {
			case 0: {
				prefix = "Mai: ";
				dayOffset = 1;
				break;
			}
			case 3: {
				prefix = "Ngày kia: ";
				dayOffset = 2;
				break;
			}
			case 1: {
				prefix = "H.nay: ";
				dayOffset = 0;
				break;
			}
			default:
				break;
		}

		calendar.add(Calendar.DATE, dayOffset);
		int solarDay = calendar.get(Calendar.DAY_OF_MONTH);
		int solarMonth = calendar.get(Calendar.MONTH) + 1;
		int solarYear = calendar.get(Calendar.YEAR);
		int solarYearShort = solarYear % 100;
		// The solar id uses a 20000 multiplier for the year while the lunar id uses 10000. For
		// example, 2 Sep 2024 gives 24*20000 + 900 + 2 = 480902.
		int solarId = solarYearShort * 20000 + solarMonth * 100 + solarDay;
		
		int[] lunarDate = LunarCalendar.solarToLunar(solarDay, solarMonth, solarYear);
		int lunarDay = lunarDate[0];
		int lunarMonth = lunarDate[1];
		int lunarYear = lunarDate[2];
		int lunarYearShort = lunarYear % 100;
		int lunarId = lunarYearShort * 10000 + lunarMonth * 100 + lunarDay;
		
		// The loop does not stop at the first match. Every entry matching the same date is
		// scheduled with the same id.
		for (int i = 0; i < LunarCalendarData.commemorationDays.length; i++) {
			Holiday anniversary = LunarCalendarData.commemorationDays[i];
			if (anniversary.isSolar()) {
				if (solarDay == anniversary.getDay()
						&& solarMonth == anniversary.getMonth()) {
					Notification notification = buildNotification(context,
							prefix + anniversary.getName());
					scheduleNotification(context, notification, timerText, solarId);
				}
			} else if (lunarDay == anniversary.getDay()
					&& lunarMonth == anniversary.getMonth()) {
				Notification notification = buildNotification(context,
						prefix + anniversary.getName());
				scheduleNotification(context, notification, timerText, lunarId);
			}
		}
	}

	/**
	 * Returns a Notification only when the note falls due on the date shifted by its reminder
	 * offset; otherwise it returns null. A note with id -1, reminder type 0, or an unknown repeat
	 * rule yields null, and so does any exception.
	 */
	private Notification createEventNotification(Context context, EventEntry event) {
		Calendar calendar;
		
		try {
			int solarDay;
			int solarMonth;
			int solarYear;
			calendar = Calendar.getInstance();
			String eventName;
			if (event.id == -1) {
				return null;
			}
			int rule = event.repeatType;
			int calendarType = event.calendarType;
			String title = event.text;
			int offsetType = event.reminderType;
			if (offsetType == 0) {
				return null;
			}
			eventName = "";
			// Reminder types 1 to 7 shift the checked date by 0, 1, 2, 3, 7, 10 or 15 days. For
			// example, type 2 checked on 9 Mar looks at 10 Mar, so a note due 10 Mar is announced
			// the day before. Unknown types keep today with an empty prefix.
			switch (offsetType) {
				case 1:
					eventName = "H.nay";
					break;
				case 2:
					eventName = "Mai";
					calendar.add(Calendar.DATE, 1);
					break;
				case 3:
					eventName = "Ngày kia";
					calendar.add(Calendar.DATE, 2);
					break;
				case 4:
					eventName = "[3 ngày sau]";
					calendar.add(Calendar.DATE, 3);
					break;
				case 5:
					eventName = "[7 ngày sau]";
					calendar.add(Calendar.DATE, 7);
					break;
				case 6:
					eventName = "[10 ngày sau]";
					calendar.add(Calendar.DATE, 10);
					break;
				case 7:
					eventName = "[15 ngày sau]";
					calendar.add(Calendar.DATE, 15);
					break;
				default:
					break;
			}
			
			solarDay = calendar.get(Calendar.DATE);
			solarMonth = calendar.get(Calendar.MONTH) + 1;
			solarYear = calendar.get(Calendar.YEAR);
			
			// Calendar type 0 compares the note with the solar date. Any other type converts the
			// shifted date to lunar first.
			if (calendarType == 0) {
				int appointmentDay = event.day;
				int appointmentMonth = event.month;
				int appointmentYear = event.year;
				boolean isDue = false;
				// The repeat rules differ in how much of the date must match. Rule 0 matches day
				// and month in any year. Rule 1 needs the exact year. Rule 2 matches day and month
				// from the note's year onward. Rule 3 matches the day of every month.
				switch (rule) {
					case 0: {
						isDue = (appointmentDay == solarDay && appointmentMonth == solarMonth);
						break;
					}
					case 1: {
						isDue = (appointmentDay == solarDay && appointmentMonth == solarMonth && appointmentYear == solarYear );
						break;
					}
					case 2: {
						isDue = (appointmentDay == solarDay && appointmentMonth == solarMonth && solarYear >= appointmentYear);
						break;
					}
					case 3: {
						isDue = (appointmentDay == solarDay);
						break;
					}
					default: {
						break;
					}
				}
				if (isDue) {
					return buildNotification(context, eventName + " " + appointmentDay + "/" + appointmentMonth + "(DL): " + title + "");
		        }
			} else {
				int appointmentDay = event.day;
				int appointmentMonth = event.month;
				int appointmentYear = event.year;
				
				int[] lunarDate = LunarCalendar.solarToLunar(solarDay, solarMonth, solarYear);
				
				int lunarDay = lunarDate[0];
				int lunarMonth = lunarDate[1];
				int lunarYear = lunarDate[2];
				boolean isDue = false;
				
				switch (rule) {
					case 0: {
						isDue = (appointmentDay == lunarDay && appointmentMonth == lunarMonth);
						break;
					}
					case 1: {
						isDue = (appointmentDay == lunarDay && appointmentMonth == lunarMonth && appointmentYear == lunarYear );
						break;
					}
					case 2: {
						isDue = (appointmentDay == lunarDay && appointmentMonth == lunarMonth && lunarYear >= appointmentYear);
						break;
					}
					case 3: {
						isDue = (appointmentDay == lunarDay);
						break;
					}
					default: {
						break;
					}
				}
				if (isDue) {
		            return buildNotification(context, eventName + " " + appointmentDay + "/" + appointmentMonth + "(ÂL): " + title + "");
		        } 
			}
			
		} catch(java.lang.Exception ex) {
			ex.printStackTrace();
		}
		
		return null;
	}

	/**
	 * From API 25 the compat builder is used and tagged with the channel id. Older releases use
	 * the framework builder, with a separate small icon below Lollipop. Auto-cancel is off and no
	 * timestamp is shown.
	 */
	private Notification buildNotification(Context context, String message) {
		Notification notification = null;
		int sdkVersion = Build.VERSION.SDK_INT;
		
		if (sdkVersion >= Build.VERSION_CODES.N_MR1) {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    context, channelId);
			
            builder.setContentTitle("Lịch Vạn Niên");
            builder.setContentText(message);
            builder.setAutoCancel(false);

            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                    R.mipmap.ic_launcher_round));
            builder.setShowWhen(false);
            
            notification = builder.build();
		} else {
			@SuppressWarnings("deprecation")
			Notification.Builder builder = new Notification.Builder(
					context);

			builder.setAutoCancel(false);
			builder.setContentTitle("Lịch Vạn Niên");
			builder.setContentText(message);
			if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
				builder.setSmallIcon(R.mipmap.ic_launcher);
				builder.setLargeIcon(BitmapFactory.decodeResource(
						context.getResources(), R.mipmap.ic_launcher_round));
			} else {
				builder.setSmallIcon(R.drawable.ic_stat_notify);
			}
			builder.setShowWhen(false);

			notification = builder.build();
		}
		
		return notification;
	}

	public static void scheduleDailyCheck(Context context) {
		int hour = 0;
		int minute = 5;
		scheduleDailyAlarm(context, hour, minute);
	}
	
	/**
	 * Runs at most once per calendar day per process, because the date key is kept only in memory
	 * in AppState. A new process, such as after boot, schedules again.
	 */
	public static void scheduleDailyAlarm(Context context, int hour, int minute) {
		Calendar nowCalendar = Calendar.getInstance();
		String todayDate = AppHelper.formatDateKey(nowCalendar);
		if (todayDate.equals(AppState.lastScheduledDate)) {
			return;
		}
		
		AppState.lastScheduledDate = todayDate;
		
		Intent intent = new Intent(context, NotificationChecker.class);
		// The extra is explicitly null so onReceive takes the daily-refresh path instead of
		// posting.
		intent.putExtra(notificationExtra, (Parcelable) null);
		
		PendingIntent pending;
		
		// The request code 0 and an intent equal to the earlier one make the new alarm replace the
		// earlier alarm instead of adding another.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			pending = PendingIntent.getBroadcast(context,
					0, intent, PendingIntent.FLAG_IMMUTABLE);
		} else {
			pending = PendingIntent.getBroadcast(context,
					0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		
		long time;
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);

		// Rolls to tomorrow when the time has passed. For example, a call at 10:00 first fires at
		// 00:05 tomorrow, then every 24 hours.
		if (nowCalendar.after(calendar)) {
			calendar.add(Calendar.DATE, 1);
		}
		time = calendar.getTimeInMillis();
		
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time, AlarmManager.INTERVAL_DAY, pending);
	}

	/**
	 * Expects timerText as "H:mm". The alarm is set only if that time today is still ahead; a time
	 * already past is skipped, not moved to tomorrow.
	 */
	private void scheduleNotification(Context context, Notification notification, String timerText, int id) {
		
		long time;
		try {
			String[] split = timerText.split(":");
			int hour = Integer.parseInt(split[0].trim());
			int min = Integer.parseInt(split[1].trim());
			
			Calendar nowCalendar = Calendar.getInstance();
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, min);
			calendar.set(Calendar.SECOND, 0);

			if (nowCalendar.before(calendar)) {
				// The 2000000 offset is applied to every id scheduled here. For example, 240815
				// becomes 2240815. The result is both the PendingIntent request code and the id
				// posted by onReceive.
				id += 2000000;
				Intent intent = new Intent(context, NotificationChecker.class);
				intent.putExtra(notificationIdExtra, id);
				intent.putExtra(notificationExtra, notification);
				
				PendingIntent pending;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
					// FLAG_UPDATE_CURRENT lets a later schedule with the same id replace the
					// Notification carried in the pending alarm.
					pending = PendingIntent.getBroadcast(context,
							id, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
				} else {
					pending = PendingIntent.getBroadcast(context,
							id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				}

				time = calendar.getTimeInMillis();
				
				AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				alarmManager.set(AlarmManager.RTC_WAKEUP, time, pending);
			}
			
		} catch(java.lang.Exception ex) {
			// Malformed time text: nothing is scheduled
		}
	}

	/**
	 * Notes are loaded once into AppState.notes and reused by later calls. Each note's id is
	 * raised by 100 before the 2000000 offset is added.
	 */
	public void scheduleSavedNotifications(Context context) {
		if (AppState.notes == null) {
			AppState.notes = AppHelper.loadNotes(context);
		}
		ArrayList<EventEntry> list = AppState.notes;
	
		for (int i = 0, size = list.size(); i < size; i++) {
			EventEntry note = list.get(i);
			Notification notification = createEventNotification(context, note);
			if (notification == null) {
				continue;
			}
			scheduleNotification(context, notification, note.alarmTime, note.id + 100);

		}

	}

	/**
	 * Called from onReceive once per day, and directly by screens that change settings or notes.
	 * The order puts notes first, then lunar days, then commemoration days.
	 */
	public void refreshNotifications(Context context) {
		String todayKey = AppHelper.getTodayKey();

        // The key is saved before scheduling, so a failure below is not retried by the day's
        // broadcasts.
        AppHelper.setStringPref(context, 
                codec.decode(EncodedStrings.encodedPrefKey), todayKey);

		scheduleSavedNotifications(context);
		scheduleLunarDayReminders(context);
		scheduleFamousEventReminders(context);
	}
	
	@Override
	@SuppressWarnings("deprecation")
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
		// Clearing the stored date after boot forces the refresh below to run, since alarms set
		// earlier are no longer pending after a reboot.
		if (action != null && action.equals("android.intent.action.BOOT_COMPLETED")) {
			AppHelper.setStringPref(context, 
					codec.decode(EncodedStrings.encodedPrefKey), "");
		} 
		
		Notification notification = intent.getParcelableExtra(notificationExtra);
		if (notification == null) {
			scheduleDailyCheck(context);
			// The stored key makes the broadcast refresh run at most once per day, even with many
			// broadcasts; screens that change settings or notes call refreshNotifications directly.
			if (!AppHelper.getTodayKey().equalsIgnoreCase(AppHelper.getStringPref(context, codec.decode(EncodedStrings.encodedPrefKey), ""))) {
				refreshNotifications(context);
			}
			CalendarState.updateWidgets(context);
			return;
		}
		// 46280 is the fallback id when the extra is missing.
		int id = intent.getIntExtra(notificationIdExtra, 46280);
		
		String today = AppHelper.getTodayKey();
		// The preference key combines today's key and the id, so a second alarm with the same id
		// on the same day is dropped. The flag is saved before posting.
		boolean wasAlreadyFired = AppHelper.getBooleanPref(context,
				"notification_" + today + "_" + id, false);
		if (wasAlreadyFired) return;
		
		AppHelper.setBooleanPref(context,
				"notification_" + today + "_" + id, true);
		
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		
		int sdkVersion = Build.VERSION.SDK_INT;
		// The channel is created before every post on Android O and later, so the channel id used
		// by buildNotification always exists when notify runs.
		if (sdkVersion >= Build.VERSION_CODES.O) {
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel mChannel = new NotificationChannel(
					channelId, "lichvn_channel", importance);
			mChannel.setDescription("This is " + "lichvn_channel");
			mChannel.enableLights(true);
			
			manager.createNotificationChannel(mChannel);
		}
		Intent openIntent = new Intent(context, StartActivity.class);
		openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		
		PendingIntent pendingIntent;
		if (sdkVersion >= Build.VERSION_CODES.S) {
			pendingIntent = PendingIntent.getActivity(context,
					0, openIntent, PendingIntent.FLAG_IMMUTABLE);
		} else {
			pendingIntent = PendingIntent.getActivity(context,
					0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		
		notification.contentIntent = pendingIntent;

		// Vibration defaults to on and sound to off when the user has not set these preferences.
		if (AppHelper.getBooleanPref(context, "has_notification_vibration", true)) {
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		}
		
		if (AppHelper.getBooleanPref(context, "has_notification_sound", false)) {
			notification.defaults |= Notification.DEFAULT_SOUND;
		}
		
		manager.notify(id, notification);
	}
}
