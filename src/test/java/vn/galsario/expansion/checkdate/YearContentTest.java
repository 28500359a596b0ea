package vn.galsario.expansion.checkdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.galsario.lichvannien.R;

/** Kim Lâu, Hoang Ốc and Tam Tai verdicts for chosen ages (age = target year - birth year + 1). */
@RunWith(RobolectricTestRunner.class)
public class YearContentTest {

    /**
     * Each content screen reads the target year under its own extra key, so the key is passed in.
     */
    private static <T extends Activity> T open(Class<T> c, int born, String key, int year) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c)
                .putExtra("year_of_birth", born).putExtra(key, year);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String build(int born, int year) {
        // For build-home, the verdict text lives in the date-time view.
        return text(open(YearToBuildContent.class, born, "year_of_build", year), R.id.xoaydat_input_date_time);
    }

    private static String wedding(int born, int year) {
        // For the wedding screen, the verdict text lives in the Kim Lâu view.
        return text(open(YearToWeddingContent.class, born, "year_of_wedding", year), R.id.xemtuoi_kimlau);
    }

    @Test
    public void buildHomeShowsOwnerAndMenhAndFoldableSections() {
        YearToBuildContent a = open(YearToBuildContent.class, 1990, "year_of_build", 2024);
        // No is_male extra is given, so the owner is shown as male (Nam); the age is 2024 - 1990 +
        // 1 = 35.
        assertEquals("Nam gia chủ: 35 tuổi\nNăm sinh (ÂL): 1990 (Canh Ngọ)\nNăm khởi công: 2024 (Giáp Thìn)"
                + "\nMệnh: Lộ Bàng Thổ", text(a, R.id.xoaydat_input_go));
        ViewGroup sections = a.findViewById(R.id.list);
        assertEquals(4, sections.getChildCount());
        View row = sections.getChildAt(0);
        // Sections start open: the first click folds the details, and the second opens them again.
        row.performClick();
        assertEquals(View.GONE, row.findViewById(R.id.folding_row_details).getVisibility());
        row.performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.folding_row_details).getVisibility());
    }

    @Test
    public void buildHomeVerdicts() {
        // 40: no Kim Lâu (40 % 9 = 4), Tứ tấn tài, Sửu's Tam Tai years are Hợi, Tý, Sửu.
        String s = build(1985, 2024);
        // Only when all three checks are clear does the verdict say rất TỐT.
        assertTrue(s, s.contains("Kim Lâu? KHÔNG") && s.contains("Hoang Ốc? KHÔNG") && s.contains("Tam Tai? KHÔNG"));
        assertTrue(s, s.contains("rất TỐT"));
        // 35 % 9 = 8: Kim Lâu Lục Súc alone gets the livestock note.
        s = build(1990, 2024);
        // 2024 - 1990 + 1 = 35; only the Lục Súc kind of Kim Lâu adds the livestock line.
        assertTrue(s, s.contains("Kim Lâu? Có - Kim Lâu Lục Súc") && s.contains("CÓ phạm Kim Lâu lục súc"));
        // 31: Thân's Tam Tai years are Dần, Mão, Thìn; 2022 is Nhâm Dần.
        s = build(1992, 2022);
        // 2022 - 1992 + 1 = 31, and 31 % 9 = 4, so Tam Tai is the only fault.
        assertTrue(s, s.contains("Kim Lâu? KHÔNG") && s.contains("Tam Tai? Có"));
        assertTrue(s, s.contains("do phạm vào hạn Tam Tai."));
        // 33: Kim Lâu Tử (33 % 9 = 6), Lục hoang ốc, and Thìn is a Tam Tai year for Thân.
        s = build(1992, 2024);
        assertTrue(s, s.contains("Kim Lâu Tử") && s.contains("Hoang Ốc? Có - Lục hoang ốc"));
        // Every fault is named in the reason, in the order Kim Lâu, Hoang Ốc, Tam Tai, joined by
        // commas.
        assertTrue(s, s.contains("do phạm vào hạn Kim Lâu, Hoang Ốc, Tam Tai."));
    }

    @Test
    public void weddingVerdicts() {
        // 2024 - 2000 + 1 = 25.
        String s = wedding(2000, 2024);                 // 25 % 9 = 7
        assertTrue(s, s.contains("Kim Lâu? KHÔNG") && s.contains("rất TỐT"));
        s = wedding(1999, 2024);                        // 26 % 9 = 8, under 30
        // Lục Súc makes the year unsuitable under 30; over 30 the bride gets the over-30 note
        // instead.
        assertTrue(s, s.contains("Có - Kim Lâu Lục Súc.") && s.contains("KHÔNG phù hợp"));
        s = wedding(1990, 2024);                        // 35 % 9 = 8, over 30
        assertTrue(s, s.contains("Có - Kim Lâu Lục Súc.") && s.contains("Nữ trên 30 tuổi"));
        YearToWeddingContent a = open(YearToWeddingContent.class, 1999, "year_of_wedding", 2024);
        assertEquals("Nữ: 26 tuổi\nNăm sinh (ÂL): 1999 (Kỷ Mão)\nNăm kết hôn: 2024 (Giáp Thìn)\nMệnh: Thành Đầu Thổ",
                text(a, R.id.xemtuoi_summary));
        // The wedding comment area holds exactly three child views.
        assertEquals(3, ((ViewGroup) a.findViewById(R.id.comment_wrap_data)).getChildCount());
    }
}
