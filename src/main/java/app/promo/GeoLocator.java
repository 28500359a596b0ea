package app.promo;

import android.content.Context;

import org.json.JSONObject;

import app.calendar.AppHelper;
import app.calendar.AppState;
import app.calendar.EncodedStrings;
import app.rewards.RubyStore;
import app.util.SwapDecoder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Finds the location of the current public IP and caches country, city, region and org in
 * preferences keyed by that IP.
 */
public class GeoLocator {

    /**
     * ipAddress is set before the other fields. Each getString throws on a missing key, so a
     * response without "city" stores the country only and skips the user-keyed country and the
     * weather default.
     */
    private void saveLocation(Context context, String response, SwapDecoder decoder) {
        try {
            JSONObject obj = new JSONObject(response);
            String ip = obj.getString("ip");
            AppState.ipAddress = ip;

            String country = obj.getString(decoder.decode(EncodedStrings.countryKey));
            AppHelper.setStringPref(context, "country_" + ip, country);

            String city = obj.getString("city");
            AppHelper.setStringPref(context, "city_" + ip, city);

            String region = obj.getString("region");
            AppHelper.setStringPref(context, "region_" + ip, region);

            String org = obj.getString("org");
            AppHelper.setStringPref(context, "org_" + ip, org);

            String userId = RubyStore.getUserId(context);
            AppHelper.setStringPref(context, "country_userid_" + userId, country);

            String location = AppHelper.getWeatherLocation(context);
            // The default is written only when the location is empty or already equal to it,
            // ignoring case, so a location the user picked is kept.
            if (location == null || location.length() == 0 || location.equalsIgnoreCase("Hà Nội, VN")) {
                AppHelper.setWeatherLocation(context, "Hà Nội, VN");
            }
        } catch (Exception e) {}
    }

    /**
     * Skips the network lookup when a country is already cached for the known IP, but still copies
     * that country under the user key.
     */
    public void loadLocation(final Context context) {
        if (AppHelper.isNetworkAvailable(context) == false) return;

        SwapDecoder decoder = new SwapDecoder();

        // country already cached for the current IP: no lookup needed
        if (AppState.ipAddress != null && AppState.ipAddress.length() > 5) {
            String country = AppHelper.getStringPrefOrEmpty(context, "country_" + AppState.ipAddress);
            if (country != null && country.length() > 0) {
                String userId = RubyStore.getUserId(context);
                AppHelper.setStringPref(context, "country_userid_" + userId, country);

                String weatherLoc = AppHelper.getWeatherLocation(context);
                if (weatherLoc == null || weatherLoc.length() == 0 || weatherLoc.equalsIgnoreCase("Hà Nội, VN")) {
                    AppHelper.setWeatherLocation(context, "Hà Nội, VN");
                }
                return;
            }
        }

        // Plain GET with no parameters. The decoded string is the whole URL.
        String urlKey = decoder.decode(EncodedStrings.ipUrlKey);
        String url = AppHelper.downgradeToHttpOnOldSdk(urlKey);

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, null, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable e, String str) {
                super.onFailure(e, str);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                saveLocation(context, response, decoder);
            }
        });
    }
}
