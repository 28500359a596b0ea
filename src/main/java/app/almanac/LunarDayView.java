/*
 * Fills a day-detail screen with the solar and lunar date, can-chi names and a five-part score for
 * one activity category, and lets the user grow or shrink the text of eight detail views.
 * bindViews must run before bindDay, because bindDay writes into the fields it looks up. bindDay
 * sums zodiac day type (0, 12 or 20), duty-day rating, star ratio and mansion rating (each
 * labelled /5) and the unlucky-day check (0 or 10) into a total labelled /45, then maps that total
 * to a verdict. The text-size offset is kept in the "date_detail_textsize_change" preference and
 * reapplied in pixels when views are bound.
 */
package app.almanac;

import app.util.PrefixedDecoder;
import app.util.LunarCalendar;

import android.app.Activity;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import app.calendar.AppHelper;
import app.database.CalendarDatabase;
import vn.galsario.lichvannien.R;

public class LunarDayView implements View.OnClickListener {
	
    private TextView bachKyScoreText;
    private TextView totalScoreText;
    private TextView conclusionText;
    private TextView typeLabel;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private LinearLayout typeContainer;
    private ImageView increaseButton;
    private ImageView decreaseButton;
    private TextView lunarDateText;
    private TextView dateDetailText;
    private TextView dateHeader;
    private TextView typeDescription;
    private TextView typeScore;
    private TextView relationText;
    private TextView actionScoreText;
    private TextView positiveText;
    private TextView negativeText;
    private TextView compatibilityScore;
    private TextView otherText;
    private TextView otherScore;
    private TextView verdictText;
    
    /**
     * Reused by every bindDay call; it is moved to the shown date only so AppHelper.dayNameOf can
     * name the weekday.
     */
    private Calendar calendar = null;
    private Activity activity;
    private CalendarDatabase database;

    /**
     * The prefix is used only to build the PrefixedDecoder handed to CalendarDatabase, which backs
     * the star lookups in bindDay.
     */
    public LunarDayView(Activity activity, String prefix) {
        this.activity = activity;
        calendar = Calendar.getInstance();
        PrefixedDecoder decoder = new PrefixedDecoder(prefix);
        database = new CalendarDatabase(activity, decoder);
    }

    public void bindViews(View root) {
        typeLabel = (TextView) root.findViewById(R.id.tv_nd_type);
        typeContainer = (LinearLayout) root.findViewById(R.id.linearLayoutNgayDa);
        leftIcon = (ImageView) root.findViewById(R.id.icon_da_left);
        rightIcon = (ImageView) root.findViewById(R.id.icon_da_right);
        dateHeader = (TextView) root.findViewById(R.id.textView_date_title);
        lunarDateText = (TextView) root.findViewById(R.id.textView1);
        dateDetailText = (TextView) root.findViewById(R.id.textViewDateOfMonth);
        typeDescription = (TextView) root.findViewById(R.id.textViewNgayDa);
        typeScore = (TextView) root.findViewById(R.id.textViewNgayDaPoint);
        relationText = (TextView) root.findViewById(R.id.textView_Ngay);
        actionScoreText = (TextView) root.findViewById(R.id.textViewNgayPoint);
        positiveText = (TextView) root.findViewById(R.id.textViewSao);
        negativeText = (TextView) root.findViewById(R.id.textViewSat);
        compatibilityScore = (TextView) root.findViewById(R.id.textViewTuongTacPoint);
        otherText = (TextView) root.findViewById(R.id.textView);
        otherScore = (TextView) root.findViewById(R.id.textViewTieuChuanPoint);
        verdictText = (TextView) root.findViewById(R.id.textViewBachKy);
        bachKyScoreText = (TextView) root.findViewById(R.id.textTieudeThang);
        totalScoreText = (TextView) root.findViewById(R.id.textViewTongDiem);
        conclusionText = (TextView) root.findViewById(R.id.textViewKetLuanPoint);
        increaseButton = (ImageView) root.findViewById(R.id.imgChangeTextscaleInc);
        decreaseButton = (ImageView) root.findViewById(R.id.imgChangeTextscaleDec);

        // Listeners are attached only when both buttons exist, so a layout without them still
        // binds and simply offers no resizing.
        if (increaseButton != null && decreaseButton != null) {
            increaseButton.setOnClickListener(this);
            decreaseButton.setOnClickListener(this);
        }

        // Freshly inflated views start at their layout size, so adding the stored offset once
        // restores the user's choice; a stored 4 makes each of the eight views 4 px larger.
        // Calling this twice on the same views would add the offset twice.
        applyTextSizeChange(loadTextSize());
    }

