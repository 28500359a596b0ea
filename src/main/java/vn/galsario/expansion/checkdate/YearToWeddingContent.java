/*
 * Builds a marriage-age reading for a woman from the birth and wedding years passed in the intent.
 * It computes her nominal age, looks up a Mệnh value by birth year in CalendarDatabase, and asks
 * LunarCalendar for a Kim Lâu note for that age. From these it writes a plain-text summary and an
 * HTML verdict, then appends three fixed expandable sections explaining Kim Lâu. onCreate must
 * call bindViews before showFortuneDetails, because the latter writes to the bound TextViews and
 * addSection adds to wrapperComment.
 */
package vn.galsario.expansion.checkdate;

import app.util.PrefixedDecoder;
import app.util.LunarCalendar;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.database.CalendarDatabase;

import vn.galsario.lichvannien.R;
import vn.galsario.lichvannien.adsprocessor.NativeAdLoader;

public class YearToWeddingContent extends Activity {
    private Context appContext;
    private TextView titleBar;
    private TextView summaryText;
    private TextView kimLauText;
    /**
     * Stays null until bindViews runs; addSection appends every section here in call order.
     */
    private LinearLayout wrapperComment = null;

    // Adds an expandable section; tapping it toggles the content
    private void addSection(String title, final String content) {
        // Inflated without a parent and attached only at the end via wrapperComment.addView.
        View itemview = ((LayoutInflater) this.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.xemtuoi_item, null);
        final CheckedTextView titleView = (CheckedTextView) itemview.findViewById(R.id.field_title);
        final TextView contentView = (TextView) itemview.findViewById(R.id.comment_content);
        // Sections start expanded. The bullet icon is set only on a tap, so until then the
        // layout's own drawable shows.
        titleView.setChecked(true);
        titleView.setText(title);
        contentView.setText(content);
        contentView.setVisibility(View.VISIBLE);
        itemview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked state stands for expanded: a tap on an expanded item hides the
                // content and shows the plus icon, and a tap on a collapsed one does the reverse.
                if (titleView.isChecked()) {
                    titleView.setChecked(false);
                    titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bullet_plus, 0, 0, 0);
                    contentView.setVisibility(View.GONE);
                    return;
                }
                titleView.setChecked(true);
                titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bullet_minus, 0, 0, 0);
                contentView.setVisibility(View.VISIBLE);
            }
        });
        this.wrapperComment.addView(itemview);
    }

    private void loadAd() {
        new NativeAdLoader(4).loadNativeAd(this);
    }

    public void showFortuneDetails() {
        int nam_sinh = getIntent().getIntExtra("year_of_birth", 0);
        int nam_cuoi = getIntent().getIntExtra("year_of_wedding", 0);
        // With a missing or zero extra nothing is filled in, and the views keep their layout
        // defaults.
        if (nam_sinh > 0 && nam_cuoi > 0) {
            LunarCalendar calendar = new LunarCalendar();
            CalendarDatabase db = new CalendarDatabase(this, new PrefixedDecoder(getPackageName()));
            String[] lunarDob = LunarCalendar.getYearCanChi(6, 7, nam_sinh);
            String[] lunarWd = LunarCalendar.getYearCanChi(6, 7, nam_cuoi);
            // Lunar (nominal) age in the wedding year
            int tuoi = (nam_cuoi - nam_sinh) + 1;
            // Becomes 1 only when getKimLauName returns a non-empty note; every verdict below
            // branches on it.
            int show_kimlau = 0;
            String strDob = nam_sinh + " (" + lunarDob[0] + " " + lunarDob[1] + ")";
            String strWd = nam_cuoi + " (" + lunarWd[0] + " " + lunarWd[1] + ")";
            // A null or empty result simply leaves out the Mệnh line of the summary.
            String menh = db.queryField("CungMenh", "namsinh", nam_sinh, 4);
            String result = "Nữ: " + tuoi + " tuổi";
            result = result + "\nNăm sinh (ÂL): " + strDob;
            result = result + "\nNăm kết hôn: " + strWd;
            if (!(menh == null || menh.length() <= 0)) {
                result = result + "\nMệnh: " + menh;
            }
            this.summaryText.setText(result);
            // show_kimlau is set only when getKimLauName returns a non-empty note for this age.
            // Whether the user is told the age is affected depends entirely on that note.
            String kimlau = calendar.getKimLauName(tuoi);
            if (kimlau != null && kimlau.length() > 0) {
                show_kimlau = 1;
            }
            // HTML markup, because the line is rendered through Html.fromHtml at the end; the note
            // text is included only in the "Có" form.
            String kimLauLine = show_kimlau != 0 ? ("- Tuổi phạm Kim Lâu?  <font color=\"#ffff00\">Có</font> - " + kimlau + ".") : "- Tuổi phạm Kim Lâu?  <font color=\"#00ff00\">KHÔNG</font>";
            String hong = "";
            if (show_kimlau == 0) {
                // Without a note, an age with remainder 8 after dividing by 9 still gets the
                // livestock warning, and every other age is reported as good. For example, age 26
                // gives 26 % 9 = 8, so it gets the warning, while age 25 gives 7 and is reported
                // as good.
                if (tuoi % 9 == 8) {
                    hong = (hong + "<br/><br/>Nữ - sinh năm " + nam_sinh) + " - tiến hành kết hôn năm " + nam_cuoi;
                    hong = hong + ": phạm Kim Lâu lục súc - là hạn về chăn nuôi, vật nuôi. Nếu gia đình có công việc liên quan đến chăn nuôi thì không nên cưới hỏi vào năm này.";
                } else {
                    hong = (hong + "<br/><br/>Nữ - sinh năm " + nam_sinh) + " - tiến hành cưới hỏi năm " + nam_cuoi;
                    hong = hong + ": <font color=\"#ffff00\">rất TỐT</font>. Kết hôn năm này được tuổi do <font color=\"#ffff00\">KHÔNG phạm</font> vào hạn Kim Lâu.";
                }
            }
            // hong is still empty here only when show_kimlau is 1, since both branches above fill
            // it. So the reason added below is always "Kim Lâu". Ages under 30 get the unsuitable
            // verdict, and ages 30 and over get the advice to focus on choosing good days instead.
            if (hong.length() == 0) {
                if (tuoi < 30) {
                    hong = (hong + "<br/><br/>Nữ - sinh năm " + nam_sinh) + " - <font color=\"#ffff00\">KHÔNG phù hợp</font> khi tiến hành cưới hỏi năm " + nam_cuoi;
                    String reason = "";
                    if (show_kimlau != 0) {
                        reason = reason + "Kim Lâu";
                    }
                    hong = hong + " do phạm vào hạn " + reason + ".";
                } else {
                    hong = (hong + "<br/><br/>Nữ trên 30 tuổi, không nên đặt nặng vấn đề về hạn Kim Lâu, nên chú ý hơn việc xem ngày tốt và giờ tốt để tổ chức cưới hỏi.");
                }
            }
            // The trailing <br/> is added here because the text is rendered as HTML, where
            // newlines would not break lines.
            this.kimLauText.setText(Html.fromHtml(kimLauLine + (hong + "<br/>")));
            String kimLauHnStr = "Kim có nghĩa là vàng, lâu là nhà, kim lâu là nhà vàng. Theo quan niệm xưa, năm Kim Lâu nếu cưới hỏi hay làm nhà thì tài sản, của cải sẽ bị chuyển sang người khác, do đó giới quyền quý xưa đã cấm cưới hỏi, làm nhà vào những năm Kim Lâu.";
            kimLauHnStr = kimLauHnStr + "\n\nTheo thời gian, Kim Lâu dần trở thành một trong những kiêng kị cần tránh trong kết hôn để không gặp phải những bất lợi, khó khăn về sau.";
            kimLauHnStr = kimLauHnStr + "\n\nCó 4 loại hạn Kim Lâu, mỗi loại có những thiệt hại khác nhau: Kim Lâu Thân - hại cho bản thân, Kim Lâu Thê - hại cho vợ hoặc chồng, Kim Lâu Tử - hại cho con, Kim Lâu Lục Súc - hại cho vật nuôi của gia đình.";
            // The three explanatory sections are fixed text, appended in this order below the
            // computed verdict.
            addSection("Hạn Kim Lâu", kimLauHnStr);
            String hoagiai = "Nếu người con gái không được tuổi kết hôn, không muốn chuyển sang năm khác cưới hỏi, thì có thể áp dụng một số cách hoá giải sau:" + "\n\n1. Chờ qua sinh nhật theo lịch âm của năm đó.";
            hoagiai = hoagiai + "\n\n2. Chờ qua ngày Đông Chí. Ngày Đông Chí được gọi là ngày \"vô sư ";
            hoagiai = hoagiai + "vô sách, quỷ thần bất trách\", qua ngày này coi như qua một tuổi khác.";
            addSection("Hoá giải hạn Kim Lâu", hoagiai + "\n\n3. Thực hiện xin dâu 2 lần (cưới 2 lần).");
            String cachTinh = "Dân gian có câu “Một, ba, sáu, tám Kim Lâu – Làm nhà, cưới vợ, tậu trâu thì đừng”. Đây là câu nói dành cho những người phạm tuổi Kim Lâu." + "\n\nCụ thể, cách tính tuổi hạn Kim Lâu là: Lấy tuổi mụ chia cho 9, nếu dư 1, 3, 6, 8 thì sẽ là tuổi Kim Lâu.";
            cachTinh = cachTinh + "\n - Số dư là 1: phạm Kim Lâu Thân.";
            cachTinh = cachTinh + "\n - Số dư là 3: phạm Kim Lâu Thê.";
            cachTinh = cachTinh + "\n - Số dư là 6: phạm Kim Lâu Tử.";
            addSection("Cách tính tuổi Kim Lâu", cachTinh + "\n - Số dư là 8: phạm Kim Lâu Lục Súc.");
        }
    }

    public void bindViews() {
        this.wrapperComment = (LinearLayout) findViewById(R.id.comment_wrap_data);
        this.titleBar = (TextView) findViewById(R.id.titlebar);
        this.summaryText = (TextView) findViewById(R.id.xemtuoi_summary);
        this.kimLauText = (TextView) findViewById(R.id.xemtuoi_kimlau);
        // The title is set here rather than in showFortuneDetails, so it appears even when the
        // intent lacks the years.
        this.titleBar.setText("XEM TUỔI KẾT HÔN");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.year_to_wedding_contents);
        this.appContext = getApplicationContext();
        bindViews();
        // The ad is requested only after the content has been built.
        showFortuneDetails();
        loadAd();
    }
}
