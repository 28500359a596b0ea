/*
 * Converts between Gregorian dates and the Vietnamese lunisolar calendar, and derives almanac
 * labels from either date. Gregorian dates become integer Julian day numbers, and lunar months are
 * found from new-moon and sun-longitude estimates taken at the static timeZone offset. Month 11 is
 * anchored at the new moon that begins the month containing the winter solstice, and a leap month
 * is inserted when two consecutive anchors are more than 365 days apart. Stem/branch names,
 * holidays, directions and hour ratings index fixed tables by the day number or the lunar date.
 * The scanning helpers call solarToLunar on sampled days to collect lunar days or month starts.
 */
package app.util;

import app.calendar.LunarCalendarData;
import model.Holiday;
import java.util.Vector;

public class LunarCalendar {

	/**
	 * Hours east of UTC used by every new-moon and solar-sector calculation; changing it shifts
	 * the computed month-start days for all later calls.
	 */
	public static double timeZone   = 7.0;
	/**
	 * Starts at Dần, so index 0 is lunar month 1 in getMonthCanChi, and getDayCanChi takes its
	 * index as (jd + 11) % 12.
	 */
	private static String[] earthBranches = {
		"Dần", "Mão", "Thìn", "Tỵ", "Ngọ", "Mùi", "Thân", "Dậu", "Tuất", "Hợi", "Tý", "Sửu"
	};
	private static String[] heavenlyStems = {
		"Giáp", "Ất", "Bính", "Đinh", "Mậu", "Kỷ", "Canh", "Tân", "Nhâm", "Quý"
	};
	/**
	 * Starts at Tý; getYearCanChi and getBranchesFromMonthBranch index this order, not
	 * earthBranches.
	 */
	private static String[] branchesFromRat = {
		"Tý", "Sửu", "Dần", "Mão", "Thìn", "Tỵ", "Ngọ", "Mùi", "Thân", "Dậu", "Tuất", "Hợi"
	};
	/**
	 * Rows are chosen by lunar month, with months six apart sharing a row; rateBranchForDay reads
	 * only lists 1 and 2 of a row.
	 */
	private static String[][][] dayRatingTable = {
            {{"Giêng", "Bảy"}, {"Tý", "Sửu", "Tỵ", "Mùi"}, {"Ngọ", "Mão", "Hợi", "Dậu"}},
            {{"Hai", "Tám"}, {"Dần", "Mão", "Mùi", "Dậu"}, {"Thân", "Tỵ", "Sửu", "Hợi"}},
            {{"Ba", "Chín"}, {"Thìn", "Tỵ", "Dậu", "Hợi"}, {"Tuất", "Mùi", "Sửu", "Mão"}},
            {{"Tư", "Mười"}, {"Ngọ", "Mùi", "Sửu", "Hợi"}, {"Tý", "Dậu", "Tỵ", "Mão"}},
            {{"Năm", "Một"}, {"Thân", "Dậu", "Sửu", "Mão"}, {"Dần", "Hợi", "Mùi", "Tỵ"}},
            {{"Sáu", "Chạp"}, {"Tuất", "Hợi", "Mão", "Tỵ"}, {"Thìn", "Sửu", "Dậu", "Mùi"}}
        };
	public static final String[] hourRanges = {
		"Tý: (23h - 1h)",
		"Sửu: (1h - 3h)",
		"Dần: (3h - 5h)",
		"Mão: (5h - 7h)",
		"Thìn: (7h - 9h)",
		"Tỵ: (9h - 11h)",
		"Ngọ: (11h - 13h)",
		"Mùi: (13h - 15h)",
		"Thân: (15h - 17h)",
		"Dậu: (17h - 19h)",
		"Tuất: (19h - 21h)",
		"Hợi: (21h - 23h)"
	};
	public static final String[] branchNames = {
		"Tý", "Sửu", "Dần", "Mão", "Thìn", "Tỵ", "Ngọ", "Mùi", "Thân", "Dậu", "Tuất", "Hợi"
	};
	/**
	 * Each group pairs a list that getHarmonyPartners searches with the list it returns; no branch
	 * appears in more than one searched list.
	 */
	private static final String[][][] harmonyGroups = {
		{{"Thân", "Tý", "Thìn"}, {"Dần", "Mão", "Thìn"}},
		{{"Dần", "Ngọ", "Tuất"}, {"Thân", "Dậu", "Tuất"}},
		{{"Hợi", "Mão", "Mùi"}, {"Tỵ", "Ngọ", "Mùi"}},
		{{"Tỵ", "Dậu", "Sửu"}, {"Hợi", "Tý", "Sửu"}}
	};
	private static final String[] dayLabels = {
		"Nhất cát", "Nhì nghi", "Tam địa sát", "Tứ tấn tài", "Ngũ thọ tử", "Lục hoang ốc"
	};
	/**
	 * Rows come from goodHourRow and columns from the hour index passed to isGoodHour; 1 marks a
	 * good hour.
	 */
	private static final byte[][] goodHourTable = {
		{1, 1, 0, 0, 1, 1, 0, 1, 0, 0, 1, 0},
		{1, 0, 1, 1, 0, 0, 1, 1, 0, 1, 0, 0},
		{0, 0, 1, 0, 1, 1, 0, 0, 1, 1, 0, 1},
		{0, 1, 0, 0, 1, 0, 1, 1, 0, 0, 1, 1},
		{1, 1, 0, 1, 0, 0, 1, 0, 1, 1, 0, 0},
		{0, 0, 1, 1, 0, 1, 0, 0, 1, 0, 1, 1}
	};

