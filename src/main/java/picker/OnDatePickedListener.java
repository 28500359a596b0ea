package picker;

/**
 * Told the date chosen in an ItemListDialog: {day, month (0-based), year}, and the form id the
 * dialog was shown with.
 */
public interface OnDatePickedListener {
    /**
     * result holds three ints, and formId tells apart the dialogs that share one listener.
     */
    void onDatePicked(int[] result, int formId);
}
