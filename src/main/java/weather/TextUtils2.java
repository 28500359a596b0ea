package weather;

/**
 * Temperature text conversion.
 */
public class TextUtils2 {
    /** "30" (Celsius) gives "86"; text that is not a number is returned as it is. */
    public static String toFahrenheit(String celsius) {
        try {
            return "" + Math.round(Double.parseDouble(celsius.trim()) * 9 / 5 + 32);
        } catch (Exception e) {
            return celsius;
        }
    }
}