	/**
	 * lunarMonth must be at least 1; months six apart share a row, e.g. month 7 uses row 0 like month
	 * 1. Returns 1 if the branch is in the first list, -1 if in the second, 0 otherwise.
	 */
	public static int rateBranchForDay(String daybranch, int lunarMonth) {
		// For example, month 8 gives (8 - 1) % 6 = 1, the same row as month 2.
		int row = (lunarMonth - 1) % 6;
		for (int i = 0; i < dayRatingTable[row][1].length; i++) {
			if (dayRatingTable[row][1][i].equalsIgnoreCase(daybranch)) {
				return 1;
			}
		}
		for (int j = 0; j < dayRatingTable[row][2].length; j++) {
			if (dayRatingTable[row][2][j].equalsIgnoreCase(daybranch)) {
				return -1;
			}
		}
		return 0;
	}

	/**
	 * The hour argument is a column index from 0 to 11, not a clock hour; 12 or more throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static boolean isGoodHour(int day, int month, int year, int hour) {
		return goodHourTable[goodHourRow(day, month, year)][hour] == 1;
	}

	private static byte goodHourRow(int day, int month, int year) {
		int mcd = toJulianDay(day, month, year);

		// Uses the same (jd + 11) % 12 branch index as getDayCanChi; for 1/1/2000 the day number
		// is 2451545, which gives 4, so row 4 applies.
		switch ((mcd + 11) % 12) {
			case 0:
			case 6:
				return 0;
			case 1:
			case 7:
				return 1;
			case 2:
			case 8:
				return 2;
			case 3:
			case 9:
				return 3;
			case 4:
			case 10:
				return 4;
			case 5:
			case 11:
				return 5;
		}
		// Reached only when the sum is negative, and the caller then fails on a -1 row index.
		return -1;
	}

	// Julian day number; dates before the Gregorian reform use the Julian calendar
	public static int toJulianDay(int day, int month, int year) {
		// a is 1 for January and February, which counts them as months 13 and 14 of the previous
		// year so that leap days fall at the end of the counted year.
		int a = (14 - month) / 12;
		year = year + 4800 - a;
		int jd = day + ((153 * (month + (12 * a) - 3) + 2) / 5);
		jd += (365 * year);
		jd += (year / 4);
		// Unary minus binds before the division, so for positive year this subtracts year / 100
		// truncated; for 1/1/2000 the total reaches 2451545.
		jd += (-year / 100);
		jd += (year / 400);
		jd += -32045;
		// Below the threshold, the same month and day sum is recomputed without the century
		// corrections, using the Julian-calendar constant.
		if (jd < 2299161) {
			jd = (day + ((153 * (month + (12 * a) - 3) + 2) / 5)) + (365 * year) + (year / 4) + -32083;
		}
		return jd;
	}

	/**
	 * Inverse of toJulianDay that returns {day, month, year}; 2451545 traces to b = 67, d = 99, e
	 * = 306 and m = 10, giving {1, 1, 2000}.
	 */
	public static int[] fromJulianDay(int jd) {
		int b = 0;
		int c = 0;
		int janFeb = 0;

		// Above the threshold, b counts 400-year cycles and c is the day within the cycle; below
		// it, no century correction is applied.
		if (jd > 2299160) {
			int a = jd + 32044;
			b = ((4 * a) + 3) / 146097;
			c = (-((146097 * b) / 4)) + a;
		} else {
			c = jd + 32082;
			b = 0;
		}
		int d = ((4 * c) + 3) / 1461;
		int e = (c + (-((1461 * d) / 4)));
		// m counts months from March, so m of 10 or 11 means January or February of the following
		// year.
		int m = ((5 * e) + 2) / 153;
		int day = (e + (-(((153 * m) + 2) / 5))) + 1;
		// janFeb becomes -1 when m is 10 or 11, which pulls the month back by 12 and moves the
		// year forward by one.
		janFeb = (-(m / 10));
		int month = (m + 3) + (12 * janFeb);
		int year = (((100 * b) + d) + -4800) - janFeb;
		return new int[]{day, month, year};
	}

	/**
	 * Returns {lunar holiday label, other holiday names}, with "" where nothing matches; the leap
	 * flag of the lunar date is not compared.
	 */
	public static String[] describeDate(int day, int month, int year) {
		int[] amday = solarToLunar(day, month, year);
		String calendar[] = {"", ""};

		for (Holiday anm : LunarCalendarData.lunarHolidays) {
			if (anm.getDay() == amday[0] && anm.getMonth() == amday[1]) {
				// Lunar days 1 to 3 of month 1 go into slot 1 and return at once, so solar
				// holidays are not checked for them.
				if ((amday[0] == 1 || amday[0] == 2 || amday[0] == 3) && amday[1] == 1) {
					calendar[1] = anm.getName();
				} else {
					// For example, a holiday on lunar 15/8 produces "Name - 15/8 Â.L."; the break
					// then falls through to the solar-holiday scan.
					calendar[0] = anm.getName().trim() + " - " + amday[0] + "/" + amday[1] + " Â.L.";
					break;
				}
				return calendar;
			}
		}
		// Matches the Gregorian day and month only; the first match fills slot 1 and ends the
		// search.
		for (Holiday dm : LunarCalendarData.solarHolidays) {
			if (dm.getDay() == day && dm.getMonth() == month) {
				if (calendar[1].length() > 0) {
					calendar[1] = calendar[1] + "\n";
				}
				calendar[1] = calendar[1] + dm.getName();
				return calendar;
			}
		}
		return calendar;
	}

