/*
 * Holds shared constants for the calendar app: strings rebuilt from byte arrays when the class
 * loads, preference keys derived from MainActivity's simple name, and Vietnamese display names for
 * genders and months.
 */
package app.calendar;

import vn.galsario.lichvannien.MainActivity;

public abstract class AppConstants {

    /**
     * This is a private mutable array, and exts is built from it at class load. Later changes
     * to the array do not alter exts.
     */
    private static byte[] encodedBytes = {46, 112, 97, 107};
    public static final String exts = new String(encodedBytes);
    /**
     * Built with new String(byte[]), which uses the platform default charset; every byte in these
     * arrays is below 128.
     */
    public static final String storeUrl = new String(new byte[] {104, 116, 116, 112, 115, 58, 47, 47, 112, 108, 97, 121, 46, 103, 111, 111, 103, 108, 101, 46, 99, 111, 109, 47, 115, 116, 111, 114, 101, 47, 97, 112, 112, 115, 47, 100, 101, 116, 97, 105, 108, 115, 63, 105, 100, 61, 118, 110, 46, 119, 101, 112, 108, 97, 121, 46, 108, 105, 99, 104, 118, 97, 110, 110, 105, 101, 110});
    public static final String deviceIdFileName = new String(new byte[] {100, 105, 100, 95, 108, 118, 110, 46, 100, 97, 116});
    public static final String encPrefix = new String(new byte[] {69, 78, 67, 95});

    /**
     * All three keys take their prefix from MainActivity's simple name, so renaming that class
     * changes every key, and values saved under the old keys are no longer found.
     */
    public static final String dayKey = MainActivity.class.getSimpleName() + "_dd";
    public static final String monthKey = MainActivity.class.getSimpleName() + "_mm";
    public static final String yearKey = MainActivity.class.getSimpleName() + "_yyyy";
    public static final String[] genderNames = {"Nam", "Nữ"};
    /**
     * The index is the month number minus one, so month 12 reads index 11.
     */
    public static final String[] monthNames = {
            "Tháng 1", "Tháng 2", "Tháng 3", "Tháng 4", "Tháng 5", "Tháng 6", "Tháng 7",
            "Tháng 8", "Tháng 9", "Tháng 10", "Tháng 11", "Tháng 12"};


}