    /**
     * Style 0 is normal, and a null typeface keeps the default family. Errors are swallowed, so
     * calling this before bindViews, when the fields are still null, does nothing.
     */
    public void resetBoldStyle() {
        try {
            typeLabel.setTypeface(null, 0);
            lunarDateText.setTypeface(null, 0);
            dateDetailText.setTypeface(null, 0);
            relationText.setTypeface(null, 0);
            positiveText.setTypeface(null, 0);
            negativeText.setTypeface(null, 0);
            otherText.setTypeface(null, 0);
            verdictText.setTypeface(null, 0);
        } catch (Exception ignored) {
        } catch (Error ignored) {}
    }

    @Override
    public void onClick(View view) {
        // Without an activity there is no preference store to update, so clicks are ignored.
        if (activity == null) return;

        switch (view.getId()) {
            case R.id.imgChangeTextscaleInc: {
                int pref = AppHelper.getIntPref(activity, "date_detail_textsize_change", 0);
                // The cap is checked before stepping, so starting from 0 the offset can reach 18
                // at most. The preference is written even when the cap blocks the change.
                if (pref <= 16) {
                    pref += 2;
                    applyTextSizeChange(2);
                }
                AppHelper.setIntPref(activity, "date_detail_textsize_change", pref);
                return;
            }
            case R.id.imgChangeTextscaleDec: {
                int pref = AppHelper.getIntPref(activity, "date_detail_textsize_change", 0);
                // Same check before stepping, so the smallest reachable offset is -12.
                if (pref >= -10) {
                    pref -= 2;
                    applyTextSizeChange(-2);
                }
                AppHelper.setIntPref(activity, "date_detail_textsize_change", pref);
                return;
            }
            default:
                return;
        }
    }