	public static String getHyThanDirection(int day, int month, int year) {
		// Keyed by the day's stem index, the same (jd + 9) % 10 as getDayCanChi, so stems five
		// apart share a direction.
		switch ((toJulianDay(day, month, year) + 9) % 10) {
			case 0:
			case 5:
				return "Hỷ Thần: Đông Bắc";
			case 1:
			case 6:
				return "Hỷ Thần: Tây Bắc";
			case 2:
			case 7:
				return "Hỷ Thần: Tây Nam";
			case 3:
			case 8:
				return "Hỷ Thần: Chính Nam";
			case 4:
			case 9:
				return "Hỷ Thần: Đông Nam";
			default:
				return null;
		}
	}

	private static int floorInt(double d) {
		return (int) Math.floor(d);
	}

	public static String[] getYearCanChi(int day, int month, int year) {
		String[] canchi = new String[2];
		int[] amday = solarToLunar(day, month, year);
		// The lunar year is used, so a January date before the lunar new year takes the previous
		// year; lunar year 2000 gives (2006 % 10 = 6) "Canh" and (2008 % 12 = 4) "Thìn".
		canchi[0] = heavenlyStems[(amday[2] + 6) % 10];
		canchi[1] = branchesFromRat[(amday[2] + 8) % 12];
		return canchi;
	}

	// Julian date of the k-th new moon counted from the new moon of January 1900
	private static double newMoonEstimate(int k) {
		double t, t2, t3, dr, Jd1, M, Mpr, F, C1, deltaT;

		// k counts lunations from the reference new moon, and t converts that count into the time
		// variable used by the polynomial terms.
		t = k / 1236.85;
		t2 = t * t;
		t3 = t2 * t;
		dr = Math.PI / 180;
		Jd1 = 2415020.75933 + 29.53058868 * k + 0.0001178 * t2 - 0.000000155 * t3;
		Jd1 = Jd1 + 0.00033 * Math.sin((166.56 + 132.87 * t - 0.009173 * t2) * dr);
		M = 359.2242 + 29.10535608 * k - 0.0000333 * t2 - 0.00000347 * t3;
		Mpr = 306.0253 + 385.81691806 * k + 0.0107306 * t2 + 0.00001236 * t3;
		F = 21.2964 + 390.67050646 * k - 0.0016528 * t2 - 0.00000239 * t3;
		// C1 adds periodic corrections in days, driven by the sun's anomaly M, the moon's anomaly
		// Mpr and the argument F, all in degrees.
		C1 = (0.1734 - 0.000393 * t) * Math.sin(M * dr) + 0.0021 * Math.sin(2 * dr * M);
		C1 = C1 - 0.4068 * Math.sin(Mpr * dr) + 0.0161 * Math.sin(dr * 2 * Mpr);
		C1 = C1 - 0.0004 * Math.sin(dr * 3 * Mpr);
		C1 = C1 + 0.0104 * Math.sin(dr * 2 * F) - 0.0051 * Math.sin(dr * (M + Mpr));
		C1 = C1 - 0.0074 * Math.sin(dr * (M - Mpr)) + 0.0004 * Math.sin(dr * (2 * F + M));
		C1 = C1 - 0.0004 * Math.sin(dr * (2 * F - M)) - 0.0006 * Math.sin(dr * (2 * F + Mpr));
		C1 = C1 + 0.0010 * Math.sin(dr * (2 * F - Mpr)) + 0.0005 * Math.sin(dr * (2 * Mpr + M));
		// deltaT is a time-scale correction in days taken from one of two polynomials in t, split
		// at t = -11.
		if (t < -11) {
			deltaT = 0.001 + 0.000839 * t + 0.0002261 * t2 - 0.00000845 * t3 - 0.000000081 * t * t3;
		} else {
			deltaT = -0.000278 + 0.000265 * t + 0.000262 * t2;
		};

		return Jd1 + C1 - deltaT;
	}

	public static String[] getDayCanChi(int day, int month, int year) {
		String[] canchi = new String[2];
		int jd = toJulianDay(day, month, year);
		// 1/1/2000 has jd 2451545, which gives (2451554 % 10 = 4) "Mậu" and (2451556 % 12 = 4)
		// "Ngọ".
		canchi[0] = heavenlyStems[(jd + 9) % 10];
		canchi[1] = earthBranches[(jd + 11) % 12];
		return canchi;
	}

