/*
 * Three static hooks with empty bodies; calling them does nothing.
 */
package vn.galsario.lichvannien.adsprocessor;

public abstract class AdNoOpHooks {

    public static void noOpStart() {
    }

    public static void noOpStop() {
    }

    public static void noOpReset() {
    }
}
