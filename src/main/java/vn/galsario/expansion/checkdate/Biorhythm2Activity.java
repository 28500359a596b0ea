/*
 * Draws biorhythm charts for the birth date passed in the intent. onCreate reads day, month and
 * year and counts days lived as today's Julian day minus that of the birth date. It builds 32 rows
 * with the day and month of today and the 31 days after it, which label the header range and the x
 * axis of both charts. The days-lived count sets the phase of six sine curves, periods 23, 28 and
 * 33 in the first chart and 38, 43 and 53 in the second, each chart a DateGraphView added to its
 * own layout.
 */
package vn.galsario.expansion.checkdate;

import app.util.LunarCalendar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.LineGraphView;

import java.util.Calendar;

import app.calendar.AppConstants;
import app.calendar.AppState;

import vn.galsario.lichvannien.R;

public class Biorhythm2Activity extends Activity {
    /**
     * Positive when the birth date lies before today; a birth yesterday gives 1.
     */
    private int daysLived(int day, int month, int year) {
        return LunarCalendar.toJulianDay(Calendar.getInstance().get(Calendar.DATE),
			(Calendar.getInstance().get(Calendar.MONTH)+1),
			Calendar.getInstance().get(Calendar.YEAR)) -
            LunarCalendar.toJulianDay(day, month, year);
	}
	
    /**
     * Row b holds elements 0 and 1 of fromJulianDay for today's Julian day plus b, which
     * DateGraphView shows as day/month, so rows 0 to 31 run from today to 31 days later.
     */
    private int[][] buildDayData() {
        // temp first sizes the table, then is reused as the running Julian day.
        int temp = 32;
		final int[][] array = new int[temp][2];
		
        temp = LunarCalendar.toJulianDay(Calendar.getInstance().get(Calendar.DATE),
			(Calendar.getInstance().get(Calendar.MONTH)+1),
			Calendar.getInstance().get(Calendar.YEAR));

        for (byte b = 0; b < 32; b++) {
			int[] arrType = LunarCalendar.fromJulianDay(temp);
            array[b][0] = arrType[0];
            array[b][1] = arrType[1];
            temp++;
		}
		
		return array;
	}
	
    /**
     * The three loops differ only in period and colour; with livedDays 23 the 23-day curve sits at
     * sin(2π) = 0 at x 0, which is today.
     */
    private void addHealthChart(int livedDays, int[][] array)
	{
		GraphView.GraphViewData[] arrType, arrType2, arrType3;
		
		//  health chart
		arrType = new GraphView.GraphViewData[32];
        byte b = 0;
		double double1 = (double)livedDays;
        while (b < 32) {
			// Point b sits at x = 2b and takes the 23-day sine at the phase of day livedDays + b, so
			// day 0 of life starts at 0 and rises.
			arrType[b] = new GraphView.GraphViewData((b << 1), Math.sin((Math.PI*2) * double1 / 23));
            double1 = (double1 + 1);
			b++;
		}
		GraphViewSeries pds = new GraphViewSeries("S\u1ee9c kho\u1ebb", new GraphViewSeries.GraphViewSeriesStyle(Color.rgb(200, 50, 0), 3), arrType);
		
		//  affection
		arrType2 = new GraphView.GraphViewData[32];
        b = 0;
		double1 = (double)livedDays;
        while (b < 32) {
			arrType2[b] = new GraphView.GraphViewData((b << 1), Math.sin((Math.PI*2) * double1 / 28));
            double1 = (double1 + 1);
			b++;
		}
		GraphViewSeries pds2 = new GraphViewSeries("T\u00ecnh c\u1ea3m", new GraphViewSeries.GraphViewSeriesStyle(Color.rgb(90, 250, 0), 3), arrType2);
		
		//  intelligence
		arrType3 = new GraphView.GraphViewData[32];
        b = 0;
		double1 = (double)livedDays;
        while (b < 32) {
			arrType3[b] = new GraphView.GraphViewData((b << 1), Math.sin((Math.PI*2) * double1 / 33));
            double1 = (double1 + 1);
			b++;
		}
		GraphViewSeries pds3 = new GraphViewSeries("Tr\u00ed tu\u1ec7", new GraphViewSeries.GraphViewSeriesStyle(Color.rgb(0, 90, 250), 3), arrType3);
		
		DateGraphView gv = new DateGraphView(this, "");
		gv.addSeries(pds);
		
		gv.addSeries(pds2);
		
		gv.addSeries(pds3);
		
		gv.setShowLegend(true);
		gv.setNextDays(array);
		// A viewport 40 wide starting at x 0 shows points 0 to 20; scrolling reaches the last
		// point at x 62.
		gv.setViewPort(0.0, 40.0D);
		gv.setScrollable(true);
		gv.getGraphViewStyle().setGridColor(Color.MAGENTA);
		// Each horizontal label passes through formatLabel, which maps its x value to the nearest
		// date row.
		gv.getGraphViewStyle().setNumHorizontalLabels(32);
		gv.getGraphViewStyle().setNumVerticalLabels(9);
		
		LinearLayout layout = (LinearLayout)this.findViewById(R.id.graph1);
		layout.addView(gv);
	}
	
