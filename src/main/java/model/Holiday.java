package model;

/**
 * A holiday or commemoration day: day and month, solar or lunar, and whether it is a day off.
 */
public class Holiday {
    private final int day;
    private final int month;
    /**
     * true means day and month are solar dates; false means they are lunar.
     */
    private final boolean solar;
    private final boolean dayOff;
    private final String name;

    /**
     * Every field is final, so a Holiday never changes once it is built.
     */
    public Holiday(int day, int month, boolean solar, boolean dayOff, String name) {
        this.day = day;
        this.month = month;
        this.solar = solar;
        this.dayOff = dayOff;
        this.name = name;
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public boolean isSolar() {
        return solar;
    }

    public String getName() {
        return name;
    }
}
