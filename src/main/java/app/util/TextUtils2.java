package app.util;

/**
 * Text tidying for article bodies read from the data files, and temperature text conversion.
 */
public abstract class TextUtils2 {
    /** Unifies line ends to "\n" and trims the ends; null becomes "". */
    public static String formatText(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\r\n", "\n").replace('\r', '\n').trim();
    }

    /** "30" (Celsius) gives "86"; text that is not a number is returned as it is. */
    public static String toFahrenheit(String celsius) {
        try {
            return "" + Math.round(Double.parseDouble(celsius.trim()) * 9 / 5 + 32);
        } catch (Exception e) {
            return celsius;
        }
    }
}
