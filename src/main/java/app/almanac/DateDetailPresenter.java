/*
 * Fills a day-detail screen for one chosen date. bindViews finds the views by id, applies the
 * saved text-size offset, reads day, month and year from the launching intent (falling back to
 * today) and opens the database. refresh or refreshDisplay then recomputes the lunar date, can-chi
 * names, good hours, directions, solar term and database texts into those views. addDays and
 * setDate move the shared calendar and date fields, so they need bindViews first and a refresh
 * afterwards to show the change. onClick resizes all texts in 2 px steps and stores the running
 * offset, and release closes the database.
 */
package app.almanac;

import app.util.PrefixedDecoder;
import app.util.LunarCalendar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.calendar.AppConstants;
import app.calendar.AppHelper;
import app.database.CalendarDatabase;
import vn.galsario.lichvannien.R;

public class DateDetailPresenter  implements View.OnClickListener {
	private Activity activity = null;
	private TextView dateHeader = null;
	private TextView lunarDateText = null;
	private TextView canChiText = null;
	private TextView hour1Text = null;
	private TextView hour2Text = null;
	private TextView hour3Text = null;
	private TextView hour4Text = null;
	private TextView hour5Text = null;
	private TextView hour6Text = null;
	private TextView dayDetailText = null;
	private TextView hyThanText = null;
	private TextView taiThanText = null;
	private TextView eventText = null;
	private TextView goodStarsText = null;
	private TextView badStarsText = null;
	private TextView noteText = null;
	private TextView statusTitle = null;
	private LinearLayout statusContainer = null;
	private ImageView leftIcon = null;
	private ImageView rightIcon = null;
	private ImageView increaseTextButton = null;
	private ImageView decreaseTextButton = null;
	private Calendar calendar = null;

	/**
	 * Day (1-based), month (0-based as in Calendar.MONTH) and year of the shown date; updateViews
	 * adds 1 to the month wherever a 1-based month is needed.
	 */
	private int dayOfMonth;
	private int monthOfYear;
	private int year;
	/**
	 * Pieces of the date string formatted in updateViews, by position: [0] month 1-12, [1] year,
	 * [2] day, [3] day name, [4] hour, [5] minute, [6] second.
	 */
	private String[] dateParts;
	
	private CalendarDatabase dataProvider = null;
	
	
	public DateDetailPresenter(Activity thisActivity) {
		activity = thisActivity;
	}
	
	
	/**
	 * Must run after the activity's layout is set, since every view is looked up by id; an id not
	 * in the layout leaves its field null.
	 */
	public void bindViews() {
		dateHeader = (TextView) activity.findViewById(R.id.headerCurrentDate);
		lunarDateText = (TextView) activity.findViewById(R.id.textDateLunar);
		canChiText = (TextView) activity.findViewById(R.id.textDateSolar);
		hour1Text = (TextView) activity.findViewById(R.id.textHourChi1);
		hour2Text = (TextView) activity.findViewById(R.id.textHourChi2);
		hour3Text = (TextView) activity.findViewById(R.id.textHourChi3);
		hour4Text = (TextView) activity.findViewById(R.id.textHourChi4);
		hour5Text = (TextView) activity.findViewById(R.id.textHourChi5);
		hour6Text = (TextView) activity.findViewById(R.id.textHourChi6);
		dayDetailText = (TextView) activity.findViewById(R.id.textDayOfWeek);
		
		hyThanText = (TextView) activity.findViewById(R.id.textDayChi);
		taiThanText = (TextView) activity.findViewById(R.id.textMonthChi);
		
		eventText = (TextView) activity.findViewById(R.id.textRelatedEvents);
		goodStarsText = (TextView) activity.findViewById(R.id.textHourNotable);
		badStarsText = (TextView) activity.findViewById(R.id.textHourBad);
		noteText = (TextView) activity.findViewById(R.id.textNote);
		statusTitle = (TextView) activity.findViewById(R.id.textStatusTag);
		statusContainer = (LinearLayout) activity.findViewById(R.id.layoutStatusForDate);
		leftIcon = (ImageView) activity.findViewById(R.id.imageStatusLeft);
		rightIcon = (ImageView) activity.findViewById(R.id.imageStatusRight);
		increaseTextButton = (ImageView) activity.findViewById(R.id.imageTextIncrease);
		decreaseTextButton = (ImageView) activity.findViewById(R.id.imageTextDecrease);
		
		if (increaseTextButton != null && decreaseTextButton != null) {
			increaseTextButton.setOnClickListener(this);
			decreaseTextButton.setOnClickListener(this);
		}
		
		// Reapplies the stored pixel offset once, so sizes chosen earlier survive reopening the
		// screen; it must follow the lookups above or no view is resized.
		changeTextSize(getSavedTextSize());
		calendar = Calendar.getInstance();
		
		// Intent extras take priority; without them the date defaults to today from the calendar
		// just created, with the month 0-based.
		dayOfMonth = activity.getIntent().getIntExtra(AppConstants.dayKey, calendar.get(Calendar.DATE));
		monthOfYear = activity.getIntent().getIntExtra(AppConstants.monthKey, calendar.get(Calendar.MONTH));
		year = activity.getIntent().getIntExtra(AppConstants.yearKey, calendar.get(Calendar.YEAR));
				
		// The database is opened here and held until release.
		dataProvider = new CalendarDatabase(activity.getApplicationContext(), new PrefixedDecoder(activity.getPackageName()));
	}
	