	// Sun's ecliptic longitude in degrees, normalized to [0, 360)
	private static double getSunLongitude(double jdn) {
		double T, T2, dr, M, L0, DL, L;

		// T is measured in Julian centuries of 36525 days from day 2451545.0.
		T = (jdn - 2451545.0) / 36525;
		T2 = T * T;
		dr = Math.PI / 180;
		M = 357.52910 + 35999.05030 * T - 0.0001559 * T2 - 0.00000048 * T * T2;
		L0 = 280.46645 + 36000.76983 * T + 0.0003032 * T2;
		DL = (1.914600 - 0.004817 * T - 0.000014 * T2) * Math.sin(dr * M);
		DL = DL + (0.019993 - 0.000101 * T) * Math.sin(dr * 2 * M) + 0.000290 * Math.sin(dr * 3 * M);
		L = L0 + DL;
		// Reduces the angle to [0, 360) even when it is negative: 725 becomes 5, and -10 becomes
		// 350.
		L = L - 360 * (floorInt(L / 360));
		return L;
	}

	public static String getTaiThanDirection(int day, int month, int year) {
		// Uses the same stem index as getHyThanDirection; stems 4, 5, 8 and 9 each have their own
		// direction.
		switch ((toJulianDay(day, month, year) + 9) % 10) {
			case 0:
			case 1:
				return "Tài Thần: Đông Nam";
			case 2:
			case 3:
				return "Tài Thần: Đông";
			case 4:
				return "Tài Thần: Bắc";
			case 5:
				return "Tài Thần: Nam";
			case 6:
			case 7:
				return "Tài Thần: Tây Nam";
			case 8:
				return "Tài Thần: Tây";
			case 9:
				return "Tài Thần: Tây Bắc";
			default:
				return null;
		}
	}

	public static String[] getMonthCanChi(int day, int month, int year) {
		String[] canchi = new String[2];
		int[] amday = solarToLunar(day, month, year);
		// The month stem cycles with 12 * year + month; lunar year 2000, month 1, gives 24004 % 10
		// = 4, "Mậu", and the branch for month 1 is earthBranches[0], "Dần"; a leap month gets the
		// same names as its regular month.
		canchi[0] = heavenlyStems[(12 * amday[2] + amday[1] + 3) % 10];
		canchi[1] = earthBranches[amday[1] - 1];
		return canchi;
	}

	/**
	 * Returns {day, month, year} in the Gregorian calendar, or {0, 0, 0} when a leap month is
	 * requested that this year does not have; dy is not checked against the month's length.
	 */
	public static int[] lunarToSolar(int dy, int mo, int yr, int leap) {
		int k, a11, b11, off, leapOff, leapM, monthStart;

		// Months 11 and 12 start after the winter solstice anchor of yr, so their year interval
		// begins at yr; earlier months lie between the anchors of yr - 1 and yr.
		if (mo < 11) {
			a11 = getWinterSolsticeNewMoon(yr - 1, timeZone);
			b11 = getWinterSolsticeNewMoon(yr, timeZone);
		} else {
			a11 = getWinterSolsticeNewMoon(yr, timeZone);
			b11 = getWinterSolsticeNewMoon(yr + 1, timeZone);
		}
		// Rounds to the nearest lunation index of a11, so adding off steps through the month-start
		// new moons.
		k = floorInt(0.5 + (a11 - 2415021.076998695) / 29.530588853);
		// off counts months after month 11; for example, month 1 gives -10 + 12 = 2.
		off = (mo - 11);
		if (off < 0) {
			off += 12;
		}
		// Thirteen lunations last more than 365 days, so this interval holds a leap month at
		// offset leapOff, which is month number leapOff - 2, wrapped into 1 to 12.
		if (b11 - a11 > 365) {
			leapOff = getMonthCountInYear(a11, timeZone);
			leapM = leapOff - 2;
			if (leapM < 0) {
				leapM += 12;
			}
			// A leap month, or any month at or after the leap offset, sits one lunation later than
			// its plain offset.
			if (leap != 0 && mo != leapM) {
				return new int[]{0, 0, 0};
			} else if (leap != 0 || off >= leapOff) {
				off += 1;
			}
		}
		monthStart = getNewMoonDay(k + off, timeZone);

		// Lunar day dy is dy - 1 days after the day the month starts.
		return fromJulianDay(monthStart + dy - 1);
	}

