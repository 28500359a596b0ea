package vn.galsario.lichvannien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.calendar.AppHelper;

/**
 * Covers which screen startup opens and the splash's version text.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void allowNotifications() {
        // Granted in advance so startup does not stop at the notification prompt, which StartRun
        // has to answer by hand.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
    }

    /**
     * The next screen is started from background startup work. This polls up to 200 × 50 ms = 10
     * s, running posted tasks, and returns null if nothing starts.
     */
    private Intent nextScreen(StartActivity start) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(start).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void startupOpensTheMainScreenOnce() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextScreen(start).getComponent().getClassName());
        assertTrue(start.isFinishing());
        // Waits and runs the looper again so that a second, late start would be caught.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void monthStartingOpensTheMonthCalendar() throws Exception {
        AppHelper.setBooleanPref(app, "month_starting", true);
        Intent next = nextScreen(Robolectric.buildActivity(StartActivity.class).setup().get());
        assertEquals(MonthCalendar.class.getName(), next.getComponent().getClassName());
        // The month calendar is opened with ActivityID 1.
        assertEquals(1, next.getIntExtra("ActivityID", 0));
    }

    @Test
    public void widgetTapWhileMainIsOpenGoesStraightThere() {
        // isActive is static. It is reset at the end so later tests see the main screen as closed.
        MainActivity.isActive = true;
        Intent widget = new Intent(app, StartActivity.class).putExtra("appWidgetId", 7);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, widget).setup().get();
        // This start happens within setup, with no waiting.
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        // No splash and no startup thread behind it, so the main screen is not opened a second time.
        assertNull(start.findViewById(R.id.progress_bar));
        MainActivity.isActive = false;
    }

    @Test
    public void noVersionNameLeavesTheVersionBlank() {
        // A null version name must give an empty text rather than "null" or a crash.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = null;
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals("", ((TextView) start.findViewById(R.id.version_text_view)).getText().toString());
    }
}
