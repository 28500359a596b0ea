package app.util;

/**
 * Text tidying for article bodies read from the data files.
 */
public abstract class TextUtils2 {
    /** Unifies line ends to "\n" and trims the ends; null becomes "". */
    public static String formatText(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\r\n", "\n").replace('\r', '\n').trim();
    }
}