	// Returns {lunar day, lunar month, lunar year, 1 if leap month else 0}
	public static int[] solarToLunar(int dd, int mm, int yy) {
		int dayNumber, k, monthStart, a11, b11, leap, lunarDay, lunarMonth, lunarYear, lunarLeap;

		dayNumber = toJulianDay(dd, mm, yy);
		// k is only an estimate, so the new moon k + 1 is tried first, and k is used when k + 1
		// falls after the date.
		k = floorInt((dayNumber - 2415021.076998695) / 29.530588853);
		monthStart = getNewMoonDay(k + 1, timeZone);
		if (monthStart > dayNumber) {
			monthStart = getNewMoonDay(k, timeZone);
		}
		a11 = getWinterSolsticeNewMoon(yy, timeZone);
		// If this year's month 11 anchor has not started before the date's month, the date belongs
		// to the interval that ends at that anchor; otherwise yy moves to the next interval.
		if (a11 >= monthStart) {
			b11 = a11;
			a11 = getWinterSolsticeNewMoon(yy - 1, timeZone);
		} else {
			yy = yy + 1;
			b11 = getWinterSolsticeNewMoon(yy, timeZone);
		}
		lunarDay = dayNumber - monthStart + 1;
		// Holds the month offset from month 11, not a flag: months last 29 or 30 days, so 59 days
		// gives 2 and 88 days gives 3.
		leap = floorInt((monthStart - a11) / 29);
		lunarMonth = 11 + leap;
		lunarLeap = 0;
		// In a 13-month interval, offsets at or past the leap offset drop one month number, and
		// the offset equal to it is the leap month itself.
		if (b11 - a11 > 365) {
			int leapMonthDiff = getMonthCountInYear(a11, timeZone);
			if ((leap >= leapMonthDiff)) {
				lunarMonth -= 1;
				if (leap == leapMonthDiff) {
					lunarLeap = 1;
				}
			}
		}
		if (lunarMonth > 12) {
			lunarMonth = lunarMonth - 12;
		}
		// Months 11 and 12 at the start of the a11 interval still belong to the previous lunar
		// year; yy was already advanced above when needed.
		if (lunarMonth >= 11 && leap < 4) {
			lunarYear = yy - 1;
		} else {
			lunarYear = yy;
		}
		return (new int[]{lunarDay, lunarMonth, lunarYear, lunarLeap});
	}

	public static int[] findSolarDaysOfLunarMonth(int lunarMonth, int y, int leap) {
		// The scan starts on day 1 of the Gregorian month with the same number as the lunar month
		// and covers 101 consecutive days.
		int firstDay = toJulianDay(1, lunarMonth, y);
		Vector xt = new Vector();
		for (int i = 0; i <= 100; i++) {
			int[] ney = fromJulianDay(firstDay + i);
			int[] amOfDayi = solarToLunar(ney[0], ney[1], ney[2]);
			// Collects lunar day numbers rather than Gregorian dates, in scan order, and returns
			// an empty array if no day matches.
			if (amOfDayi[1] == lunarMonth && amOfDayi[2] == y && amOfDayi[3] == leap) {
				xt.add(Integer.valueOf(amOfDayi[0]));
			}
		}
		int[] res = new int[xt.size()];
		for (int i = 0; i < xt.size(); i++) {
			res[i] = ((Integer) xt.elementAt(i)).intValue();
		}
		return res;
	}

	/**
	 * Returns the lunar day numbers of every day in a 63-day window centred on the date whose
	 * lunar month and leap flag equal the date's own.
	 */
	public static int[] findSolarDaysWithSameLunarMonth(int dayOfMonth, int month, int year) {
		int[] amOfDay = solarToLunar(dayOfMonth, month, year);
		int startDay = toJulianDay(dayOfMonth, month, year) - 31;
		Vector xt = new Vector();
		for (int i = 0; i <= 62; i++) {
			int[] ney = fromJulianDay(startDay + i);
			int[] amOfDayi = solarToLunar(ney[0], ney[1], ney[2]);
			// The lunar year is not compared, since the window is far shorter than the gap to the
			// same month of another year.
			if (amOfDayi[1] == amOfDay[1] && amOfDayi[3] == amOfDay[3]) {
				xt.add(Integer.valueOf(amOfDayi[0]));
			}
		}
		int[] res = new int[xt.size()];
		for (int i = 0; i < xt.size(); i++) {
			res[i] = ((Integer) xt.elementAt(i)).intValue();
		}
		return res;
	}

	// Each entry is encoded as month * 100 + leap flag
	public static String[] formatLunarMonths(int[] amr, int nh) {
		String[] res = new String[amr.length];
		for (int i = 0; i < amr.length; i++) {
			res[i] = "Tháng ";
			// Decodes the month as amr[i] / 100, so 401 gives "Tháng Tư"; a month outside 1 to 12
			// leaves just "Tháng ".
			switch (amr[i] / 100 - 1) {
				case 0:
					res[i] = res[i] + "Giêng";
					break;
				case 1:
					res[i] = res[i] + "Hai";
					break;
				case 2:
					res[i] = res[i] + "Ba";
					break;
				case 3:
					res[i] = res[i] + "Tư";
					break;
				case 4:
					res[i] = res[i] + "Năm";
					break;
				case 5:
					res[i] = res[i] + "Sáu";
					break;
				case 6:
					res[i] = res[i] + "Bảy";
					break;
				case 7:
					res[i] = res[i] + "Tám";
					break;
				case 8:
					res[i] = res[i] + "Chín";
					break;
				case 9:
					res[i] = res[i] + "Mười";
					break;
				case 10:
					res[i] = res[i] + "M.Một";
					break;
				case 11:
					res[i] = res[i] + "Chạp";
					break;
			}
			// The leap flag is the last digit, so 401 gets a trailing "+".
			if (amr[i] % 10 > 0) {
				res[i] = res[i] + "+";
			}
		}
		return res;
	}

