package vn.galsario.expansion.checkdate;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphViewDataInterface;
import com.jjoe64.graphview.GraphViewSeries;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.calendar.AppConstants;
import vn.galsario.lichvannien.R;

@RunWith(RobolectricTestRunner.class)
public class Biorhythm2ActivityTest {

    /**
     * Reads the private fields "series" and "values" by reflection, so a GraphView rename breaks
     * this. The holder's first child is the graph.
     */
    private static GraphViewDataInterface[] points(ViewGroup holder, int series) throws Exception {
        Field f = GraphView.class.getDeclaredField("series");
        f.setAccessible(true);
        GraphViewSeries s = ((List<GraphViewSeries>) f.get(holder.getChildAt(0))).get(series);
        Field v = GraphViewSeries.class.getDeclaredField("values");
        v.setAccessible(true);
        return (GraphViewDataInterface[]) v.get(s);
    }

    @Test
    public void showsDaysLivedAndSixCyclesForThatCount() throws Exception {
        // Born 644 days ago: 644 = 23 * 28, so health and emotion both start a cycle today.
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.DATE, -644);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Biorhythm2Activity.class)
                .putExtra(AppConstants.dayKey, birth.get(Calendar.DATE))
                .putExtra(AppConstants.monthKey, birth.get(Calendar.MONTH) + 1)
                .putExtra(AppConstants.yearKey, birth.get(Calendar.YEAR));
        Biorhythm2Activity a = Robolectric.buildActivity(Biorhythm2Activity.class, intent).setup().get();

        assertEquals("Đã trải qua: 644 ngày", ((TextView) a.findViewById(R.id.txtNumDaySlived)).getText().toString());
        Calendar today = Calendar.getInstance();
        Calendar last = Calendar.getInstance();
        // The range runs from today to 31 days on, 32 days.
        last.add(Calendar.DATE, 31);
        assertEquals("[" + today.get(Calendar.DATE) + "/" + (today.get(Calendar.MONTH) + 1) + " - "
                        + last.get(Calendar.DATE) + "/" + (last.get(Calendar.MONTH) + 1) + "]",
                ((TextView) a.findViewById(R.id.txtRangeDateChart)).getText().toString());

        ViewGroup graph1 = a.findViewById(R.id.graph1);
        ViewGroup graph2 = a.findViewById(R.id.graph2);
        // Point b is day 644 + b at x = 2b: sin(2π·day/period) for periods 23, 28, 33 and 38, 43, 53.
        GraphViewDataInterface[] health = points(graph1, 0);
        // One point per day, b = 0 to 31.
        assertEquals(32, health.length);
        assertEquals(0.0, health[0].getY(), 1e-9);
        // x = 2b, so point 6 sits at x = 12.
        assertEquals(12.0, health[6].getX(), 0);
        assertEquals(0.997669, health[6].getY(), 1e-6);                 // sin(2π·6/23)
        assertEquals(0.0, points(graph1, 1)[0].getY(), 1e-9);
        // 21 / 28 of a cycle is three quarters, sin(3π/2) = -1.
        assertEquals(-1.0, points(graph1, 1)[21].getY(), 1e-9);         // 665 = 23·28 + 21
        // 644 = 19·33 + 17.
        assertEquals(Math.sin(2 * Math.PI * 17 / 33), points(graph1, 2)[0].getY(), 1e-9);
        assertEquals(0.0, points(graph2, 0)[2].getY(), 1e-9);           // 646 = 17·38
        assertEquals(0.0, points(graph2, 1)[1].getY(), 1e-9);           // 645 = 15·43
        // 644 = 12·53 + 8.
        assertEquals(Math.sin(2 * Math.PI * 8 / 53), points(graph2, 2)[0].getY(), 1e-9);
    }
}
