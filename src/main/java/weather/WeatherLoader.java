package weather;

import android.content.Context;
import android.os.Handler;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import app.calendar.AppHelper;
import app.calendar.AppState;
import vn.galsario.lichvannien.R;

/**
 * Loads the weather of the saved location from the weather service (its address is the
 * weather_url setting) on a thread of its own. On success it sets AppState.currentWeather and
 * weatherUpdated and sends message 1 to the handler; a failure leaves both as they were.
 */
public class WeatherLoader {
    private final Handler handler;

    public WeatherLoader(Handler handler) {
        this.handler = handler;
    }

    public void loadWeather(Context context) {
        // The thread holds the application context, not the caller's, so a closed screen is not
        // held alive while the request waits.
        final Context appContext = context.getApplicationContext();
        new Thread() {
            public void run() {
                try {
                    // The location is URL-encoded as UTF-8 so spaces and Vietnamese letters
                    // survive in the query string.
                    String address = appContext.getString(R.string.weather_url) + "?q="
                            + URLEncoder.encode(AppHelper.getWeatherLocation(appContext), "UTF-8");
                    HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
                    // Ten seconds each for connecting and for every read. A stalled server ends in
                    // an exception that the catch below takes.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        byte[] buf = new byte[4096];
                        for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
                    }
                    // The weather is stored before the flag and the message, so anything reacting
                    // to either already finds it.
                    AppState.currentWeather = new WeatherInfo(new JSONObject(body.toString("UTF-8")));
                    AppState.weatherUpdated = true;
                    if (handler != null) handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    // Network errors, error statuses (getInputStream throws on them) and bad JSON
                    // all end here.
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
