package picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;

import java.util.Calendar;

import app.calendar.AppConstants;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * A dialog with day, month and year wheels; OK hands the date to the activity that showed it,
 * which must be an OnDatePickedListener.
 */
public class ItemListDialog {
    /**
     * activity builds the views, while the act passed to show receives the result.
     */
    private Activity activity;
    private WheelView dayWheel;
    private WheelView monthWheel;
    private WheelView yearWheel;

    public ItemListDialog(Activity activity) {
        this.activity = activity;
    }

    /** date is {day, month (0-based), year}; years run from 1800 to 2200 as on the other date wheels. */
    public void show(final Activity act, String title, final int formId, int[] date) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        dayWheel = new WheelView(activity);
        monthWheel = new WheelView(activity);
        yearWheel = new WheelView(activity);
        row.addView(dayWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // The width shares are 1 : 2 : 1.5 for the day, month and year wheels.
        row.addView(monthWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
        row.addView(yearWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.5f));

        monthWheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, AppConstants.monthNames));
        // Month and year are set before updateDays, so the day range fits the given month.
        monthWheel.setCurrentItem(date[1]);
        yearWheel.setViewAdapter(new NumericWheelAdapter(activity, 1800, 2200));
        // Wheel items are offsets, so year 1800 + n is item n.
        yearWheel.setCurrentItem(date[2] - 1800);
        updateDays();
        // The day item is the day minus 1. It is set after updateDays because that call replaces
        // the day adapter.
        dayWheel.setCurrentItem(date[0] - 1);

        // The day wheel follows the length of the chosen month.
        OnWheelChangedListener monthListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        monthWheel.addChangingListener(monthListener);
        // The year listens too, because February's length depends on the year.
        yearWheel.addChangingListener(monthListener);

        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(row)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Items are turned back into values: day item + 1, month as is (0-based),
                        // year item + 1800. act must implement OnDatePickedListener, or the cast
                        // throws ClassCastException.
                        int[] result = new int[] {dayWheel.getCurrentItem() + 1, monthWheel.getCurrentItem(),
                                yearWheel.getCurrentItem() + 1800};
                        ((OnDatePickedListener) act).onDatePicked(result, formId);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // Day 1 keeps set from rolling into the next month, as the 31st would for a 30-day month.
        calendar.set(yearWheel.getCurrentItem() + 1800, monthWheel.getCurrentItem(), 1);
        // The current day index is carried over unchanged to the rebuilt adapter.
        int day = dayWheel.getCurrentItem();
        // For example, February 1900 gives 28 days and February 2000 gives 29.
        dayWheel.setViewAdapter(new NumericWheelAdapter(activity, 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        dayWheel.setCurrentItem(day);
    }
}