	/**
	 * Samples every 10th day from 64 days before 1 January of y and returns month * 100 + leap for
	 * each lunar month of lunar year y that it sees, up to 13.
	 */
	public static int[] findMonthStartsOfYear(int y) {
		int nd = toJulianDay(1, 1, y) - 64;
		Vector xt = new Vector();
		int ngayNhoNhat = 1000;
		for (int i = 0; i <= 48; i++) {
			int[] ney = fromJulianDay(nd + 10 * i);
			int[] amOfDayi = solarToLunar(ney[0], ney[1], ney[2]);
			if (amOfDayi[2] == y) {
				// A lunar day below the previous sample's means a new month began, because the
				// 10-day step is shorter than any lunar month; the 1000 start value makes the
				// first in-year sample always count.
				if (amOfDayi[0] < ngayNhoNhat) {
					xt.add(Integer.valueOf(amOfDayi[1] * 100 + amOfDayi[3]));
				}
				ngayNhoNhat = amOfDayi[0];
				if (xt.size() >= 13) {
					break;
				}
			}
		}
		int[] res = new int[xt.size()];
		for (int i = 0; i < xt.size(); i++) {
			res[i] = ((Integer) xt.elementAt(i)).intValue();
		}
		return res;
	}

	/**
	 * Works like findMonthStartsOfYear, but the year comes from the lunar date of the argument and
	 * the 42 samples start at 1 January of that year.
	 */
	public static int[] findMonthStartsAround(int day, int month, int year) {
		int lunarYear = solarToLunar(day, month, year)[2];
		int nd = toJulianDay(1, 1, lunarYear);
		Vector xt = new Vector();
		int ngayNhoNhat = 1000;
		for (int i = 0; i <= 41; i++) {
			int[] ney = fromJulianDay(nd + 10 * i);
			int[] amOfDayi = solarToLunar(ney[0], ney[1], ney[2]);
			if (amOfDayi[2] == lunarYear) {
				if (amOfDayi[0] < ngayNhoNhat) {
					xt.add(Integer.valueOf(amOfDayi[1] * 100 + amOfDayi[3]));
				}
				ngayNhoNhat = amOfDayi[0];
				if (xt.size() >= 13) {
					break;
				}
			}
		}
		int[] res = new int[xt.size()];
		for (int i = 0; i < xt.size(); i++) {
			res[i] = ((Integer) xt.elementAt(i)).intValue();
		}
		return res;
	}
	// Offset, counted from month 11 starting at a11, of the first month without a new solar sector
	private static int getMonthCountInYear(int a11, double timeZo) {
		int k, off, off2, sk;

		// The sectors are 30-degree bands of solar longitude, read at the start day of each month
		// after the month at a11.
		k = floorInt(0.5 + (a11 - 2415021.076998695) / 29.530588853);
		off = floorInt(getSunLongitudeAtDay(getNewMoonDay(k + 1, timeZo), timeZo) / 30);
		int i = 1;
		while (true) {
			off2 = getNewMoonDay(k + 1 + i, timeZo);
			sk = floorInt(getSunLongitudeAtDay(off2, timeZo) / 30);
			// When two consecutive month starts fall in the same sector, the earlier month has no
			// sector change; for sectors 9, 10, 10 at k + 1, k + 2, k + 3, the result is 2, and
			// the search stops at 13.
			if (sk == off || i + 1 >= 14) {
				return i;
			}
			i++;
			off = sk;
		}
	}

	/**
	 * Returns the branches in order starting from the one picked by the solar-term pair at 10:10
	 * on the date; for example, index 1 or 24 starts the list at "Mão".
	 */
	private String[] getBranchesFromMonthBranch(int day, int month, int year) {
		String[] branches = new String[branchesFromRat.length];
		int idx = getSolarTermIndex(day, month, year, 10, 10);
		int i = -1;
		if (idx == 1 || idx == 24) {
			i = 3;
		}
		if (idx == 2 || idx == 3) {
			i = 4;
		}
		if (idx == 4 || idx == 5) {
			i = 5;
		}
		if (idx == 6 || idx == 7) {
			i = 6;
		}
		if (idx == 8 || idx == 9) {
			i = 7;
		};
		if (idx == 10 || idx == 11) {
			i = 8;
		}
		if (idx == 12 || idx == 13) {
			i = 9;
		}
		if (idx == 14 || idx == 15) {
			i = 10;
		}
		if (idx == 16 || idx == 17) {
			i = 11;
		}
		if (idx == 18 || idx == 19) {
			i = 0;
		}
		if (idx == 20 || idx == 21) {
			i = 1;
		}
		if (idx == 22 || idx == 23) {
			i = 2;
		}
		if (i < 0) {
			return branches;
		} else {
			for (int j = 0; j < branches.length; j++) {
				branches[j] = branchesFromRat[(i + j) % branchesFromRat.length];
			}
			return branches;
		}
	}
	// Start day of the lunar month 11 (the month containing the winter solstice) of the given year
	private static int getWinterSolsticeNewMoon(int year, double timeZo) {
		int k, off, off1;
		// Starts from the lunation estimated for 31 December, then steps back one when needed.
		off1 = toJulianDay(31, 12, year);
		k = floorInt((off1 - 2415021.076998695) / 29.530588853);
		off = getNewMoonDay(k, timeZo);
		int sunLong = floorInt(getSunLongitudeAtDay(off, timeZo) / 30);
		// A sector of 9 or more means the solstice was already past at this new moon, so the month
		// containing it began at the previous new moon.
		if (sunLong >= 9) {
			return getNewMoonDay(k - 1, timeZo);
		} else {
			return off;
		}
	}

