/*
 * Holds one public static string, built when the class loads from a fixed byte array decoded with
 * the platform default charset.
 */
package vn.galsario.lichvannien.adsprocessor;

public abstract class PlayStoreLinks {
    public static String storeDetailsUrl = new String(new byte[]{104, 116, 116, 112, 115, 58, 47, 47, 112, 108, 97, 121, 46, 103, 111, 111, 103, 108, 101, 46, 99, 111, 109, 47, 115, 116, 111, 114, 101, 47, 97, 112, 112, 115, 47, 100, 101, 116, 97, 105, 108, 115, 63, 105, 100, 61, 99, 111, 109, 46, 101, 120, 97, 109, 112, 108, 101, 46, 97, 112, 112});
}
