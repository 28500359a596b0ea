package vn.galsario.lichvannien.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.calendar2.WidgetUpdater;
import app.util.LunarCalendar;
import vn.galsario.lichvannien.R;

@RunWith(RobolectricTestRunner.class)
public class WidgetClockNormalTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    /**
     * getViewFor inflates the widget's current RemoteViews, so this reads what was last pushed.
     */
    private String text(int widgetId, int viewId) {
        return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    /** The widget's enabled state is static and would outlive this test's application. */
    @After
    public void removeWidgets() {
        // Runs even after a failed assertion.
        WidgetUpdater.unregister(app, 0);
    }

    @Test
    public void showsTodaysSolarAndLunarDate() {
        int id = widgets.createWidget(WidgetClockNormal.class, R.layout.widget_clock_normal);
        Calendar c = Calendar.getInstance();
        // Calendar months count from 0, hence + 1.
        int[] lunar = LunarCalendar.solarToLunar(c.get(Calendar.DATE), c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR));
        // endsWith lets a label precede the date.
        assertTrue(text(id, R.id.widget_solar_date).endsWith(new SimpleDateFormat("dd/MM/yyyy").format(c.getTime())));
        // Lunar day and month are shown without zero padding, e.g. "5/1 Âm lịch".
        assertTrue(text(id, R.id.widget_lunar_date).startsWith(lunar[0] + "/" + lunar[1] + " Âm lịch"));

        widgets.getViewFor(id).findViewById(R.id.widget_root).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("vn.galsario.lichvannien.DateDetailActivity", opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("fromWidget", false));
    }

    @Test
    public void dateChangedRedrawsTheWidget() {
        int id = widgets.createWidget(WidgetClockNormal.class, R.layout.widget_clock_normal);
        // Blank the date first, so text after the broadcast proves a redraw rather than what
        // createWidget already drew.
        RemoteViews blank = new RemoteViews(app.getPackageName(), R.layout.widget_clock_normal);
        blank.setTextViewText(R.id.widget_solar_date, "");
        AppWidgetManager.getInstance(app).updateAppWidget(id, blank);
        assertEquals("", text(id, R.id.widget_solar_date));

        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        // Idling delivers the broadcast to the provider.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(id, R.id.widget_solar_date).length() > 0);
    }
}
