/*
 * Shows a detail screen for one date: the solar date, its lunar date and year/month/day can-chi
 * pairs from LunarCalendar, a named day fortune chosen by lunar day and month, and six pairs of
 * two-hour ranges, each with a fortune. The single Calendar field holds the date on screen.
 * onCreate seeds it from intent extras, and the next and previous day handlers shift it and call
 * updateDisplay, which rebuilds every text view from it. A scroll listener fades a floating layout
 * out as the page scrolls, and the back key can route to MainActivity when the screen was opened
 * from a widget.
 */
package vn.galsario.expansion.basic;

import app.util.ContentTracker;
import app.util.LunarCalendar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;

import app.calendar.AppConstants;
import app.calendar.AppHelper;
import app.calendar.AppState;

import vn.galsario.lichvannien.MainActivity;
import vn.galsario.lichvannien.R;
import vn.galsario.lichvannien.adsprocessor.BannerAdLoader;

public class GoingOutActivity extends Activity {

	/**
	 * Key of a boolean intent extra; when it is true, pressing back opens MainActivity before this
	 * screen closes.
	 */
	public static String fromWidgetExtra = "fromWidget";

	private TextView dateText;
	private TextView lunarDateText;
	private TextView dayInfoText;
	private TextView dayNameText;
	private TextView dayFortuneText;
	/**
	 * Parallel arrays of six views filled in onCreate; entry i of both arrays shows the (i+1)-th
	 * hour range and its fortune in updateDisplay.
	 */
	private TextView[] hourRangeViews;
	private TextView[] hourFortuneViews;

	private ScrollView scrollView;
	private LinearLayout floatingLayout;

	/**
	 * The date currently shown, shared by updateDisplay and both day-step handlers; it stays null
	 * until onCreate sets it.
	 */
	private Calendar calendar;

	/**
	 * Maps an index to a name/description pair; 1 to 5 pick their own entries and every other
	 * value falls to the default pair.
	 */
	private String[] getLucDieuFortune(int index) {
		String name = "", desc = "";
		switch (index) {
		case 1:
			name = "Đại An";
			desc = "Mọi việc đều tốt, cầu tài đi hướng Tây, Nam. Nhà cửa yên lành, người xuất hành đều bình yên.";
			break;
		case 2:
			name = "Tốc Hỷ";
			desc = "Vui sắp tới. Cầu tài đi hướng Nam, đi việc quan nhiều may mắn. Người xuất hành đều bình yên. "
					+ "Chăn nuôi đều thuận lợi, người đi có tin vui về.";
			break;
		case 3:
			name = "Lưu Niên";
			desc = "Nghiệp khó thành, cầu tài mờ mịt, kiện cáo nên hoãn lại. Người đi chưa có tin về. "
					+ "Đi hướng Nam tìm nhanh mới thấy, nên phòng ngừa cãi cọ, miệng tiếng rất tầm thường. "
					+ "Việc làm chậm, lâu la nhưng việc gì cũng chắc chắn.";
			break;
		case 4:
			name = "Xích Khẩu";
			desc = "Hay cãi cọ, gây chuyện đói kém, phải nên đề phòng, người đi nên hoãn lại, "
					+ "phòng người nguyền rủa, tránh lây bệnh.";
			break;
		case 5:
			name = "Tiểu Cát";
			desc = "Rất tốt lành, đi thường gặp may mắn. Buôn bán có lời, phụ nữ báo tin vui mừng, "
					+ "người đi sắp về nhà, mọi việc đều hòa hợp, có bệnh cầu tài sẽ khỏi, người nhà đều mạnh khỏe.";
			break;
		default:
			name = "Tuyệt Lộ";
			desc = "Cầu tài không có lợi hay bị trái ý, ra đi gặp hạn, việc quan phải đòn.";
			break;
		}
		// Element 0 is the name and element 1 the description, and updateDisplay reads them by
		// position.
		return new String[] { name, desc };
	}

	/**
	 * Maps 1 to 6 to two two-hour ranges twelve hours apart, so 3 gives 3h-5h and 15h-17h; any
	 * other value yields an empty string.
	 */
	private String getHourRange(int hour) {
		switch (hour) {
		case 1:
			return "23h - 1h, 11h - 13h";
		case 2:
			return "1h - 3h, 13h - 15h";
		case 3:
			return "3h - 5h, 15h - 17h";
		case 4:
			return "5h - 7h, 17h - 19h";
		case 5:
			return "7h - 9h, 19h - 21h";
		case 6:
			return "9h - 11h, 21h - 23h";
		default:
			return "";
		}
	}

