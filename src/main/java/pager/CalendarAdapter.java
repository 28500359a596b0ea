package pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.Calendar;

import day.CurrentTabFragment;

/**
 * The day pager: page n shows the base date plus n days. The base is 100 days before the date
 * set, so the set date is page 100 with room to swipe both ways.
 */
public class CalendarAdapter extends FragmentPagerAdapter {
    private final Calendar base = Calendar.getInstance();

    public CalendarAdapter(FragmentManager fm) {
        super(fm);
        Calendar today = Calendar.getInstance();
        setDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    public void setDate(int year, int month, int day) {
        // clear drops the time of day, so every page date falls at midnight.
        base.clear();
        base.set(year, month, day);
        // For example, 1 March of a non-leap year gives a base of 21 November of the year before,
        // and page 100 is 1 March again.
        base.add(Calendar.DAY_OF_MONTH, -100);
    }

    /**
     * These return the base date, 100 days before the date that was set.
     */
    public int getYear() {
        return base.get(Calendar.YEAR);
    }

    public int getMonth() {
        return base.get(Calendar.MONTH);
    }

    public int getDay() {
        return base.get(Calendar.DAY_OF_MONTH);
    }

    /** The date of a page; the month is 0-based. */
    public Calendar getDate(int position) {
        Calendar c = (Calendar) base.clone();
        c.add(Calendar.DAY_OF_MONTH, position);
        return c;
    }

    @Override
    public int getCount() {
        // Pages 0 to 200 cover 100 days on each side of the set date.
        return 201;
    }

    /** Pages are made again after setDate, so each shows its new date. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return CurrentTabFragment.newInstance(position);
    }
}
