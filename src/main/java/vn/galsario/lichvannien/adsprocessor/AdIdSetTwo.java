/*
 * Thirteen static getters each return one ad ID string for the second ID set. AdsManager picks
 * this set when AppState.useAdIdSetTwo is true and useAdIdSetThree is false. Each call creates its
 * byte array again and converts it. Slots 0 and 6 to 12 use the String constructor with the
 * platform default charset. Slots 1 to 5 use a freshly created app.util.SwapDecoder. The arrays
 * for slots 0 and 6 to 12 are identical to those in the other sets, so choosing this set changes
 * only slots 1 to 5.
 */
package vn.galsario.lichvannien.adsprocessor;

public abstract class AdIdSetTwo {

    /**
     * Read by AdsManager.pickAppId for the metadata entry written before the ads SDK is
     * initialized.
     */
    public static String getSlot0() {
        byte[] encodedSlot0 = new byte[]{99, 97, 45, 97, 112, 112, 45, 112, 117, 98, 45, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 126, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48};
        return new String(encodedSlot0);
    }

    /**
     * The decoder instance is local to the call, so concurrent calls do not share it.
     */
    public static String getSlot1() {
        byte[] encodedSlot1 = new byte[]{48, 53, 57, 97, 50, 53, 57, 112, 47, 50, 45, 51, 54, 48, 56, 53, 53, 55, 56, 99, 51, 45, 55, 112, 49, 45, 53, 117, 97, 53, 112, 56, 98, 49, 54, 49, 53, 53};
        app.util.SwapDecoder decoder = new app.util.SwapDecoder();
        return decoder.decode(encodedSlot1);
    }

    public static String getSlot2() {
        byte[] encodedSlot2 = new byte[]{48, 56, 57, 97, 50, 55, 57, 112, 47, 52, 45, 51, 54, 51, 56, 53, 53, 55, 56, 99, 51, 45, 55, 112, 49, 45, 53, 117, 97, 52, 112, 51, 98, 49, 54, 52, 53, 53};
        app.util.SwapDecoder decoder = new app.util.SwapDecoder();
        return decoder.decode(encodedSlot2);
    }

    public static String getSlot3() {
        byte[] encodedSlot3 = new byte[]{48, 55, 57, 97, 50, 49, 57, 112, 47, 52, 45, 51, 54, 51, 56, 53, 53, 52, 56, 99, 51, 45, 55, 112, 49, 45, 53, 117, 97, 56, 112, 51, 98, 54, 54, 49, 53, 57};
        app.util.SwapDecoder decoder = new app.util.SwapDecoder();
        return decoder.decode(encodedSlot3);
    }

    public static String getSlot4() {
        byte[] encodedSlot4 = new byte[]{48, 56, 57, 97, 50, 52, 57, 112, 47, 56, 45, 51, 54, 48, 56, 53, 53, 57, 56, 99, 51, 45, 55, 112, 49, 45, 53, 117, 97, 52, 112, 54, 98, 54, 54, 50, 53, 48};
        app.util.SwapDecoder decoder = new app.util.SwapDecoder();
        return decoder.decode(encodedSlot4);
    }

    public static String getSlot5() {
        // The decoder is created on the same line as the array, but the steps are the same as in
        // slots 1 to 4.
        byte[] encodedSlot5 = new byte[]{48, 49, 57, 97, 50, 55, 57, 112, 47, 51, 45, 51, 54, 54, 56, 53, 53, 56, 56, 99, 51, 45, 55, 112, 49, 45, 53, 117, 97, 54, 112, 54, 98, 57, 54, 57, 53, 50}; app.util.SwapDecoder decoder = new app.util.SwapDecoder();
        return decoder.decode(encodedSlot5);
    }

    public static String getSlot6() {
        byte[] encodedSlot6 = new byte[]{99, 97, 45, 97, 112, 112, 45, 112, 117, 98, 45, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 47, 48, 48, 48, 48, 48, 48, 48, 48, 48, 49};
        return new String(encodedSlot6);
    }

    public static String getSlot7() { byte[] encodedSlot7 = new byte[]{99, 97, 45, 97, 112, 112, 45, 112, 117, 98, 45, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 47, 48, 48, 48, 48, 48, 48, 48, 48, 48, 50};
        return new String(encodedSlot7);
    }

    public static String getSlot8() {
        byte[] encodedSlot8 = new byte[]{99, 97, 45, 97, 112, 112, 45, 112, 117, 98, 45, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 47, 48, 48, 48, 48, 48, 48, 48, 48, 48, 51};
        return new String(encodedSlot8);
    }

    public static String getSlot9() {
        byte[] encodedSlot9 = new byte[]{99, 97, 45, 97, 112, 112, 45, 112, 117, 98, 45, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 47, 48, 48, 48, 48, 48, 48, 48, 48, 48, 52};
        return new String(encodedSlot9);
    }

    public static String getSlot10() {
        byte[] encodedSlot10 = new byte[]{99, 97, 45, 97, 112, 112, 45, 112, 117, 98, 45, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 47, 48, 48, 48, 48, 48, 48, 48, 48, 48, 53};
        return new String(encodedSlot10);
    }

    /**
     * AdsManager.getAdIdSlot11 returns this value for set two. Admob_AppOpen passes it to
     * AppOpenAd.load.
     */
    public static String getSlot11() {
        byte[] encodedSlot11 = new byte[]{99, 97, 45, 97, 112, 112, 45, 112, 117, 98, 45, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 47, 48, 48, 48, 48, 48, 48, 48, 48, 48, 54};
        return new String(encodedSlot11);
    }

    public static String getSlot12() {
        byte[] encodedSlot12 = new byte[]{99, 97, 45, 97, 112, 112, 45, 112, 117, 98, 45, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 47, 48, 48, 48, 48, 48, 48, 48, 48, 48, 55};
        return new String(encodedSlot12);
    }
}