	/**
	 * Picks a name/description pair first by lunar month group (1,4,7,10; 2,5,8,11; 3,6,9,12),
	 * then by lunar day. In each group every day from 1 to 30 is listed, so such input always gets
	 * a non-empty pair, while a month or day outside those sets leaves both strings empty.
	 * Example: day 15 of month 8 falls in the second group and lands on the 7,15,23 case.
	 */
	private String[] getDayFortune(int lunarDay, int lunarMonth) {
		String name = "", desc = "";
		switch (lunarMonth) {
		case 1:
		case 4:
		case 7:
		case 10:
			switch (lunarDay) {
			case 1:
			case 7:
			case 13:
			case 19:
			case 25:
				name = "Ngày Đường Phong";
				desc = "Rất tốt, xuất hành thuận lợi, cầu tài được như ý muốn, gặp quý nhân phù trợ.";
				// These four cases return here while the later cases break and reach the shared
				// return; both paths give the same two-element array.
				return new String[] { name, desc };
			case 2:
			case 8:
			case 14:
			case 20:
			case 26:
				name = "Ngày Kim Thổ";
				desc = "Ra đi nhỡ tàu, nhỡ xe, cầu tài không được, trên đường đi mất của, bất lợi.";
				return new String[] { name, desc };
			case 3:
			case 9:
			case 15:
			case 21:
			case 27:
				name = "Ngày Kim Dương";
				desc = "Xuất hành tốt, có quý nhân phù trợ, tài lộc thông suốt, thưa kiện có nhiều lý phải.";
				return new String[] { name, desc };
			case 4:
			case 10:
			case 16:
			case 22:
			case 28:
				name = "Ngày Thuần Dương";
				desc = "Xuất hành tốt, lúc về cũng tốt, nhiều thuận lợi, được người tốt giúp đỡ, "
						+ "cầu tài được như ý muốn, tranh luận thường thắng lợi.";
				return new String[] { name, desc };
			case 5:
			case 11:
			case 17:
			case 23:
			case 29:
				name = "Ngày Đạo Tặc";
				desc = "Rất xấu. Xuất hành bị hại, mất của.";
				break;
			case 6:
			case 12:
			case 18:
			case 24:
			case 30:
				name = "Ngày Hảo Thương";
				desc = "Xuất hành thuận lợi, gặp người lớn vừa lòng, làm việc việc như ý muốn, áo phẩm vinh quy.";
				break;
			}
			break;
		case 2:
		case 5:
		case 8:
		case 11:
			switch (lunarDay) {
			case 1:
			case 9:
			case 17:
			case 25:
				name = "Ngày Thiên Đạo";
				desc = "Xuất hành cầu tài nên tránh, dù được cũng rất tốn kém, thất lý mà thua.";
				break;
			case 2:
			case 10:
			case 18:
			case 26:
				name = "Ngày Thiên Môn";
				desc = "Xuất hành làm mọi việc đều vừa ý, cầu được ước thấy mọi việc đều thành đạt.";
				break;
			case 3:
			case 11:
			case 19:
			case 27:
				name = "Ngày Thiên Đường";
				desc = "Xuất hành tốt, quý nhân phù trợ, buôn bán may mắn, mọi việc đều như ý.";
				break;
			case 4:
			case 12:
			case 20:
			case 28:
				name = "Ngày Thiên Tài";
				desc = "Nên xuất hành, cầu tài thắng lợi. Được người tốt giúp đỡ. Mọi việc đều thuận.";
				break;
			case 5:
			case 13:
			case 21:
			case 29:
				name = "Ngày Thiên Tặc";
				desc = "Xuất hành xấu, cầu tài không được. Đi đường dễ mất cắp. Mọi việc đều rất xấu.";
				break;
			case 6:
			case 14:
			case 22:
				name = "Ngày Thiên Dương";
				desc = "Xuất hành tốt, cầu tài được tài. Hỏi vợ được vợ. Mọi việc đều như ý muốn.";
				break;
			case 7:
			case 15:
			case 23:
				name = "Ngày Thiên Hầu";
				desc = "Xuất hành dầu ít hay nhiều cũng cãi cọ, phải tránh xảy ra tai nạn chảy máu, máu sẽ khó cầm.";
				break;
			case 8:
			case 16:
			case 24:
			case 30:
				name = "Ngày Thiên Thương";
				desc = "Xuất hành để gặp cấp trên thì tuyệt vời, cầu tài thì được tài. Mọi việc đều thuận lợi.";
				break;
			}
			break;
		case 3:
		case 6:
		case 9:
		case 12:
			switch (lunarDay) {
			case 1:
			case 9:
			case 17:
				name = "Ngày Chu Tước";
				desc = "Xuất hành, cầu tài đều xấu. Hay mất của, kiện cáo thua vì đuối lý.";
				break;
			case 2:
			case 10:
			case 18:
			case 26:
				name = "Ngày Bạch Hổ Đầu";
				desc = "Xuất hành, cầu tài đều được. Đi đâu đều thông đạt cả.";
				break;
			case 3:
			case 11:
			case 19:
			case 27:
				name = "Ngày Bạch Hổ Kiếp";
				desc = "Xuất hành, cầu tài được như ý muốn, đi hướng Nam và Bắc rất thuận lợi.";
				break;
			case 4:
			case 12:
			case 20:
			case 28:
				name = "Ngày Bạch Hổ Túc";
				desc = "Cấm đi xa, làm việc gì cũng không thành công. Rất xấu trong mọi việc.";
				break;
			case 5:
			case 13:
			case 21:
			case 29:
				name = "Ngày Huyền Vũ";
				desc = "Xuất hành thường gặp cãi cọ, gặp việc xấu, không nên đi.";
				break;
			case 6:
			case 14:
			case 22:
				name = "NgàyThanh Long Đầu";
				desc = "Xuất hành nên đi vào sáng sớm. Cỗu tài thắng lợi. Mọi việc như ý.";
				break;
			case 7:
			case 15:
			case 23:
			case 25:
				name = "Ngày Thanh Long Kiếp";
				desc = "Xuất hành 4 phương, 8 hướng đều tốt, trăm sự được như ý.";
				break;
			case 8:
			case 16:
			case 24:
			case 30:
				name = "Ngày Thanh Long Túc";
				desc = "Đi xa không nên, xuất hành xấu, tài lộc không có. Kiện cáo cũng đuối lý.";
				break;
			}
			break;
		}
		return new String[] { name, desc };
	}

