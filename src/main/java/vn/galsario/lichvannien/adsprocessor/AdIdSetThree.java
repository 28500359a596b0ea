/*
 * Thirteen static getters each return one ad ID string for the third ID set, which AdsManager
 * prefers whenever AppState.useAdIdSetThree is true. Each call builds its byte array afresh. Slots
 * 0 and 6 to 12 become a String with the platform default charset. Slots 1 to 5 go through a new
 * app.util.SwapDecoder instance. The class keeps no state and is only used through its static
 * methods. Slots 0 and 6 to 12 match the arrays in the other two sets byte for byte.
 */
package vn.galsario.lichvannien.adsprocessor;

public abstract class AdIdSetThree {


    /**
     * This slot feeds the application metadata value that AdsManager sets before
     * MobileAds.initialize when set three is active.
     */
    public static String getSlot0() {
        byte[] encodedSlot0 = new byte[]{99, 97, 45, 97, 112, 112, 45, 112, 117, 98, 45, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 126, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48};
        return new String(encodedSlot0);
    }

    /**
     * getSlot5 holds exactly the same bytes as this slot, so the two calls return equal strings.
     */
    public static String getSlot1() {
        byte[] encodedSlot1 = new byte[]{48, 49, 52, 97, 49, 54, 48, 112, 47, 48, 45, 55, 56, 54, 55, 53, 48, 54, 49, 99, 55, 45, 55, 112, 52, 45, 54, 117, 97, 49, 112, 52, 98, 52, 48, 52, 50, 57};
        app.util.SwapDecoder decoder = new app.util.SwapDecoder();
        return decoder.decode(encodedSlot1);
    }

    public static String getSlot2() {
        byte[] encodedSlot2 = new byte[]{48, 49, 52, 97, 49, 55, 48, 112, 47, 57, 45, 55, 56, 52, 55, 53, 48, 56, 49, 99, 55, 45, 55, 112, 52, 45, 54, 117, 97, 55, 112, 57, 98, 48, 48, 51, 50, 48};
        app.util.SwapDecoder decoder = new app.util.SwapDecoder();
        return decoder.decode(encodedSlot2);
    }

    /**
     * As in slots 1, 2, 4 and 5, the bytes are handed to the decoder rather than to the String
     * constructor. Its output depends entirely on SwapDecoder.
     */
    public static String getSlot3() {
        byte[] encodedSlot3 = new byte[]{48, 55, 52, 97, 49, 56, 48, 112, 47, 49, 45, 55, 56, 52, 55, 53, 48, 54, 49, 99, 55, 45, 55, 112, 52, 45, 54, 117, 97, 55, 112, 57, 98, 54, 48, 53, 50, 50};
        app.util.SwapDecoder decoder = new app.util.SwapDecoder();
        return decoder.decode(encodedSlot3);
    }

    public static String getSlot4() {
        byte[] encodedSlot4 = new byte[]{48, 55, 52, 97, 49, 57, 48, 112, 47, 55, 45, 55, 56, 54, 55, 53, 48, 49, 49, 99, 55, 45, 55, 112, 52, 45, 54, 117, 97, 54, 112, 48, 98, 48, 48, 54, 50, 52};
        app.util.SwapDecoder decoder = new app.util.SwapDecoder();
        return decoder.decode(encodedSlot4);
    }

    public static String getSlot5() {
        byte[] encodedSlot5 = new byte[]{48, 49, 52, 97, 49, 54, 48, 112, 47, 48, 45, 55, 56, 54, 55, 53, 48, 54, 49, 99, 55, 45, 55, 112, 52, 45, 54, 117, 97, 49, 112, 52, 98, 52, 48, 52, 50, 57};
        app.util.SwapDecoder decoder = new app.util.SwapDecoder();
        return decoder.decode(encodedSlot5);
    }

    public static String getSlot6() {
        byte[] encodedSlot6 = new byte[]{99, 97, 45, 97, 112, 112, 45, 112, 117, 98, 45, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 47, 48, 48, 48, 48, 48, 48, 48, 48, 48, 49};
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
        byte[] encodedSlot10 = new byte[]{99, 97, 45, 97, 112, 112, 45, 112, 117, 98, 45, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 47, 48, 48, 48, 48, 48, 48, 48, 48, 48, 53};
        return new String(encodedSlot10);
    }

    /**
     * AdsManager.getAdIdSlot11 returns this value when set three is active. Admob_AppOpen uses it
     * as the ad unit for each app-open load request.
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
