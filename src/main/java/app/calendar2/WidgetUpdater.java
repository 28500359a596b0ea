/*
 * Keeps one date-change receiver registered on the application context while any of four widget
 * slots is active. register marks a slot and registers the receiver only when every slot was idle.
 * unregister lowers the slot's count and removes the receiver once no slot is above zero. An index
 * outside 0 to 3 is ignored by both.
 */
package app.calendar2;

import android.content.Context;
import android.content.IntentFilter;

import vn.galsario.lichvannien.widget.service.DateChangeReceiver;

public abstract class WidgetUpdater {

    private static final DateChangeReceiver dateReceiver = new DateChangeReceiver();

    /**
     * One entry for each slot index 0 to 3. register sets an entry to 1 rather than adding to it,
     * so a slot registered twice needs only one unregister.
     */
    private static int[] registrationCounts = {0, 0, 0, 0};

    private static final IntentFilter dateFilter = new IntentFilter("android.intent.action.DATE_CHANGED");

    public static void register(Context context, int index) {
        if (index < 0 || index >= registrationCounts.length) {
            return;
        }

        // The receiver is registered only once, while no slot is active
        for (int count : registrationCounts) {
            if (count > 0) {
                registrationCounts[index] = 1;
                return;
            }
        }

        registrationCounts[index] = 1;
        Context appContext = context.getApplicationContext();
        appContext.registerReceiver(dateReceiver, dateFilter);
    }

    public static void unregister(Context context, int index) {
        if (index < 0 || index >= registrationCounts.length) {
            return;
        }

        registrationCounts[index]--;
        for (int count : registrationCounts) {
            if (count > 0) {
                return;
            }
        }

        try {
            Context appContext = context.getApplicationContext();
            appContext.unregisterReceiver(dateReceiver);
        } catch (IllegalArgumentException e) {
            // Receiver was not registered
        }
    }
}