    public void bindDay(int day, int month, int year, int dayType, String dayTypeName) {
        // month is zero-based here, as Calendar expects, which is why every LunarCalendar helper
        // below receives month + 1.
        calendar.set(year, month, day);

        // The instance is needed only for getDutyDayIndex; the other conversions are static.
        LunarCalendar lunarCalendar = new LunarCalendar();
        int[] lunarDate = LunarCalendar.solarToLunar(day, month + 1, year);
        String[] dayCanChi = LunarCalendar.getDayCanChi(day, month + 1, year);
        String[] monthCanChi = LunarCalendar.getMonthCanChi(day, month + 1, year);
        String[] yearCanChi = LunarCalendar.getYearCanChi(day, month + 1, year);
        String weekdayName = AppHelper.dayNameOf(calendar);
        String dateText = ",  " + day + " - " + (month + 1) + " - " + year;
        dateHeader.setText(weekdayName + dateText);

        String lunarDateStr = "Âm lịch:  " + lunarDate[0] + "  -  " + lunarDate[1] + "  -  " + lunarDate[2];
        lunarDateText.setText(lunarDateStr + "");

        String dayLine = "Ngày " + dayCanChi[0] + " " + dayCanChi[1];
        String monthLine = ", tháng " + monthCanChi[0] + " " + monthCanChi[1];
        String yearLine = ", năm " + yearCanChi[0] + " " + yearCanChi[1];
        dateDetailText.setText(dayLine + monthLine + yearLine);

        // Ratings -1, 0 and 1 give 0, 12 and 20 points. Any other value leaves pointScore at 0 and
        // leaves the type views showing whatever the previous bind set.
        int dayRating = LunarCalendar.rateBranchForDay(dayCanChi[1], lunarDate[1]);
        int pointScore = 0;
        if (dayRating == -1) {
            pointScore = 0;
            typeContainer.setVisibility(View.VISIBLE);
            typeLabel.setText("Ngày Hắc Đạo");
            typeLabel.setTextColor(0xFF71A6FF);
            leftIcon.setImageResource(R.drawable.hacdao);
            rightIcon.setImageResource(R.drawable.hacdao);
            typeDescription.setText("Ngày Hắc Đạo: Xấu");
        } else if (dayRating == 0) {
            pointScore = 12;
            typeContainer.setVisibility(View.VISIBLE);
            typeLabel.setText("Ngày thường");
            // -1 is the ARGB value 0xFFFFFFFF, opaque white.
            typeLabel.setTextColor(-1);
            leftIcon.setImageDrawable(null);
            rightIcon.setImageDrawable(null);
            typeDescription.setText("Ngày thường: không xấu");
        } else if (dayRating == 1) {
            pointScore = 20;
            typeContainer.setVisibility(View.VISIBLE);
            typeLabel.setText("Ngày Hoàng Đạo");
            typeLabel.setTextColor(0xFFFFFF00);
            leftIcon.setImageResource(R.drawable.hoangdao);
            rightIcon.setImageResource(R.drawable.hoangdao);
            typeDescription.setText("Ngày Hoàng Đạo: Rất tốt");
        }

        typeScore.setText("Điểm: " + pointScore + "/20");

        String dayTypeLabel = getDayCategory(dayType);
        // The result holds the text at index 0 and a numeric string at index 1; parseInt throws
        // NumberFormatException if index 1 is not a whole number.
        String[] actionResult = CalendarDatabase.getDutyDayRating(
                lunarCalendar.getDutyDayIndex(day, month + 1, year, dayCanChi), dayType);
        int actionScore = Integer.parseInt(actionResult[1]);
        String actionText = actionResult[0] + " với các việc liên quan đến " + dayTypeLabel + ".";
        relationText.setText(actionText);
        actionScoreText.setText("Điểm: " + actionScore + "/5");

        String[] positiveStars = database.getStarInfo(true, lunarDate[1], dayCanChi[0], dayCanChi[1], dayType);
        String[] negativeStars = database.getStarInfo(false, lunarDate[1], dayCanChi[0], dayCanChi[1], dayType);
        // Index 2 of the positive lookup is appended under the negative stars and later forces the
        // compatibility score.
        String badMonthNote = positiveStars[2];
        positiveText.setText(Html.fromHtml(positiveStars[0]));
        negativeText.setText(Html.fromHtml(negativeStars[0] + badMonthNote));

        // Score 0..5 from the ratio of good to bad star points
        int positiveVal = Integer.parseInt(positiveStars[1]);
        int negativeVal = Integer.parseInt(negativeStars[1]);
        // A zero negative total is treated as 1 to avoid division by zero, and abs keeps the
        // divisor positive if the negative total is stored as a negative number. Example: 18 good
        // and 12 bad give 1.5, which falls in the 1.3 to 1.6 band and scores 3.
        double ratio = (float) positiveVal / Math.abs(negativeVal == 0 ? 1 : negativeVal);
        int compatScore = ratio < 0.9 ? 0 : (ratio <= 1.1 ? 1 : (ratio <= 1.3 ? 2 : (ratio <= 1.6 ? 3 : (ratio <= 2.0 ? 4 : 5))));
        // Example: 16 good against 20 bad gives 0.8, which scores 0 but is raised to 1 because 16
        // is at least 15. With 13 against 17 (about 0.76) the score stays 0.
        if (compatScore == 0 && ratio >= 0.70 && positiveVal >= 15) compatScore = 1;
        // Example: 14 good against 5 bad gives 2.8, which scores 5 but is capped at 3 because only
        // 14 good points back it.
        if (compatScore >= 4 && positiveVal <= 14) compatScore = 3;
        // Any non-empty note overrides both adjustments above and gives the full 5.
        if (badMonthNote != null && badMonthNote.length() > 0) compatScore = 5;

        compatibilityScore.setText("Điểm: " + compatScore + "/5");

        int mansionIndex = AppHelper.cycleDayIndex(day, month + 1, year);
        String[] moonMansion = CalendarDatabase.getMansionRating(mansionIndex, dayType);
        int otherScoreVal = Integer.parseInt(moonMansion[1]);
        otherText.setText(moonMansion[0] + " với các việc về " + dayTypeLabel + ".");
        otherScore.setText("Điểm: " + otherScoreVal + "/5");

        // The labelled maxima 20, 5, 5 and 5 plus the 10 added below make up the 45 shown in the
        // total.
        int totalScore = pointScore + actionScore + compatScore + otherScoreVal;
        int bachKyScore;
        String bachKyLabel;
        String bachKyText = CalendarDatabase.getUnluckyDays(lunarDate[0], lunarDate[1], dayCanChi[1]);
        // A non-empty unlucky-day text scores 0; null or empty scores 10, so bachKyScore is only
        // ever 0 or 10.
        if (bachKyText != null && bachKyText.length() > 0) {
            bachKyScore = 0;
            bachKyLabel = "Ngày " + bachKyText + " ==> Ngày Xấu. ";
            bachKyLabel = bachKyLabel + "Ngày này phạm Bách kỵ, không nên tiến hành các việc quan trọng.";
        } else {
            bachKyScore = 10;
            bachKyLabel = "";
            bachKyLabel = bachKyLabel + "Không phạm Bách kỵ ==> Ngày Tốt. Đâ" +
                    "y là ngày có thể tiến hành các việc quan trọng.";
        }

        verdictText.setText(bachKyLabel);
        bachKyScoreText.setText("Điểm: " + bachKyScore + "/10");
        totalScore += bachKyScore;
        totalScoreText.setText("Tổng điểm: " + totalScore + "/45");

        String conclusionLabel;
        // Example: 20 + 4 + 3 + 4 + 10 = 41 gives RẤT TỐT. In the 25 to 33 band the test
        // bachKyScore > 5 simply asks whether the unlucky-day check passed, since the score can
        // only be 0 or 10. Example: 12 + 3 + 2 + 3 + 0 = 20 gives XẤU.
        if (totalScore >= 41) {
            conclusionLabel = "RẤT TỐT";
        } else if (totalScore >= 38) {
            conclusionLabel = "TỐT";
        } else if (totalScore >= 34) {
            conclusionLabel = "KHÁ TỐT";
        } else if (totalScore >= 25) {
            conclusionLabel = bachKyScore > 5 ? "TỐT ÍT" : "KHÔNG TỐT";
        } else if (totalScore >= 20) {
            conclusionLabel = "XẤU";
        } else {
            conclusionLabel = "RẤT XẤU";
        }

        String conclusionHtml = "<b>Kết luận</b>: Ngày này <b>" + conclusionLabel +
                "</b> đối với các việc về " + dayTypeLabel + " (" + dayTypeName.toLowerCase() + ",...).";
        conclusionText.setText(Html.fromHtml(conclusionHtml));
    }

