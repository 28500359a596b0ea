/*
 * Holds the preference key under which AppUtil stores the text size.
 */
package app.common;

public abstract class PrefKeys {
    public static String sizeTextKey = "sizeText";
}
