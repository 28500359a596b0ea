package day;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.Calendar;

import app.calendar.AppState;
import app.util.LunarCalendar;
import pager.CalendarAdapter;
import vn.galsario.lichvannien.R;

/**
 * One page of the day pager: the solar day, its weekday, month and holidays. Its date is the pager's base
 * date plus the page position, read again on each refresh.
 */
public class CurrentTabFragment extends Fragment {
    /**
     * Indexed by DAY_OF_WEEK - 1: SUNDAY is 1, giving index 0, "Chủ nhật".
     */
    private static final String[] weekdays = {
            "Chủ nhật", "Thứ hai", "Thứ ba", "Thứ tư", "Thứ năm", "Thứ sáu", "Thứ bảy"
    };
    private int position;
    private View rootView;

    public static CurrentTabFragment newInstance(int position) {
        CurrentTabFragment fragment = new CurrentTabFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment is made through newInstance.
        position = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_day, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on every resume, so a changed base date or solar-day size shows up.
        refreshDay();
    }

    /** Shows the page's date as the pager's adapter gives it now. */
    public void refreshDay() {
        // Does nothing until the view sits directly in a ViewPager whose adapter is a
        // CalendarAdapter.
        if (rootView == null || !(rootView.getParent() instanceof ViewPager)) return;
        ViewPager pager = (ViewPager) rootView.getParent();
        if (!(pager.getAdapter() instanceof CalendarAdapter)) return;
        // The date is asked of the adapter on each refresh, so the page follows a changed base
        // date.
        Calendar date = ((CalendarAdapter) pager.getAdapter()).getDate(position);

        // Below, MONTH is 0-based (January is 0, shown as "Tháng 1"). The trim drops the newline
        // when one of the two holiday parts is empty.
        TextView day = rootView.findViewById(R.id.textViewSolarDay);
        day.setText("" + date.get(Calendar.DAY_OF_MONTH));
        // setTextSize(float) takes sp, so the day is 90 sp when "big" and 80 sp otherwise.
        day.setTextSize("big".equalsIgnoreCase(AppState.sizeOfSolarDay) ? 90 : 80);
        ((TextView) rootView.findViewById(R.id.textViewWeekday))
                .setText(weekdays[date.get(Calendar.DAY_OF_WEEK) - 1]);
        ((TextView) rootView.findViewById(R.id.textViewSolarMonth))
                .setText("Tháng " + (date.get(Calendar.MONTH) + 1) + " năm " + date.get(Calendar.YEAR));
        // The lunar festival and the New Year days or solar holiday; the one-line view joins them with a space.
        String[] holidays = LunarCalendar.describeDate(date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.MONTH) + 1, date.get(Calendar.YEAR));
        ((TextView) rootView.findViewById(R.id.textViewHoliday)).setText((holidays[0] + "\n" + holidays[1]).trim());
    }
}