	@SuppressLint("NewApi")
	private void showBannerAd() {
		// Passes 4 to BannerAdLoader and lets it load a banner into this activity; it runs last in
		// onCreate, after the layout is set.
		new BannerAdLoader(4).loadBanner(this);
	}

	@SuppressLint("NewApi")
	private void setupScrollFade() {
		// View.setOnScrollChangeListener exists only from API 23 (M), so older devices get no fade
		// and the floating layout keeps the state the layout gives it.
		if (scrollView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
					@Override
					public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

						// Thresholds are derived from AppState.screenHeight on every scroll event.
						// With a height of 1920, startY is 320, animDistance 274 and endY 594.
						int startY = AppState.screenHeight / 6;
						int animDistance = AppState.screenHeight / 7;
						int endY = startY + animDistance;

						// Up to endY the layout is kept shown; past it the layout is set GONE. The
						// isShown checks skip visibility changes that are already in effect.
						if (scrollY <= endY) {
							if (!floatingLayout.isShown()) {
								floatingLayout.setAlpha(1f);
								floatingLayout.setVisibility(View.VISIBLE);
							}

							// fade out between startY and endY
							if (scrollY >= startY) {
								// Alpha drops linearly from 1 at startY to 0 at endY; with the
								// numbers above, scrollY 457 gives (594-457)/274 = 0.5.
								float alpha = ((float) (endY - scrollY)) / ((float) animDistance);
								alpha = alpha > 1f ? 1f : alpha;
								floatingLayout.setAlpha(alpha);
							}
						} else if (floatingLayout.isShown()) {
							floatingLayout.setVisibility(View.GONE);
						}
					}
				});
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Reads the shown date, converts it to lunar and fills every text view. It is called from
	 * onCreate and both day-step handlers, so it must run only after the views and calendar are
	 * set.
	 */
	private void updateDisplay() {
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, hence the +1 wherever the month is passed to LunarCalendar
		// or shown.
		int month = calendar.get(Calendar.MONTH);
		int year = calendar.get(Calendar.YEAR);

		// The array is read as day at index 0, month at 1 and year at 2, both for display and for
		// getDayFortune.
		int[] lunar = LunarCalendar.solarToLunar(day, month + 1, year);

		dateText.setText(" " + AppHelper.dayNameOf(calendar) + ", " + day + "/" + (month + 1) + "/" + year);
		lunarDateText.setText(lunar[0] + "  -  " + lunar[1] + "  -  " + lunar[2]);

		String[] yearCanChi = LunarCalendar.getYearCanChi(day, month + 1, year);
		String[] monthCanChi = LunarCalendar.getMonthCanChi(day, month + 1, year);
		String[] dayCanChi = LunarCalendar.getDayCanChi(day, month + 1, year);
		dayInfoText.setText(yearCanChi[0] + " " + yearCanChi[1] + " - " + monthCanChi[0] + " " + monthCanChi[1] + " - " + dayCanChi[0]
				+ " " + dayCanChi[1]);

		String[] fortune = getDayFortune(lunar[0], lunar[1]);
		dayNameText.setText(fortune[0]);
		dayFortuneText.setText(fortune[1]);

		for (int i = 0; i < 6; i++) {
			String hourRange = getHourRange(i + 1);
			// index 0 falls to the default entry of getLucDieuFortune
			int fortuneIndex = (lunar[0] + lunar[1] + (i + 1) - 2) % 6;
			String[] result = getLucDieuFortune(fortuneIndex);
			hourRangeViews[i].setText(hourRange + ". " + result[0]);
			hourFortuneViews[i].setText(result[1]);
		}
	}

	/**
	 * Takes a View so it fits the signature Android uses for click handlers named in a layout.
	 * Calendar.add carries across month and year ends, so 31 January becomes 1 February.
	 */
	public void onClickDateDetailNextDay(View v) {
		calendar.add(Calendar.DATE, 1);
		updateDisplay();
	}

	/**
	 * Steps back one day, carrying into the previous month or year as needed, then redraws.
	 */
	public void onClickDateDetailPrevDay(View v) {
		calendar.add(Calendar.DATE, -1);
		updateDisplay();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.show_going_out);

		// These lookups must finish before updateDisplay and setupScrollFade, which dereference
		// the fields.
		dateText = ((TextView) findViewById(R.id.dateDetailCurrentDate));
		lunarDateText = ((TextView) findViewById(R.id.dateDetailLunarDate));
		dayInfoText = ((TextView) findViewById(R.id.dateDetailYearMonthDayOfLuarCalendar));
		dayNameText = ((TextView) findViewById(R.id.dateDetailDayOfJuliusCalendar));
		dayFortuneText = ((TextView) findViewById(R.id.dateDetailDayOfJuliusCalendarDetail));

		hourRangeViews = new TextView[6];
		hourRangeViews[0] = ((TextView) findViewById(R.id.hour_range_1));
		hourRangeViews[1] = ((TextView) findViewById(R.id.hour_range_2));
		hourRangeViews[2] = ((TextView) findViewById(R.id.hour_range_3));
		hourRangeViews[3] = ((TextView) findViewById(R.id.hour_range_4));
		hourRangeViews[4] = ((TextView) findViewById(R.id.hour_range_5));
		hourRangeViews[5] = ((TextView) findViewById(R.id.hour_range_6));

		hourFortuneViews = new TextView[6];
		hourFortuneViews[0] = ((TextView) findViewById(R.id.hour_detail_1));
		hourFortuneViews[1] = ((TextView) findViewById(R.id.hour_detail_2));
		hourFortuneViews[2] = ((TextView) findViewById(R.id.hour_detail_3));
		hourFortuneViews[3] = ((TextView) findViewById(R.id.hour_detail_4));
		hourFortuneViews[4] = ((TextView) findViewById(R.id.hour_detail_5));
		hourFortuneViews[5] = ((TextView) findViewById(R.id.hour_detail_6));

		scrollView = ((ScrollView) findViewById(R.id.scrollToday));
		floatingLayout = ((LinearLayout) findViewById(R.id.linearLayoutTodayFloating));

		calendar = Calendar.getInstance();
		// Each extra defaults to today's value, so missing extras show the current date. The month
		// extra is taken as zero-based because it goes straight into Calendar.set.
		int extraDay = getIntent().getIntExtra(AppConstants.dayKey, calendar.get(Calendar.DAY_OF_MONTH));
		int extraMonth = getIntent().getIntExtra(AppConstants.monthKey, calendar.get(Calendar.MONTH));
		int extraYear = getIntent().getIntExtra(AppConstants.yearKey, calendar.get(Calendar.YEAR));
		// Only the date fields are replaced; the time of day from getInstance stays. Calendar is
		// lenient by default, so out-of-range values roll over, and day 32 of a 31-day month
		// becomes the 1st of the next month.
		calendar.set(extraYear, extraMonth, extraDay);

		updateDisplay();
		setupScrollFade();
		showBannerAd();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled here; other keys go straight to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getIntent().getBooleanExtra(fromWidgetExtra, false)) {
				// When the screen was opened from a widget, MainActivity is started so that
				// leaving this screen lands in the main app.
				startActivity(new Intent(this, MainActivity.class));
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Records a "GoingOut" selection each time the activity becomes visible, including returns
		// from the background.
		ContentTracker.trackSelection(this, "GoingOut");
	}
}
