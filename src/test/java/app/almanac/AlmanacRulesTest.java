package app.almanac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.CalendarDatabase;
import app.util.PrefixedDecoder;
import vn.galsario.lichvannien.R;

@RunWith(RobolectricTestRunner.class)
public class AlmanacRulesTest {

    /**
     * Each call builds a separate CalendarDatabase instance, so two calls give two independent
     * objects.
     */
    private static CalendarDatabase open() {
        Application app = RuntimeEnvironment.getApplication();
        return new CalendarDatabase(app, new PrefixedDecoder(app.getPackageName()));
    }

    @Test
    public void aStarMatchesItsMonthCellWhole() {
        CalendarDatabase db = open();
        // In month 11 Thiên Ân's cell is "Giáp Tuất" and Sinh Khí's is "Tuất".
        String stars = db.getStarMatchText(true, 11, "Giáp", "Tuất");
        assertTrue(stars.contains("Thiên Ân"));
        assertTrue(stars.contains("Sinh Khí"));
        // A Giáp Tý day only partly matches "Giáp Tuất".
        assertEquals("", db.getStarMatchText(true, 11, "Giáp", "Tý"));
        // Month 10 holds other cells.
        assertFalse(db.getStarMatchText(true, 10, "Giáp", "Tuất").contains("Thiên Ân"));
    }

    @Test
    public void closingOneScreensDatabaseKeepsTheOthers() {
        CalendarDatabase below = open();
        // A second instance is opened and closed at once. The first must still answer, so closing
        // one instance must not shut anything the other uses.
        open().close();
        // The expected text keeps its leading space.
        assertEquals(" Sao Giác: tốt", below.getMansionDescription(1));
    }

    /**
     * Builds a bare layout with every view id LunarDayView binds, scores the day for a wedding,
     * and returns the total line and the verdict joined by a space.
     */
    private static String score(int day, int month, int year) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LinearLayout root = new LinearLayout(activity);
        int[] texts = {R.id.tv_nd_type, R.id.textView_date_title, R.id.textView1, R.id.textViewDateOfMonth,
                R.id.textViewNgayDa, R.id.textViewNgayDaPoint, R.id.textView_Ngay, R.id.textViewNgayPoint,
                R.id.textViewSao, R.id.textViewSat, R.id.textViewTuongTacPoint, R.id.textView,
                R.id.textViewTieuChuanPoint, R.id.textViewBachKy, R.id.textTieudeThang, R.id.textViewTongDiem,
                R.id.textViewKetLuanPoint};
        for (int id : texts) {
            TextView view = new TextView(activity);
            view.setId(id);
            root.addView(view);
        }
        int[] images = {R.id.icon_da_left, R.id.icon_da_right};
        for (int id : images) {
            ImageView view = new ImageView(activity);
            view.setId(id);
            root.addView(view);
        }
        LinearLayout type = new LinearLayout(activity);
        type.setId(R.id.linearLayoutNgayDa);
        root.addView(type);
        LunarDayView dayView = new LunarDayView(activity, activity.getPackageName());
        dayView.bindViews(root);
        dayView.bindDay(day, month, year, 2, "Cưới hỏi");
        return ((TextView) root.findViewById(R.id.textViewTongDiem)).getText() + " "
                + ((TextView) root.findViewById(R.id.textViewKetLuanPoint)).getText();
    }

    @Test
    public void dayScoreAddsItsFiveParts() {
        // 10/2/2024 for a wedding: ordinary day 12, Trực Mãn 3, stars 4 good to 2 bad (capped at 3
        // for few good points), mansion Đê 1, no Bách kỵ 10.
        String tet = score(10, 1, 2024);
        // The month argument is zero-based: score(10, 1, 2024) is 10 February 2024. Its parts give
        // 12 + 3 + 3 + 1 + 10 = 29 of 45.
        assertTrue(tet, tet.startsWith("Tổng điểm: 29/45"));
        assertTrue(tet, tet.contains("TỐT ÍT"));
        // 14/2/2024 is lunar day 5 (Nguyệt Kỵ): 12 + Trực Phá 0 + stars 0 + mansion Cơ 4 + 0.
        String fifth = score(14, 1, 2024);
        // With 16 of 45 the day falls to the lowest verdict, while 29 above still earns TỐT ÍT.
        assertTrue(fifth, fifth.startsWith("Tổng điểm: 16/45"));
        assertTrue(fifth, fifth.contains("RẤT XẤU"));
    }
}