    private String getDayCategory(int dayType) {
        // Only 1, 2 and 3 have their own labels; 0, negatives and any other value fall through to
        // the construction label.
        switch (dayType) {
            case 1:
                return "Kinh doanh";
            case 2:
                return "Cưới hỏi";
            case 3:
                return "An táng";
            default:
                return "Xây dựng";
        }
    }

    private int loadTextSize() {
        // Returning 0 makes applyTextSizeChange a no-op when there is no activity.
        if (activity == null) return 0;
        return AppHelper.getIntPref(activity, "date_detail_textsize_change", 0);
    }

    private void applyTextSizeChange(int delta) {
        // Skipping zero avoids eight needless setTextSize calls.
        if (delta == 0) return;
        // Failures are swallowed, so a missing view or an unbound field never stops the screen
        // from showing.
        try {
            adjustTextSize(typeLabel, delta);
            adjustTextSize(lunarDateText, delta);
            adjustTextSize(dateDetailText, delta);
            adjustTextSize(relationText, delta);
            adjustTextSize(positiveText, delta);
            adjustTextSize(negativeText, delta);
            adjustTextSize(otherText, delta);
            adjustTextSize(verdictText, delta);
        } catch (Exception ignored) {
        } catch (Error ignored) {}
    }

    private void adjustTextSize(TextView view, int delta) {
        if (view != null) {
            // getTextSize reports pixels, so the delta is applied in pixels too, and repeated
            // steps stack on the current size.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getTextSize() + delta);
        }
    }
}
