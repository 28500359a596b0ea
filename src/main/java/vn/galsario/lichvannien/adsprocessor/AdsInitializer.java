/*
 * Holds two static byte tables and an initialize entry point whose body is empty, so calling it
 * with any Application does nothing.
 */
package vn.galsario.lichvannien.adsprocessor;

import android.app.Application;

public abstract class AdsInitializer {
    private static final byte[] encodedKeyBytes = {108, 97, 99, 119, 118, 110, 108, 97, 121, 101, 118, 105, 46, 104, 101, 110, 110, 112, 105, 46, 110};
    private static final byte[] encodedIdBytes = {48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48};
    public static void initialize(Application app) {
    }
}
