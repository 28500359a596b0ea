/*
 * Holds one fixed int constant, resourceId, as a compile-time value.
 */
package app.res2;

public abstract class ResourceIdHolder {
    public static final int resourceId = 2131297048;
}
