/*
 * Thirteen static getters each return one ad ID string for the first ID set that AdsManager can
 * choose. Each call builds a fixed byte array. Slots 0 and 6 to 12 pass it to new String(byte[]),
 * which decodes with the platform default charset. Slots 1 to 5 pass it to a new
 * app.util.SwapDecoder and return its decode result. Nothing is cached, so each call allocates
 * again. The arrays for slots 0 and 6 to 12 hold the same bytes in all three ID sets, so the
 * choice of set changes only slots 1 to 5.
 */
package vn.galsario.lichvannien.adsprocessor;

public abstract class AdIdSetOne {

    /**
     * AdsManager.pickAppId reads this slot and writes the result into the application metadata
     * bundle before the ads SDK starts.
     */
    public static String getSlot0() {
        byte[] encodedSlot0 = new byte[]
            {99, 97, 45, 97, 112, 112, 45, 112, 117, 98, 45, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 126, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48};
        return new String(encodedSlot0);
    }

    /**
     * Slots 1 to 5 are the only ones whose bytes are turned into text by SwapDecoder rather than
     * by the String constructor. Editing their arrays therefore means working in the decoder's
     * input form.
     */
    public static String getSlot1() {
        byte[] encodedSlot1 = new byte[]{48, 56, 54, 97, 54, 54, 51, 112, 47, 56, 45, 55, 57, 50, 52, 53, 50, 53, 54, 99, 50, 45, 50, 112, 48, 45, 50, 117, 97, 56, 112, 50, 98, 53, 49, 55, 50, 52};
        app.util.SwapDecoder decoder = new app.util.SwapDecoder();
        return decoder.decode(encodedSlot1);
    }
    public static String getSlot2() {
        byte[] encodedSlot2 = new byte[]
                {48, 49, 54, 97, 54, 49, 51, 112, 47, 56, 45, 55, 57, 52, 52, 53, 50, 53, 54, 99, 50, 45, 50, 112, 48, 45, 50, 117, 97, 57, 112, 49, 98, 55, 49, 53, 50, 50};
        app.util.SwapDecoder decoder = new app.util.SwapDecoder();
        return decoder.decode(encodedSlot2);
    }

    public static String getSlot3() {
        byte[] encodedSlot3 = new byte[]
                {48, 52, 54, 97, 54, 57, 51, 112, 47, 49, 45, 55, 57, 48, 52, 53, 50, 48, 54, 99, 50, 45, 50, 112, 48, 45, 50, 117, 97, 51, 112, 48, 98, 52, 49, 51, 50, 48};
        app.util.SwapDecoder decoder = new app.util.SwapDecoder();
        return decoder.decode(encodedSlot3);
    }

    public static String getSlot4() {
        byte[] encodedSlot4 = new byte[]
                {48, 55, 54, 97, 54, 52, 51, 112, 47, 54, 45, 55, 57, 54, 52, 53, 50, 48, 54, 99, 50, 45, 50, 112, 48, 45, 50, 117, 97, 51, 112, 51, 98, 48, 49, 55, 50, 55};
        app.util.SwapDecoder decoder = new app.util.SwapDecoder();
        return decoder.decode(encodedSlot4);
    }

    public static String getSlot5() {
        byte[] encodedSlot5 = new byte[]
                {48, 50, 54, 97, 54, 49, 51, 112, 47, 57, 45, 55, 57, 48, 52, 53, 50, 48, 54, 99, 50, 45, 50, 112, 48, 45, 50, 117, 97, 49, 112, 55, 98, 55, 49, 51, 50, 49};
        app.util.SwapDecoder decoder = new app.util.SwapDecoder();
        return decoder.decode(encodedSlot5);
    }

    /**
     * The arrays for slots 6 to 12 differ only in their final element, so each slot in this range
     * gives a different string.
     */
    public static String getSlot6() {
        byte[] encodedSlot6 = new byte[]
                {99, 97, 45, 97, 112, 112, 45, 112, 117, 98, 45, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 47, 48, 48, 48, 48, 48, 48, 48, 48, 48, 49};
        return new String(encodedSlot6);
    }

    public static String getSlot7() {
        byte[] encodedSlot7 = new byte[]{99, 97, 45, 97, 112, 112, 45, 112, 117, 98, 45, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 47, 48, 48, 48, 48, 48, 48, 48, 48, 48, 50};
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
        byte[] encodedSlot10 = new byte[]
                {99, 97, 45, 97, 112, 112, 45, 112, 117, 98, 45, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 47, 48, 48, 48, 48, 48, 48, 48, 48, 48, 53};
        return new String(encodedSlot10);
    }

    /**
     * AdsManager.getAdIdSlot11 returns this value when neither set-two nor set-three flag is on.
     * Admob_AppOpen passes that value as the ad unit for its app-open load.
     */
    public static String getSlot11() {
        byte[] encodedSlot11 = new byte[]
                {99, 97, 45, 97, 112, 112, 45, 112, 117, 98, 45, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 47, 48, 48, 48, 48, 48, 48, 48, 48, 48, 54};
        return new String(encodedSlot11);
    }

    public static String getSlot12() {
        byte[] encodedSlot12 = new byte[]{99, 97, 45, 97, 112, 112, 45, 112, 117, 98, 45, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 47, 48, 48, 48, 48, 48, 48, 48, 48, 48, 55};
        return new String(encodedSlot12);
    }
}
