/*
 * Builds a 42-cell (six rows of seven) month grid for a chosen year and month, and tags each cell
 * with values from LunarCalendar. setDate is the only public method: it settles the date, sets
 * year, month and daysInMonth, then calls fillDayNumbers, which calls computeLeadingDays to place
 * the previous month's last days before day 1. The public arrays and counters are shared state
 * that each setDate call overwrites, and setDate is synchronized so only one refill runs at a
 * time.
 */
package app.util;

import java.util.Calendar;

public class CalendarGrid
{
    private Calendar calendar;

    /**
     * Day-of-month per cell: indexes below leadingDays belong to the previous month, those from
     * leadingDays + daysInMonth on to the next month.
     */
    public int[] dayNumbers = new int[42];
    /**
     * Per cell, a counter seeded from element 0 of the first solarToLunar probe, raised by one per
     * cell and reset to 1 where a probe marks a new month.
     */
    public int[] dayMarkers = new int[42];
    /**
     * Per cell, element 1 of whichever solarToLunar probe is in force at that cell.
     */
    public int[] dayValues = new int[42];
    /**
     * Written only when setDate runs with alsoLunar true; otherwise it keeps earlier values (zeros
     * at first).
     */
    public int[] dayLabels = new int[42];

    public int daysInMonth = 0;
    /**
     * Always 1..7 after computeLeadingDays, so the first row holds at least one day of the
     * previous month.
     */
    public int leadingDays = 0;
    public int trailingDays = 0;
    public int year = 0;
    public int month = 0;

    private void fillDayNumbers(int year, int month)
    {
        computeLeadingDays(year, month);

        // Requires daysInMonth to be set first. Example: 31 days with leadingDays 3 puts 1..31 in
        // cells 3..33, so trailingDays = 42 - 31 - 3 = 8 and cells 34..41 get 1..8.
        int c = 0;

        for(c = 0; c < daysInMonth; c++)
        {
            dayNumbers[leadingDays + c] = c+1;
        }

        trailingDays = 42 - daysInMonth - leadingDays;

        for(c = 0; c < trailingDays; c++)
        {
            dayNumbers[daysInMonth+c+leadingDays] = c+1;
        }
    }


    private void computeLeadingDays(int year, int month)
    {
        calendar = Calendar.getInstance();

        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        // Day 1 is set before DAY_OF_WEEK is read, and it stays set, so stepping back a month
        // below cannot roll over into another month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so this gives 0 for Sunday.
        leadingDays = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        // Step back one month (January wraps to December of the year before) to learn the previous
        // month's length.
        if (month == 0) {
            month = 11;
            year--;
        }
        else {
            month--;
        }

        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);

        // The two checks turn Sunday = 0 ... Saturday = 6 into a Monday-first count of 1..7:
        // Monday 1 → 0 → 7, Tuesday 2 → 1, Sunday 0 → 7 → 6.
        if (leadingDays == 0) {
            leadingDays=7;
        }

        leadingDays--;

        if (leadingDays == 0) {
            leadingDays=7;
        }

        int day = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);


        // Fill backwards from the previous month's last day, e.g. a 30-day month with leadingDays
        // 2 gives cell 1 = 30 and cell 0 = 29.
        for (int i = leadingDays - 1; i >= 0; i--)
        {
            dayNumbers[i] = day--;
        }

    }

    /**
     * If year ≤ 0 or month < 0, the current date is kept; otherwise a day outside 1..month length
     * is replaced by the last day, e.g. day 31 or day 0 in a 28-day month becomes 28.
     */
    public synchronized void setDate(int year, int month, int day, boolean alsoLunar)
    {
        calendar = Calendar.getInstance();

        if (year > 0 && month >= 0)
        {
            // Set day 1 first so getActualMaximum reports this month's length before the day is
            // chosen.
            calendar.set(year, month, 1);
            int dayMax = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

            if (day > 0 && day <= dayMax)
                calendar.set(year, month, day);
            else
                calendar.set(year, month, dayMax);
        }

        // Read back from Calendar, which is lenient by default, so a month above 11 arrives here
        // carried into the next year.
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH);

        daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);


        fillDayNumbers(this.year, this.month);

        if (this.month == 12) {
            this.year--;
        }

        int startIndex = leadingDays;

        // Cell 0 always lies in the previous month, cell 20 always in this month (leadingDays ≤ 7,
        // at least 28 days) and cell 41 always in the next (at least 4 trailing cells). Their
        // month arguments are this.month, +1 and +2, the same offsets the label loop uses per
        // region.
        int[] firstLunarDay = LunarCalendar.solarToLunar(dayNumbers[0],this.month, this.year);
        int[] secondLunarDay = LunarCalendar.solarToLunar(dayNumbers[20],this.month + 1, this.year);
        int[] thirdLunarDay = LunarCalendar.solarToLunar(dayNumbers[41],this.month + 2, this.year);

        int tip = firstLunarDay[0];
        int lunarMonth = firstLunarDay[1];

        int[] indexesOfTips = new int[]{-1,-1};
        // A probe's element 0 counted back from the cell after it gives the cell where a new count
        // starts, e.g. a value of 5 at cell 20 gives index 21 - 5 = 16. An index outside 0..41
        // never matches.
        indexesOfTips[0] = 21 - secondLunarDay[0];
        indexesOfTips[1] = 42 - thirdLunarDay[0];

        for (int i = 0; i < dayNumbers.length; i++)
        {
            if (i == indexesOfTips[0]) {
                tip = 1; //new months
                lunarMonth = secondLunarDay[1];
            }
            else if (i == indexesOfTips[1]) {
                tip = 1; //new months
                lunarMonth = thirdLunarDay[1];
            }

            dayMarkers[i] = tip;
            dayValues[i] = lunarMonth;


            tip++;

            if (!alsoLunar)
            {
                continue;
            }

            // The three regions follow fillDayNumbers' layout: previous month, this month, next
            // month. Each passes element 1 of getDayCanChi with that cell's dayValues entry to
            // rateBranchForDay.
            if (i < startIndex)
            {
                String[] ls = LunarCalendar.getDayCanChi(dayNumbers[i],this.month, this.year);
                dayLabels[i] = LunarCalendar.rateBranchForDay(ls[1], dayValues[i]);
            }
            else if (i >= startIndex && i < startIndex + daysInMonth)
            {
                String[] ls = LunarCalendar.getDayCanChi(dayNumbers[i],this.month+1, this.year);
                dayLabels[i] = LunarCalendar.rateBranchForDay(ls[1], dayValues[i]);
            }
            else
            {
                String[] ls = LunarCalendar.getDayCanChi(dayNumbers[i],this.month+2, this.year);
                dayLabels[i] = LunarCalendar.rateBranchForDay(ls[1], dayValues[i]);
            }
        }
    }

}