    /**
     * Built like addHealthChart with periods 38, 43 and 53; day receives the days-lived count, so
     * x 0 is again today, and with day 38 the 38-day curve starts at 0.
     */
    private void addSpiritualChart(int day, int[][] array)
	{
		GraphView.GraphViewData[] arrType, arrType2, arrType3;
		
		//  intuition
		arrType = new GraphView.GraphViewData[32];
        byte b = 0;
		double a = (double)day;
        while (b < 32) {
			arrType[b] = new GraphView.GraphViewData((b << 1), Math.sin((Math.PI*2) * a / 38));
            a = (a + 1);
			b++;
		}
		GraphViewSeries pds = new GraphViewSeries("Tr\u1ef1c quan", new GraphViewSeries.GraphViewSeriesStyle(Color.rgb(130, 130, 250), 3), arrType);
		
		//  aesthetics
		arrType2 = new GraphView.GraphViewData[32];
        b = 0;
		a = (double)day;
        while (b < 32) {
			arrType2[b] = new GraphView.GraphViewData((b << 1), Math.sin((Math.PI*2) * a / 43));
            a = (a + 1);
			b++;
		}
		GraphViewSeries pds2 = new GraphViewSeries("Th\u1ea9m m\u1ef9", new GraphViewSeries.GraphViewSeriesStyle(Color.rgb(250, 128, 0), 3), arrType2);
		
		//  spiritual
		arrType3 = new GraphView.GraphViewData[32];
        b = 0;
		a = (double)day;
        while (b < 32) {
			arrType3[b] = new GraphView.GraphViewData((b << 1), Math.sin((Math.PI*2) * a / 53));
            a = (a + 1);
			b++;
		}
		GraphViewSeries pds3 = new GraphViewSeries("T\u00e2m linh", new GraphViewSeries.GraphViewSeriesStyle(Color.rgb(0, 250, 250), 3), arrType3);
		
		DateGraphView gv = new DateGraphView(this, "");
		gv.addSeries(pds);
		
		gv.addSeries(pds2);
		
		gv.addSeries(pds3);
		
		gv.setShowLegend(true);
		gv.setNextDays(array);
		gv.setViewPort(0.0, 40.0D);
		gv.setScrollable(true);
		gv.getGraphViewStyle().setGridColor(Color.MAGENTA);
		gv.getGraphViewStyle().setNumHorizontalLabels(32);
		gv.getGraphViewStyle().setNumVerticalLabels(9);
		
		LinearLayout layout = (LinearLayout)this.findViewById(R.id.graph2);
		layout.addView(gv);
	}

	/**
	 * Line graph whose x labels are the dates of the plotted days: point b sits at x = 2b and
	 * setNextDays gives the day and month of each point.
	 */
	private static class DateGraphView extends LineGraphView {
		/**
		 * Row table from buildDayData; while null, every label uses the inherited formatting.
		 */
		private int[][] nextDays;

		DateGraphView(Context context, String title) {
			super(context, title);
		}

		void setNextDays(int[][] days) {
			nextDays = days;
			// Redraws so labels already on screen pick up the new dates.
			invalidate();
		}

		@Override
		protected String formatLabel(double value, boolean isValueX) {
			// Undoes x = 2b: x 10 gives row 5, and an odd x such as 11 rounds 5.5 up to row 6.
			int i = (int) Math.round(value / 2);
			if (isValueX && nextDays != null && i >= 0 && i < nextDays.length) {
				return nextDays[i][0] + "/" + nextDays[i][1];
			}
			// Y labels and x values beyond the 32 rows keep the inherited numeric format.
			return super.formatLabel(value, isValueX);
		}
	}
	
    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_person_bio_day_info);
		
        TextView txtView = (TextView)findViewById(R.id.txtBirthDate);
        TextView txtView2 = (TextView)findViewById(R.id.txtNumDaySlived);
        TextView txtView3 = (TextView)findViewById(R.id.txtRangeDateChart);
        String contentValueStr = "";
		
        // Each extra reads as -1 if absent, and that value goes into the header and the Julian day
        // count unchanged.
        int birthDay = this.getIntent().getIntExtra(AppConstants.dayKey, -1);
        int birthMonth = this.getIntent().getIntExtra(AppConstants.monthKey, -1);
        int birthYear = this.getIntent().getIntExtra(AppConstants.yearKey, -1);
		
        contentValueStr = "Ngày sinh: " + birthDay + "/" + birthMonth + "/" + birthYear;
        txtView.setText(contentValueStr);
        // defaultTextSize is filled from this TextView's size only while it is still under 10.
        if (AppState.defaultTextSize < 10.0f) {
            AppState.defaultTextSize = txtView.getTextSize();
		}
		
		int livedDays = this.daysLived(birthDay, birthMonth, birthYear);
        txtView2.setText("Đã trải qua: " + livedDays + " ngày");
		
        int[][] _array = this.buildDayData();
		// temp is the row count, 32, used to reach the last row.
		int temp = _array.length;
        int[] arr = _array[0];
		
		StringBuilder builder = new StringBuilder();
		
		builder.append(arr[0]);
        builder.append('/');
		builder.append(arr[1]);
        contentValueStr = "[" + builder.toString() + " - ";
		
        // The closing date is the last row, so the label spans all 32 plotted dates from today.
        int[] arr2 = _array[(temp - 1)];
		
		StringBuilder builder2 = new StringBuilder();
		
		builder2.append(arr2[0]);
        builder2.append('/');
		builder2.append(arr2[1]);
        contentValueStr += builder2.toString() + "]";
        txtView3.setText(contentValueStr);
		
        // Both charts take the same days-lived count and row table, so their x axes show the same
        // dates.
        this.addHealthChart(livedDays, _array);
        this.addSpiritualChart(livedDays, _array);
	}
}