	private static int getNewMoonDay(int k, double timeZo) {
		double off;

		// Adding 0.5 moves the Julian day start from noon to midnight, and timeZo / 24 converts
		// the result to a local day before flooring.
		off = newMoonEstimate(k);
		return (floorInt(off + 0.5 + timeZo / 24));
	}

	private static double getSunLongitudeAtDay(int dayNumber, double timeZo) {
		// Evaluates the sun at local midnight at the start of the given day number.
		return getSunLongitude(dayNumber - 0.5 - timeZo / 24);
	}

	/**
	 * Returns the table's own array, not a copy, or null when the branch is not in any searched
	 * list; the match ignores case.
	 */
	public String[] getHarmonyPartners(String branch) {
		String[] result = null;
		for (int i = 0; i < harmonyGroups.length; i++) {
			for (int j = 0; j < harmonyGroups[i][0].length; j++) {
				if (harmonyGroups[i][0][j].equalsIgnoreCase(branch)) {
					result = harmonyGroups[i][1];
					break;
				}
			}
		}
		return result;
	}

	public String getSolarTermName(int day, int month, int year, int hour, int minute) {
		double dj = getAdjustedJulianDay(day, month, year, hour, minute);
		// Truncates the longitude to a whole degree, so a term name is returned only while the
		// longitude is in the first degree after a multiple of 15; any other degree gets a "Giữa:"
		// label naming the terms on either side.
		int sl = (int) getSunLongitude(dj);
		String s = "";
		if (sl == 0) {
			s = "Xuân Phân";
		} else if (sl == 15) {
			s = "Thanh Minh";
		} else if (sl == 30) {
			s = "Cốc Vũ";
		} else if (sl == 45) {
			s = "Lập Hạ";
		} else if (sl == 60) {
			s = "Tiểu Mãn";
		} else if (sl == 75) {
			s = "Mang Chủng";
		} else if (sl == 90) {
			s = "Hạ Chí";
		} else if (sl == 105) {
			s = "Tiểu Thử";
		} else if (sl == 120) {
			s = "Đại Thử";
		} else if (sl == 135) {
			s = "Lập Thu";
		} else if (sl == 150) {
			s = "Xử Thử";
		} else if (sl == 165) {
			s = "Bạch Lộ";
		} else if (sl == 180) {
			s = "Thu Phân";
		} else if (sl == 195) {
			s = "Hàn Lộ";
		} else if (sl == 210) {
			s = "Sương Giáng";
		} else if (sl == 225) {
			s = "Lập Đông";
		} else if (sl == 240) {
			s = "Tiểu Tuyết";
		} else if (sl == 255) {
			s = "Đại Tuyết";
		} else if (sl == 270) {
			s = "Đông Chí";
		} else if (sl == 285) {
			s = "Tiểu Hàn";
		} else if (sl == 300) {
			s = "Đại Hàn";
		} else if (sl == 315) {
			s = "Lập Xuân";
		} else if (sl == 330) {
			s = "Vũ Thủy";
		} else if (sl == 345) {
			s = "Kinh Trập";
		} else if (sl > 0 && sl < 15) {
			s = "Giữa: Xuân Phân - Thanh Minh";
		} else if (sl > 15 && sl < 30) {
			s = "Giữa: Thanh Minh - Cốc Vũ";
		} else if (sl > 30 && sl < 45) {
			s = "Giữa: Cốc Vũ - Lập Hạ";
		} else if (sl > 45 && sl < 60) {
			s = "Giữa: Lập Hạ - Tiểu Mãn";
		} else if (sl > 60 && sl < 75) {
			s = "Giữa: Tiểu Mãn - Mang Chủng";
		} else if (sl > 75 && sl < 90) {
			s = "Giữa: Mang Chủng - Hạ Chí";
		} else if (sl > 90 && sl < 105) {
			s = "Giữa: Hạ Chí - Tiểu Thử";
		} else if (sl > 105 && sl < 120) {
			s = "Giữa: Tiểu Thử - Đại Thử";
		} else if (sl > 120 && sl < 135) {
			s = "Giữa: Đại Thử - Lập Thu";
		} else if (sl > 135 && sl < 150) {
			s = "Giữa: Lập Thu- Xử Thử";
		} else if (sl > 150 && sl < 165) {
			s = "Giữa: Xử Thử - Bạch Lộ";
		} else if (sl > 165 && sl < 180) {
			s = "Giữa: Bạch lộ - Thu Phân";
		} else if (sl > 180 && sl < 195) {
			s = "Giữa: Thu Phân - Hàn Lộ";
		} else if (sl > 195 && sl < 210) {
			s = "Giữa: Hàn Lộ - Sương Giáng";
		} else if (sl > 210 && sl < 225) {
			s = "Giữa: Sương Giáng - Lập Đông";
		} else if (sl > 225 && sl < 240) {
			s = "Giữa: Lập Đông - Tiểu Tuyết";
		} else if (sl > 240 && sl < 255) {
			s = "Giữa: Tiểu Tuyết - Đại Tuyết";
		} else if (sl > 255 && sl < 270) {
			s = "Giữa: Đại Tuyết - Đông Chí";
		} else if (sl > 270 && sl < 285) {
			s = "Giữa: Đông Chí - Tiểu Hàn";
		} else if (sl > 285 && sl < 300) {
			s = "Giữa: Tiểu Hàn - Đại Hàn";
		} else if (sl > 300 && sl < 315) {
			s = "Giữa: Đại Hàn - Lập Xuân";
		} else if (sl > 315 && sl < 330) {
			s = "Giữa: Lập Xuân - Vũ Thủy";
		} else if (sl > 330 && sl < 345) {
			s = "Giữa: Vũ Thủy - Kinh Trập";
		} else if (sl > 345 && sl < 360) {
			s = "Giữa: Kinh Trập - Xuân Phân";
		} else {
			s = null;
		}
		return s;
	}

