package vn.galsario.lichvannien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;

import app.calendar.AppConstants;
import app.calendar.AppHelper;
import app.calendar.AppState;
import app.util.LunarCalendar;
import model.EventEntry;
import vn.galsario.expansion.basic.GoingOutActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void installCheckFailsAndHoldsTheScreen() {
        // Under test the install check fails; its dialog cannot be cancelled, and the day pager is
        // left without an adapter.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(AppState.isValidInstall);
        assertNull(((ViewPager) main.findViewById(R.id.day_pager)).getAdapter());
    }

    /** The test steps behind the install check itself: it runs what the valid branch runs. */
    private MainActivity behindCheck() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The install dialog is dismissed so it does not stay up over the screen.
        ShadowDialog.getLatestDialog().dismiss();
        AppState.isValidInstall = true;
        call(main, "loadSettings");
        call(main, "bindViews");
        call(main, "setupViews");
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static void call(MainActivity main, String name) throws Exception {
        // These are private methods called by name, so renaming one fails here at run time, not at
        // compile time.
        Method m = MainActivity.class.getDeclaredMethod(name);
        m.setAccessible(true);
        m.invoke(main);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** A page of the day pager. */
    private static View page(MainActivity main, int position) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>"; a page
        // that has not been created yet gives null.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.day_pager + ":" + position).getView();
    }

    /** The text of a view on a page of the day pager. */
    private static String pageText(MainActivity main, int position, int id) {
        return ((TextView) page(main, position).findViewById(id)).getText().toString();
    }

    /** Hands the main screen a date (month 0-based), as ChangeDate and MonthCalendar do. */
    private static void showDate(MainActivity main, int day, int month, int year) throws Exception {
        // The pending date is consumed and the flag is cleared by updateCalendarViews, as the next
        // test asserts.
        AppState.hasPendingDate = true;
        AppState.pendingDay = day;
        AppState.pendingMonth = month;
        AppState.pendingYear = year;
        call(main, "updateCalendarViews");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void swipingTheDayPagerMovesTheDayAndItsLunarDate() throws Exception {
        MainActivity main = behindCheck();
        ViewPager pager = (ViewPager) main.findViewById(R.id.day_pager);
        // Position 100 is the day shown and 101 is the next day; here that is tomorrow.
        pager.setCurrentItem(101);
        shadowOf(Looper.getMainLooper()).idle();

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Calendar months are 0-based; LunarCalendar and the header take 1-based months.
        int d = tomorrow.get(Calendar.DAY_OF_MONTH), m = tomorrow.get(Calendar.MONTH) + 1, y = tomorrow.get(Calendar.YEAR);
        int[] lunar = LunarCalendar.solarToLunar(d, m, y);
        String[] canChi = LunarCalendar.getDayCanChi(d, m, y);
        assertEquals("" + lunar[0], text(main, R.id.textViewDay));
        assertEquals("" + lunar[1], text(main, R.id.textViewDayDeg));
        assertEquals(canChi[0] + " " + canChi[1], text(main, R.id.textViewLunarDay));
        assertEquals(m + "/" + y + " ", text(main, R.id.calendarHeaderDate));
        assertEquals("" + d, pageText(main, 101, R.id.textViewSolarDay));
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text metrics
    public void aDateHandedBackIsShownWithItsHolidays() throws Exception {
        // A fixed screen size and native graphics give real text measurements, so the fit check
        // means something.
        MainActivity main = behindCheck();
        showDate(main, 10, 1, 2024);
        assertFalse(AppState.hasPendingDate);
        assertEquals("2/2024 ", text(main, R.id.calendarHeaderDate));
        assertEquals("1", text(main, R.id.textViewDay)); // 10 Feb 2024 is the first of the lunar year
        assertEquals("MÙNG MỘT TẾT", pageText(main, 100, R.id.textViewHoliday));
        // Page 99 is the day before, lunar 30/12.
        assertEquals("", pageText(main, 99, R.id.textViewHoliday)); // lunar 30/12: no holiday
        assertHolidayLineFits(main); // at the default ("big") day size
        // Month 8 is September, so this is 2 September.
        showDate(main, 2, 8, 2024); // National Day, the longest name
        assertHolidayLineFits(main);
    }

    /** The holiday line on the shown page has height and ends inside the page. */
    private static void assertHolidayLineFits(MainActivity main) {
        View page = page(main, 100);
        View line = page.findViewById(R.id.textViewHoliday);
        assertTrue(line.getHeight() > 0);
        // The line has to be laid out and must not run past the bottom of the page.
        assertTrue(line.getBottom() <= page.getHeight());
    }

    @Test
    public void theMainScreenFollowsItsSettings() throws Exception {
        // The static starts at "true" while the saved preferences say "false", so the screen shows
        // settings loaded from preferences.
        AppState.showZodiacDay = "true";
        for (String key : new String[]{"sShowZodiacInMain", "sShowZodiacDay", "sShowNoteInMain", "sShowVoteInQuit"})
            AppHelper.setStringPref(RuntimeEnvironment.getApplication(), key, "false");
        try {
            MainActivity main = behindCheck();
            EventEntry note = new EventEntry();
            // The note's month is 1-based (2 is February), unlike showDate's 0-based month 1.
            note.day = 13;
            note.month = 2;
            AppState.notes = new ArrayList<EventEntry>();
            AppState.notes.add(note);
            showDate(main, 13, 1, 2024); // a good day, with a note
            assertEquals(View.GONE, main.findViewById(R.id.imageViewLeftFilter).getVisibility());
            // INVISIBLE, not GONE: the hourly panel still keeps its space.
            assertEquals(View.INVISIBLE, main.findViewById(R.id.layoutDayHourly).getVisibility());
            // Drawables are compared by constant state, because getDrawable gives a new object on
            // each call.
            assertEquals(main.getDrawable(R.drawable.circle).getConstantState(),
                    main.findViewById(R.id.imageViewCircle).getBackground().getConstantState());
            call(main, "handleBackPress");
            // With sShowVoteInQuit off, the quit dialog hides its rate button.
            assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.rateButton).getVisibility());
        } finally {
            // These flags are static and outlive the test, so they are restored.
            AppState.showZodiacInMain = AppState.showZodiacDay = AppState.showNoteInMain = AppState.showVoteInQuit = "true";
            AppState.notes = null;
        }
    }

    @Test
    public void twoBackPressesWithoutTheQuitDialogCloseTheScreen() throws Exception {
        // With the quit dialog off, the first back press only warns and the second one closes.
        AppHelper.setBooleanPref(RuntimeEnvironment.getApplication(), "quit_with_mess", false);
        MainActivity main = behindCheck();
        // backCallback is registered here so the dispatcher sends both presses to it.
        main.getOnBackPressedDispatcher().addCallback(main, main.backCallback);
        main.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(main.isFinishing());
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void anAdScreenComesEveryFewSwipes() throws Exception {
        MainActivity main = behindCheck();
        AppState.adMode = 0;
        // The static mode and counter are reset so the count of swipes starts from zero.
        AppState.pageChangeCount = 0;
        ViewPager pager = (ViewPager) main.findViewById(R.id.day_pager);
        for (int i = 1; i <= 5; i++) pager.setCurrentItem(100 + i);
        // Five page changes bring no ad screen; by the eighth one it has started.
        assertNull(shadowOf(main).getNextStartedActivity());
        for (int i = 6; i <= 8; i++) pager.setCurrentItem(100 + i);
        shadowOf(Looper.getMainLooper()).idle(); // the preloads' no-fill ends before other tests
        assertEquals(AdManagerAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theToolsTabOpensItsScreen() throws Exception {
        MainActivity main = behindCheck();
        main.findViewById(R.id.out_layout).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GoingOutActivity.class.getName(), next.getComponent().getClassName());
        // The tools screen receives the current year.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), next.getIntExtra(AppConstants.yearKey, 0));
    }
}
