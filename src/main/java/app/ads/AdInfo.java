package app.ads;

import org.json.JSONArray;
import org.json.JSONObject;

import app.cache.AdvUtils;

/** One in-house ad as the ad server describes it. */
public class AdInfo {
    private final JSONObject json;
    private final String[] images;

    AdInfo(JSONObject json) {
        this.json = json;
        JSONArray list = json.optJSONArray("images");
        images = new String[list == null ? 0 : list.length()];
        for (int i = 0; i < images.length; i++) {
            images[i] = list.optString(i);
        }
    }

    public String getAdvId() { return AdvUtils.getJsonString(json, "adv_id"); }

    public String getReferrer() { return AdvUtils.getJsonString(json, "referrer"); }

    public String[] getImages() { return images; }

    public String getVideoSrc() { return AdvUtils.getJsonString(json, "video"); }

    public boolean isEnabled() { return json.optInt("enabled") == 1; }

    public boolean isFullScreen() { return json.optInt("full_screen") == 1; }

    public int getSecondDelay() { return json.optInt("second_delay"); }

    public String getClickUrl() { return AdvUtils.getJsonString(json, "click_url"); }

    public String getPackageName() { return AdvUtils.getJsonString(json, "package_name"); }
}
