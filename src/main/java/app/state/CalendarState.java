package app.state;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.calendar2.WidgetUpdater;
import vn.galsario.lichvannien.widget.WidgetClockNormal;

/**
 * Keeps the home-screen widgets on the current date: registers the date-change receiver and asks
 * each placed widget to redraw.
 */
public abstract class CalendarState {

    /**
     * Registers the receiver first so later date changes redraw, then redraws once now.
     */
    public static void initialize(Context context) {
        WidgetUpdater.register(context, 0);
        updateWidgets(context);
    }

    /** Sends ACTION_APPWIDGET_UPDATE to the clock widget provider with the ids of its placed widgets. */
    public static void updateWidgets(Context context) {
        int[] ids = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, WidgetClockNormal.class));
        // No widget placed means no broadcast.
        if (ids != null && ids.length > 0) {
            // An explicit intent, so only this app's clock provider receives the update.
            Intent intent = new Intent(context, WidgetClockNormal.class);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            context.sendBroadcast(intent);
        }
    }
}