	/**
	 * Recomputes every text from dayOfMonth, monthOfYear and year; highlight adds the labels "Âm
	 * lịch:", "Ngày", "tháng" and "năm" in front of the values.
	 */
	private void updateViews(boolean highlight) {
		if (lunarDateText == null || canChiText == null) {
			return;
		}
		// Only the date fields are set, so the hour and minute read below keep the time of day the
		// calendar already held.
		calendar.set(year, monthOfYear, dayOfMonth);
		
		// A fixed pattern split on "-" gives numeric parts by position; e.g. day 5 of month 3 at
		// 14:07 gives parts[0]="03", parts[2]="05", parts[4]="14", parts[5]="07".
		SimpleDateFormat sdf = new SimpleDateFormat("MM-yyyy-dd-E-HH-mm-ss", new Locale("vi", "VN"));
		String dateText = sdf.format(calendar.getTime());
		dateParts = dateText.split("-");
		
		// LunarCalendar takes a 1-based month, e.g. monthOfYear 2 becomes m = 3.
		int m = monthOfYear + 1;
		int[] lunarDate = LunarCalendar.solarToLunar(dayOfMonth, m, year);
		
		dateHeader.setText(" " + AppHelper.dayNameOf(calendar) + ", " + dayOfMonth + "/" + m + "/" + year);
		if (highlight) {
			lunarDateText.setText("Âm lịch: " + lunarDate[0] + "  -  " + lunarDate[1] + "  -  " + lunarDate[2]);
		} else {
			lunarDateText.setText(lunarDate[0] + "  -  " + lunarDate[1] + "  -  " + lunarDate[2]);
		}
		
		String[] dayCanChi = LunarCalendar.getDayCanChi(dayOfMonth, m, year);
		String[] monthCanChi = LunarCalendar.getMonthCanChi(dayOfMonth, m, year);
		String[] yearCanChi = LunarCalendar.getYearCanChi(dayOfMonth, m, year);
		if (highlight) {
			canChiText.setText("Ngày " + dayCanChi[0] + " " + dayCanChi[1] + " - tháng " + monthCanChi[0] + " " + monthCanChi[1] + " - năm " + yearCanChi[0] + " " + yearCanChi[1]);
		} else {
			canChiText.setText(dayCanChi[0] + " " + dayCanChi[1] + " - " + monthCanChi[0] + " " + monthCanChi[1] + " - " + yearCanChi[0] + " " + yearCanChi[1]);
		}
		
		int hour = Integer.parseInt(dateParts[4]);
		int minute = Integer.parseInt(dateParts[5]);
		
		int d = Integer.parseInt(dateParts[2]);
		int _year = Integer.parseInt(dateParts[1]);
		int _month = Integer.parseInt(dateParts[0]);
		String data = "";
		// Tests each of the 12 hour slots and appends the good ones' ranges with a trailing comma;
		// split then drops the final empty piece, and only the first six entries are shown.
		for (int i = 0; i < 12; i++) {
			if (LunarCalendar.isGoodHour(d, _month, _year, i)) {
				data += LunarCalendar.hourRanges[i] + ",";
			}
		}
		
		String[] chiHours = data.split(",");
		hour1Text.setText(chiHours[0]);
		hour2Text.setText(chiHours[1]);
		hour3Text.setText(chiHours[2]);
		hour4Text.setText(chiHours[3]);
		hour5Text.setText(chiHours[4]);
		hour6Text.setText(chiHours[5]);
		
		String hyThanDirection = LunarCalendar.getHyThanDirection(d, _month, _year);
		String taiThanDirection = LunarCalendar.getTaiThanDirection(d, _month, _year);
		hyThanText.setText(hyThanDirection);
		taiThanText.setText(taiThanDirection);
		
		LunarCalendar lunarProvider = new LunarCalendar();
		// The solar term depends on the hour and minute as well as the day.
		String solarTermName = lunarProvider.getSolarTermName(d, _month, _year, hour, minute);
		dayDetailText.setText(solarTermName);
		
		// The duty-day index selects database texts shown joined by a blank line; a null result or
		// a null first text hides the whole events block instead.
		int dutyDayIndex = lunarProvider.getDutyDayIndex(d, _month, _year, dayCanChi);
		String[] events = dataProvider.getDutyDayDetails(dutyDayIndex);
		if (events == null || events[0] == null) {
			/**
			 * Event text is empty
			 */
			RelativeLayout relativeLayout = (RelativeLayout) activity.findViewById(R.id.layoutRelatedEvents);
			if (relativeLayout != null) {
				relativeLayout.setVisibility(View.GONE);
			}
		} else {
			eventText.setText(Html.fromHtml(events[0] + "<br/><br/>" + events[1]));
		}
		// Star texts depend on the lunar month and the day's can and chi; the boolean picks which
		// list, matching goodStarsText and badStarsText.
		String goodStars = dataProvider.getStarMatchText(true, lunarDate[1], dayCanChi[0], dayCanChi[1]);
		goodStarsText.setText(Html.fromHtml(goodStars));
		
		String badStars = dataProvider.getStarMatchText(false, lunarDate[1], dayCanChi[0], dayCanChi[1]);
		badStarsText.setText(Html.fromHtml(badStars));
		
		// Uses the solar date with a 1-based month to pick the mansion description.
		int mansionIndex = AppHelper.cycleDayIndex(dayOfMonth, monthOfYear + 1, year);
		String mansionInfo = dataProvider.getMansionDescription(mansionIndex);
		noteText.setBackgroundColor(Color.TRANSPARENT);
		noteText.setText(Html.fromHtml(mansionInfo));
		
		// Rating from the day's chi and lunar month: -1 shows the grey "Ngày Hắc Đạo" tag, 1 the
		// yellow "Ngày Hoàng Đạo" tag, 0 hides the tag, and any other value leaves it as it was.
		int dayType = LunarCalendar.rateBranchForDay(dayCanChi[1], lunarDate[1]);
		if (statusContainer != null) {
			switch (dayType) {
			case -1:
				statusContainer.setVisibility(View.VISIBLE);
				statusTitle.setText("Ngày Hắc Đạo");
				statusTitle.setTextColor(0xFFD0D0D0);
				leftIcon.setImageResource(R.drawable.bullet_icon_d);
				rightIcon.setImageResource(R.drawable.bullet_icon_d);
				break;
			case 0:
				statusContainer.setVisibility(View.GONE);
				break;
			case 1:
				statusContainer.setVisibility(View.VISIBLE);
				statusTitle.setText("Ngày Hoàng Đạo");
				statusTitle.setTextColor(Color.YELLOW);
				leftIcon.setImageResource(R.drawable.bullet_icon_good);
				rightIcon.setImageResource(R.drawable.bullet_icon_good);
				break;
			}
		}
	}
	
	
	// Add days to current date
	public void addDays(int day) {
		// Calendar.add carries over month and year ends, e.g. adding 1 to the last day of month 0
		// yields day 1 of month 1; the fields are re-read so updateViews sees the rolled date.
		// Needs bindViews first, as calendar is created there.
		calendar.add(Calendar.DATE, day);
		dayOfMonth = calendar.get(Calendar.DATE);
		monthOfYear = calendar.get(Calendar.MONTH);
		year = calendar.get(Calendar.YEAR);
	}
	
