package vn.galsario.lichvannien.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.calendar.AppHelper;
import app.calendar2.WidgetUpdater;
import app.util.LunarCalendar;
import vn.galsario.lichvannien.DateDetailActivity;
import vn.galsario.lichvannien.R;

/**
 * Home-screen clock widget: the time, today's solar date and its lunar date. The clock style comes
 * from pref lichvn_widget_timer_style (0: 24-hour, 1: 12-hour); a tap opens the day's detail.
 */
public class WidgetClockNormal extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Calendar c = Calendar.getInstance();
        // LunarCalendar takes day, 1-based month and year, so MONTH gets + 1.
        int[] lunar = LunarCalendar.solarToLunar(c.get(Calendar.DATE), c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR));
        String[] yearCanChi = LunarCalendar.getYearCanChi(c.get(Calendar.DATE), c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR));
        // Any style other than 1, the default 0 included, gives the 24-hour clock.
        String clockFormat = AppHelper.getIntPref(context, "lichvn_widget_timer_style", 0) == 1 ? "hh:mm a" : "HH:mm";

        Intent intent = new Intent(context, DateDetailActivity.class);
        intent.putExtra(DateDetailActivity.fromWidgetExtra, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // One PendingIntent serves every instance; request code 0 with FLAG_UPDATE_CURRENT reuses
        // it and refreshes its extras. Android 12 and later require FLAG_IMMUTABLE or
        // FLAG_MUTABLE.
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_clock_normal);
            // Both formats get the same pattern, so the device's 12/24-hour setting does not
            // change the clock.
            views.setCharSequence(R.id.widget_clock, "setFormat24Hour", clockFormat);
            views.setCharSequence(R.id.widget_clock, "setFormat12Hour", clockFormat);
            views.setTextViewText(R.id.widget_solar_date, AppHelper.dayNameOf(c) + ", "
                    + new SimpleDateFormat("dd/MM/yyyy").format(c.getTime()));
            views.setTextViewText(R.id.widget_lunar_date, lunar[0] + "/" + lunar[1] + " Âm lịch, năm "
                    + yearCanChi[0] + " " + yearCanChi[1]);
            views.setOnClickPendingIntent(R.id.widget_root, pending);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Argument 0 is the id this widget type registers under, and onDisabled must pass the same
        // one.
        WidgetUpdater.register(context, 0);
    }

    @Override
    public void onDisabled(Context context) {
        WidgetUpdater.unregister(context, 0);
    }
}
