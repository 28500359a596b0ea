package vn.galsario.lichvannien;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import app.calendar.AppHelper;
import app.calendar.AppState;
import app.util.TextUtils;
import weather.WeatherInfo;
import weather.WeatherLoader;
import weather.ZodiacLookup;

/**
 * The weather of the saved location in full: city, temperature, sky, humidity and wind. It loads
 * the weather when the main screen has none yet, and shows it when the load reports back.
 */
public class WeatherActivity extends Activity {
    /**
     * Bound to the main looper, so showWeather runs on the UI thread whichever thread the loader
     * posts from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            // Message 1 alone does nothing; weatherUpdated must also be set before the screen is
            // filled.
            if (msg.what == 1 && AppState.weatherUpdated) showWeather();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        // Weather the main screen already holds is shown at once, without a new load.
        if (AppState.currentWeather != null) showWeather();
        else new WeatherLoader(handler).loadWeather(this);
    }

    private void showWeather() {
        WeatherInfo w = AppState.currentWeather;
        // Pref "temperature" true, the default, shows the stored value as is; false converts it to
        // Fahrenheit.
        String temp = AppHelper.getBooleanPref(this, "temperature", true)
                ? String.format(getString(R.string.temperature), w.getTemperature())
                : String.format(getString(R.string.fahrenheit), TextUtils.toFahrenheit(w.getTemperature()));
        ((TextView) findViewById(R.id.weatherCity)).setText(w.getCityName());
        ((TextView) findViewById(R.id.weatherTemperature)).setText(temp);
        ((TextView) findViewById(R.id.weatherDescription)).setText(w.getDescription());
        ((TextView) findViewById(R.id.weatherHumidity)).setText("Độ ẩm: " + w.getHumidity() + "%");
        ((TextView) findViewById(R.id.weatherWind)).setText("Gió: " + w.getWindSpeed() + " m/s");
        // The panel background follows the weather's condition code.
        findViewById(R.id.weatherPanel).setBackgroundResource(ZodiacLookup.getWeatherBackground(w.getConditionCode()));
    }

}