	/**
	 * Buckets the solar longitude into 15-degree terms numbered 1 to 24, starting at 0 degrees;
	 * for example, 100.3 gives 7.
	 */
	public int getSolarTermIndex(int day, int month, int year, int hour, int minute) {
		double dj = getAdjustedJulianDay(day, month, year, hour, minute);
		double sl = getSunLongitude(dj);
		if (sl >= 0 && sl < 15) {
			return 1;
		}
		if (sl >= 15 && sl < 30) {
			return 2;
		}
		if (sl >= 30 && sl < 45) {
			return 3;
		}
		if (sl >= 45 && sl < 60) {
			return 4;
		}
		if (sl >= 60 && sl < 75) {
			return 5;
		}
		if (sl >= 75 && sl < 90) {
			return 6;
		}
		if (sl >= 90 && sl < 105) {
			return 7;
		}
		if (sl >= 105 && sl < 120) {
			return 8;
		}
		if (sl >= 120 && sl < 135) {
			return 9;
		}
		if (sl >= 135 && sl < 150) {
			return 10;
		}
		if (sl >= 150 && sl < 165) {
			return 11;
		}
		if (sl >= 165 && sl < 180) {
			return 12;
		}
		if (sl >= 180 && sl < 195) {
			return 13;
		}
		if (sl >= 195 && sl < 210) {
			return 14;
		}
		if (sl >= 210 && sl < 225) {
			return 15;
		}
		if (sl >= 225 && sl < 240) {
			return 16;
		}
		if (sl >= 240 && sl < 255) {
			return 17;
		}
		if (sl >= 255 && sl < 270) {
			return 18;
		}
		if (sl >= 270 && sl < 285) {
			return 19;
		}
		if (sl >= 285 && sl < 300) {
			return 20;
		}
		if (sl >= 300 && sl < 315) {
			return 21;
		}
		if (sl >= 315 && sl < 330) {
			return 22;
		}
		if (sl >= 330 && sl < 345) {
			return 23;
		}
		if (sl >= 345 && sl < 360) {
			return 24;
		}
		return 1;
	}

	public boolean isSpecialMonth(int m) {
		return m == 2 || m == 4 || m == 5;
	}

	/**
	 * Converts a local clock time at a fixed UTC+7, independent of the timeZone field, into a
	 * fractional Julian date; 10:10 adds 3/24 + 10/1440 to jd - 0.5.
	 */
	public double getAdjustedJulianDay(int d, int m, int y, int h, int min) {
		return toJulianDay(d, m, y) - 0.5 + (h - 7.0) / 24 + (double) min / 1440;
	}

	/**
	 * Valid indexes are 0 to 5; any other index throws ArrayIndexOutOfBoundsException.
	 */
	public String getDayLabel(int i) {
		return dayLabels[i];
	}

	/**
	 * Values below 10 return -1; otherwise, for example, 23 gives a units part 3 % 6 = 3 and a
	 * tens part (2 - 1) % 6 = 1, so (1 + 3) % 6 = 4.
	 */
	public int getNapAmGroup(int officalCanChi) {
		if (officalCanChi < 10) {
			return -1;
		}
		int canIndex = officalCanChi % 10 % 6;
		int chiIndex = ((officalCanChi / 10) - 1) % 6;
		chiIndex = (chiIndex + canIndex) % 6;
		return chiIndex;
	}
	public String getKimLauName(int officalCanChi) {
		// Only remainders 1, 3, 6 and 8 have names, so 28 (remainder 1) gives "Kim Lâu Thân" and
		// every other remainder gives null.
		switch (officalCanChi % 9) {
			case 1:
				return "Kim Lâu Thân";
			case 3:
				return "Kim Lâu Thê";
			case 6:
				return "Kim Lâu Tử";
			case 8:
				return "Kim Lâu Lục Súc";
			default:
				return null;
		}
	}

	/**
	 * dayCanChi[1] is the day's branch as getDayCanChi returns it; the result is its position in
	 * the rotated list from getBranchesFromMonthBranch.
	 */
	public int getDutyDayIndex(int day, int month, int year, String[] dayCanChi) {
		String[] branchs = getBranchesFromMonthBranch(day, month, year);
		for (int j = 0; j < branchs.length; j++) {
			if (dayCanChi[1].equalsIgnoreCase(branchs[j])) {
				return j;
			}
		}
		// 0 is also returned when nothing matches, which looks the same as a match at position 0.
		return 0;
	}
}
