package app.ads;

import app.util.SwapDecoder;

/** The in-house ad server: its key part and addresses are hidden like the app's other server strings. */
public abstract class AdUrls {
    private static final SwapDecoder decoder = new SwapDecoder();

    public static final String keyPart = decoder.decode(new byte[]{});
    public static final String[] adInfoUrls = { decoder.decode(new byte[]{}) };
    public static final String[] viewCountUrls = { decoder.decode(new byte[]{}) };
    public static final String[] clickCountUrls = { decoder.decode(new byte[]{}) };
}
