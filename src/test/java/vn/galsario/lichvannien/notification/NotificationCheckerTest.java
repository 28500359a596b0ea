package vn.galsario.lichvannien.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.calendar.AppState;
import app.util.LunarCalendar;
import model.EventEntry;

@RunWith(RobolectricTestRunner.class)
public class NotificationCheckerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    /**
     * Shared alarm time for every note; setUp moves it two minutes ahead so each reminder still
     * lies in the future.
     */
    private final Calendar at = Calendar.getInstance();

    @Before
    public void setUp() {
        // Two minutes rather than one, because alarmTime keeps only hour and minute and drops the
        // seconds already passed.
        at.add(Calendar.MINUTE, 2);
        // reminders are only set for a time still ahead today
        Assume.assumeTrue(at.get(Calendar.DATE) == Calendar.getInstance().get(Calendar.DATE));
        // AppState.notes is static, so a fresh list keeps one test's notes out of another's
        // refresh.
        AppState.notes = new ArrayList<EventEntry>();
    }

    private EventEntry note(int id, int calendarType, int day, int month, int year, int repeat, int remind) {
        EventEntry e = new EventEntry();
        e.id = id;
        e.calendarType = calendarType;
        e.day = day;
        e.month = month;
        e.year = year;
        e.repeatType = repeat;
        e.reminderType = remind;
        e.text = "note " + id;
        // Written without zero padding: 09:05 becomes "9:5".
        e.alarmTime = at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE);
        AppState.notes.add(e);
        return e;
    }

    /** Ids of the notes whose reminder got an alarm (request code = id + 2000100). */
    private Set<Integer> scheduledNoteIds() {
        Set<Integer> ids = new HashSet<Integer>();
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            int code = shadowOf(a.operation).getRequestCode();
            // Only codes 2000101 to 2009999 map back to note ids, e.g. 2000107 gives id 7; any
            // other request code is skipped.
            if (code > 2000100 && code < 2010000) {
                ids.add(code - 2000100);
            }
        }
        return ids;
    }

    @Test
    public void noteReminderIsScheduledAtItsTimeAndPosted() {
        Calendar today = Calendar.getInstance();
        // The year 2000 differs from today's, yet an alarm is expected, so this note matches on
        // day and month alone.
        EventEntry e = note(7, 0, today.get(Calendar.DATE), today.get(Calendar.MONTH) + 1, 2000, 0, 1);
        new NotificationChecker().refreshNotifications(app);
        // an edit later the same day is rescheduled with its new text
        e.text = "note 7 edited";
        new NotificationChecker().refreshNotifications(app);

        ShadowAlarmManager.ScheduledAlarm alarm = null;
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (shadowOf(a.operation).getRequestCode() == 2000107) {
                alarm = a;
            }
        }
        // Zero the seconds because the alarm has minute precision; milliseconds drop out by
        // comparing whole seconds.
        at.set(Calendar.SECOND, 0);
        assertEquals(at.getTimeInMillis() / 1000, alarm.getTriggerAtMs() / 1000);

        alarms.fireAlarm(alarm);
        // Idling runs the receiver that posts the notification.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id equals the alarm's request code.
        Notification posted = shadowOf(nm).getNotification(2000107);
        assertTrue(posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("(DL): note 7 edited"));
    }

    @Test
    public void dateTypeAndRepeatRules() {
        Calendar c = Calendar.getInstance();
        int d = c.get(Calendar.DATE), m = c.get(Calendar.MONTH) + 1, y = c.get(Calendar.YEAR);
        // Used below as day, month, year, in that order.
        int[] lunar = LunarCalendar.solarToLunar(d, m, y);
        note(1, 0, d, m, y, 1, 1);                              // solar, this date only
        note(2, 0, d, m, y + 1, 1, 1);                          // solar, another year
        note(3, 0, d, m, y + 1, 2, 1);                          // solar, yearly from a later year
        note(4, 1, lunar[0], lunar[1], lunar[2] - 5, 2, 1);     // lunar, yearly since 5 years
        // The next lunar month, with 12 wrapping to 1.
        note(5, 1, lunar[0], lunar[1] % 12 + 1, lunar[2], 0, 1); // lunar, another month
        note(6, 1, lunar[0], lunar[1] % 12 + 1, lunar[2], 3, 1); // lunar, monthly
        note(8, 1, lunar[0], lunar[1], lunar[2], 0, 0);         // no reminder
        c.add(Calendar.DATE, 1);
        // Reminder type 2 fires one day ahead, so tomorrow's note is expected among today's
        // alarms.
        note(9, 0, c.get(Calendar.DATE), c.get(Calendar.MONTH) + 1, y, 0, 2); // tomorrow, 1 day before
        new NotificationChecker().refreshNotifications(app);

        // Notes 2, 3, 5 and 8 must get no alarm.
        Set<Integer> expected = new HashSet<Integer>(java.util.Arrays.asList(1, 4, 6, 9));
        assertEquals(expected, scheduledNoteIds());
    }

    @Test
    public void bootSetsTheDailyCheckAt0005() {
        // The field is static, so clear it to keep earlier tests from shaping what boot schedules.
        AppState.lastScheduledDate = null;
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Calendar c = Calendar.getInstance();
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            // The daily check is the alarm that repeats every day; when several do, the last one
            // listed wins.
            if (a.getIntervalMs() == AlarmManager.INTERVAL_DAY) {
                c.setTimeInMillis(a.getTriggerAtMs());
            }
        }
        // 00:05 is 0 * 60 + 5 = 5 minutes after midnight.
        assertEquals(5, c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE));
    }
}
