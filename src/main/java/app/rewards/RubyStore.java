package app.rewards;

import android.content.Context;

import app.calendar.AppHelper;

/**
 * The Ruby wallet: the balance, the user id the server gave and the items granted once, all kept
 * in the app's preferences. Every change of the balance is saved at once.
 */
public abstract class RubyStore {

    public static int getRuby(Context context) {
        return AppHelper.getIntPref(context, "ruby_balance", 0);
    }

    public static void setRuby(Context context, int value) {
        AppHelper.setIntPref(context, "ruby_balance", value);
    }

    /**
     * There is no bound: subtracting more than the balance stores a negative number.
     */
    public static void addRuby(Context context, int amount) {
        setRuby(context, getRuby(context) + amount);
    }

    public static void subtractRuby(Context context, int amount) {
        setRuby(context, getRuby(context) - amount);
    }

    /** Writes the balance again; each change above has already saved it. */
    public static void saveRuby(Context context) {
        // Rewrites the same value. The balance does not change.
        setRuby(context, getRuby(context));
    }

    public static String getUserId(Context context) {
        return AppHelper.getStringPrefOrEmpty(context, "ruby_user_id");
    }

    public static void setUserId(Context context, String userId) {
        AppHelper.setStringPref(context, "ruby_user_id", userId);
    }

    /**
     * Items are kept as ";a;b;". Matching ";item;" keeps "a" from matching inside "ab".
     */
    public static boolean hasItem(Context context, String item) {
        return AppHelper.getStringPrefOrEmpty(context, "ruby_items").contains(";" + item + ";");
    }

    public static void addItem(Context context, String item) {
        String items = AppHelper.getStringPrefOrEmpty(context, "ruby_items");
        // The first item gets a leading ';' so every item is wrapped on both sides. addItem does
        // not skip duplicates.
        if (items.length() == 0) {
            items = ";";
        }
        AppHelper.setStringPref(context, "ruby_items", items + item + ";");
    }
}
