package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.CalendarGrid;
import vn.galsario.lichvannien.R;

/**
 * The month grid: 42 cells, each with its solar day and lunar day, coloured by the day's type; the
 * selected day is highlighted, and days of the months around it are greyed.
 */
public class CalendarAdapter extends BaseAdapter {
    private Context context;
    private CalendarGrid grid = new CalendarGrid();
    private int day;

    public CalendarAdapter(Context context) {
        this.context = context;
    }

    /** month is 0-based; a day past the month's end is taken as its last day. */
    public void setDate(int year, int month, int day) {
        grid.setDate(year, month, day, true);
        this.day = day;
    }

    public int[] getDays() {
        return grid.dayNumbers;
    }

    public int getYear() {
        return grid.year;
    }

    public int getMonth() {
        return grid.month;
    }

    @Override
    public int getCount() {
        return grid.dayNumbers.length;
    }

    @Override
    public Object getItem(int position) {
        return grid.dayNumbers[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.calendar_cell, parent, false);
        }
        TextView solar = view.findViewById(R.id.cell_solar_day);
        TextView lunar = view.findViewById(R.id.cell_lunar_day);
        boolean inMonth = position >= grid.leadingDays && position < grid.leadingDays + grid.daysInMonth;
        solar.setText("" + grid.dayNumbers[position]);
        // The first day of a lunar month also shows the month, as in "1/8".
        int lunarDay = grid.dayMarkers[position];
        lunar.setText(lunarDay == 1 ? lunarDay + "/" + grid.dayValues[position] : "" + lunarDay);
        solar.setTextColor(inMonth ? (position % 7 == 6 ? Color.RED : Color.BLACK) : Color.GRAY);
        // The lunar day's colour tells the day's type: red a good day, black a bad one, blue neither.
        int type = grid.dayLabels[position];
        lunar.setTextColor(!inMonth ? Color.GRAY : type == 1 ? Color.RED : type == -1 ? Color.BLACK : 0xFF3070D0);
        int lastDay = Math.min(day, grid.daysInMonth);
        view.setBackgroundColor(inMonth && grid.dayNumbers[position] == lastDay ? 0xFFFFE08A : Color.TRANSPARENT);
        return view;
    }
}
