/*
 * Holds two Android resource ids as constants set in a static initializer.
 */
package app.res;

// Android resource ids
public abstract class ResIds {
    public static final int firstResId;
    public static final int secondResId;
    static {
        firstResId = 2131231122;
        secondResId = 2131231124;
    }
}