	/**
	 * month is 0-based like Calendar.MONTH; the fields take the values as given and the calendar
	 * is updated to match, but the views change only after a refresh.
	 */
	public void setDate(int day, int month, int year) {
		this.dayOfMonth = day;
		this.monthOfYear = month;
		this.year = year;
		
		calendar.set(Calendar.DATE, dayOfMonth);
		calendar.set(Calendar.MONTH, monthOfYear);
		calendar.set(Calendar.YEAR, this.year);
	}
	
	/**
	 * Closes the database opened in bindViews; call it when the screen is finished with.
	 */
	public void release() {
		if (dataProvider != null) {
			dataProvider.close();
		}
	}
	
	/**
	 * Returns the stored cumulative pixel offset, or 0 when none is stored or there is no
	 * activity.
	 */
	private int getSavedTextSize() {
		if (activity == null) {
			return 0;
		}
		return AppHelper.getIntPref(activity, "date_detail_textsize_change", 0);
	}
	
	// Change text size
	private void changeTextSize(int diff) {
		// Zero means no change, so the resize pass is skipped.
		if (diff == 0) {
			return;
		}
		// Any exception or error is swallowed, so a failure part way leaves earlier views resized
		// and later ones not.
		try {
			applyTextSize(statusTitle, diff);
			applyTextSize(lunarDateText, diff);
			applyTextSize(canChiText, diff);
			applyTextSize(hour1Text, diff);
			applyTextSize(hour2Text, diff);
			applyTextSize(hour3Text, diff);
			applyTextSize(hour4Text, diff);
			applyTextSize(hour5Text, diff);
			applyTextSize(hour6Text, diff);
			applyTextSize(hyThanText, diff);
			applyTextSize(taiThanText, diff);
			applyTextSize(dayDetailText, diff);
			applyTextSize(eventText, diff);
			applyTextSize(goodStarsText, diff);
			applyTextSize(badStarsText, diff);
			applyTextSize(noteText, diff);
		} catch (Exception | Error e) {
			;
		}
	}
	
