package pager;

/**
 * Settings of the day pager that the main screen sets.
 */
public class CalendarConfig {
    /** Set by the main screen (milliseconds). */
    public static int pageDelay;
}
