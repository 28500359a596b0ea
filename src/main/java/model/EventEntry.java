package model;

/**
 * A user's note: its date (solar or lunar), text, repeat rule and reminder.
 */
public class EventEntry {
    public int id;
    /**
     * day, month and year are read as solar or lunar according to calendarType.
     */
    public int day;
    public int month;
    public int year;
    /** 0: solar date, 1: lunar date. */
    public int calendarType;
    public String text;
    public int repeatType;
    public int reminderType;
    public String alarmTime;
}
