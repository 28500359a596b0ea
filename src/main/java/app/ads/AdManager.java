package app.ads;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.cache.AdvUtils;

/** Holds the in-house ad the ad server described last; DaldeVoActivity shows it. */
public abstract class AdManager {
    private static AdInfo currentAd;

    public static boolean isLoaded() {
        return currentAd != null;
    }

    public static AdInfo getCurrentAd() {
        return currentAd;
    }

    /** Takes the ad from the server's reply and returns the reply's update time ("" without one). */
    public static String parse(String json) throws JSONException {
        JSONObject reply = new JSONObject(json);
        currentAd = new AdInfo(reply.getJSONObject("adv"));
        return AdvUtils.getJsonString(reply, "update_time");
    }

    /**
     * True when the current ad's pictures and video are all in the cache; otherwise they are
     * downloaded off the main thread and a later update finds them.
     */
    public static boolean update(final Context context, String time) {
        final AdInfo ad = currentAd;
        if (ad == null) return false;
        boolean cached = true;
        for (String image : ad.getImages()) {
            cached &= AdvUtils.getCachedFilePath(context, image) != null;
        }
        if (ad.getVideoSrc().length() > 0) {
            cached &= AdvUtils.getCachedFilePath(context, ad.getVideoSrc()) != null;
        }
        if (!cached) {
            new Thread() {
                public void run() {
                    for (String image : ad.getImages()) {
                        AdvUtils.downloadFile(context, image, true);
                    }
                    AdvUtils.downloadFile(context, ad.getVideoSrc(), false);
                }
            }.start();
        }
        return cached;
    }
}