	private void applyTextSize(TextView textView, int diff) {
		if (textView != null) {
			// getTextSize is in pixels, so the new size is set in pixels too; e.g. 42 px with diff
			// 2 becomes 44 px.
			float curSize = textView.getTextSize();
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, curSize + diff);
		}
	}


	@Override
	public void onClick(View view) {
		if (activity == null) {
			return;
		}
		int id = view.getId();
		switch (id) {
		case R.id.imageTextIncrease:
			// The stored offset grows by 2 only while it is at most 16, so it tops out at 18; e.g.
			// 16 goes to 18, and a further click leaves 18. The value is written back either way.
			int sizetmp1 = AppHelper.getIntPref(activity, "date_detail_textsize_change", 0);
			if (sizetmp1 <= 16) {
				sizetmp1 += 2;
				changeTextSize(2);
			}
			AppHelper.setIntPref(activity, "date_detail_textsize_change", sizetmp1);
			break;
			
		case R.id.imageTextDecrease:
			// Mirrors the increase with a floor: a step is allowed while the offset is at least
			// -10, so the lowest reachable value is -12.
			int sizetmp2 = AppHelper.getIntPref(activity, "date_detail_textsize_change", 0);
			if (sizetmp2 >= -10) {
				sizetmp2 -= 2;
				changeTextSize(-2);
			}
			AppHelper.setIntPref(activity, "date_detail_textsize_change", sizetmp2);
			break;
		}
	}
	
	/**
	 * Sets each text view to the normal style of its default typeface; a null view throws, is
	 * caught, and stops the remaining views from being reset.
	 */
	public void resetTypeface() {
		try {
			statusTitle.setTypeface(null, Typeface.NORMAL);
			lunarDateText.setTypeface(null, Typeface.NORMAL);
			canChiText.setTypeface(null, Typeface.NORMAL);
			hour1Text.setTypeface(null, Typeface.NORMAL);
			hour2Text.setTypeface(null, Typeface.NORMAL);
			hour3Text.setTypeface(null, Typeface.NORMAL);
			hour4Text.setTypeface(null, Typeface.NORMAL);
			hour5Text.setTypeface(null, Typeface.NORMAL);
			hour6Text.setTypeface(null, Typeface.NORMAL);
			hyThanText.setTypeface(null, Typeface.NORMAL);
			taiThanText.setTypeface(null, Typeface.NORMAL);
			dayDetailText.setTypeface(null, Typeface.NORMAL);
			eventText.setTypeface(null, Typeface.NORMAL);
			goodStarsText.setTypeface(null, Typeface.NORMAL);
			badStarsText.setTypeface(null, Typeface.NORMAL);
			noteText.setTypeface(null, Typeface.NORMAL);
		} catch (Exception | Error e) {
			;
		}
	}
	
	public void refresh() {
		refreshDisplay(false);
	}
	
	/**
	 * Wraps updateViews so any exception or error is swallowed; views updated before the failure
	 * keep their new text.
	 */
	public void refreshDisplay(boolean highlight) {
		try {
			updateViews(highlight);
		} catch (Exception  | Error e) {
			;
		}
	}
}
