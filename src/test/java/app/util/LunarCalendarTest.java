package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LunarCalendarTest {

    @Test
    public void solarToLunarAtNewYearAndYearBoundary() {
        // Tết 2023 fell on 22 January 2023; the day before is the 30th of month 12 of 2022.
        assertArrayEquals(new int[]{1, 1, 2023, 0}, LunarCalendar.solarToLunar(22, 1, 2023));
        // Results are {day, month, year, leap}, and leap is 1 only inside a leap month. The day
        // before Tết belongs to lunar 2022, whose month 12 has 30 days.
        assertArrayEquals(new int[]{30, 12, 2022, 0}, LunarCalendar.solarToLunar(21, 1, 2023));
        // Tết 2024 fell on 10 February 2024.
        assertArrayEquals(new int[]{1, 1, 2024, 0}, LunarCalendar.solarToLunar(10, 2, 2024));
    }

    @Test
    public void leapMonthIsMarkedAndConvertsBack() {
        // 2023 has a leap second month, starting on 22 March 2023 (the regular one on 20 February).
        assertArrayEquals(new int[]{1, 2, 2023, 0}, LunarCalendar.solarToLunar(20, 2, 2023));
        // The leap second month is a separate month with the same number. It is told apart from
        // the regular month only by the final 1.
        assertArrayEquals(new int[]{1, 2, 2023, 1}, LunarCalendar.solarToLunar(22, 3, 2023));
        // The leap flag picks which month is meant. Without it, the same lunar date lands 30 days
        // earlier, in the regular month.
        assertArrayEquals(new int[]{22, 3, 2023}, LunarCalendar.lunarToSolar(1, 2, 2023, 1));
        assertArrayEquals(new int[]{20, 2, 2023}, LunarCalendar.lunarToSolar(1, 2, 2023, 0));
        // 2020's leap month is the fourth: 23 May 2020.
        assertArrayEquals(new int[]{1, 4, 2020, 1}, LunarCalendar.solarToLunar(23, 5, 2020));
    }

    @Test
    public void julianDayRoundTrip() {
        // 2451545 is the integer Julian day number of 1 January 2000. The day before 15 October
        // 1582, Gregorian day 2299161, is 4 October Julian.
        assertEquals(2451545, LunarCalendar.toJulianDay(1, 1, 2000));
        assertArrayEquals(new int[]{1, 1, 2000}, LunarCalendar.fromJulianDay(2451545));
        // 29 February checks that the leap day survives the round trip.
        assertArrayEquals(new int[]{29, 2, 2024}, LunarCalendar.fromJulianDay(LunarCalendar.toJulianDay(29, 2, 2024)));
        // Dates before 15 October 1582 are Julian-calendar dates.
        assertEquals(2299160, LunarCalendar.toJulianDay(4, 10, 1582));
    }

    @Test
    public void holidayNamesGoToTheirSlots() {
        // A solar holiday in slot 1; a lunar festival in slot 0 with its lunar date.
        assertArrayEquals(new String[]{"", "Quốc khánh nước Cộng hòa Xã hội Chủ nghĩa Việt Nam - 2/9"}, LunarCalendar.describeDate(2, 9, 2024));
        // The result is {lunar name, solar name}, with "" for a slot that has no holiday. 17
        // September 2024 is 15/8 lunar.
        assertArrayEquals(new String[]{"Tết Trung Thu - 15/8 Â.L.", ""}, LunarCalendar.describeDate(17, 9, 2024));
    }

    @Test
    public void canChiOfDayMonthAndYear() {
        assertArrayEquals(new String[]{"Mậu", "Ngọ"}, LunarCalendar.getDayCanChi(1, 1, 2000));
        // Lunar year 2024 is Giáp Thìn; 5 February 2024 is still in Quý Mão (2023).
        assertArrayEquals(new String[]{"Giáp", "Thìn"}, LunarCalendar.getYearCanChi(10, 2, 2024));
        // getYearCanChi takes a solar date but follows the lunar year, which turns at Tết on 10
        // February 2024, not on 1 January.
        assertArrayEquals(new String[]{"Quý", "Mão"}, LunarCalendar.getYearCanChi(5, 2, 2024));
        // The first month of Giáp Thìn is Bính Dần.
        assertArrayEquals(new String[]{"Bính", "Dần"}, LunarCalendar.getMonthCanChi(10, 2, 2024));
    }
}
