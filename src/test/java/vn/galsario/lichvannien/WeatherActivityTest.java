package vn.galsario.lichvannien;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.calendar.AppHelper;
import app.calendar.AppState;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import lawserver.LawContentServer;

/**
 * Serves a weather file from a local server on the port in weather_url and checks what the screen
 * shows.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private LawContentServer server;

    @Before
    public void startService() throws Exception {
        Uri url = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.weather_url));
        // The file is named after the URL's last path segment so the app's request finds it.
        File json = new File(folder.getRoot(), url.getLastPathSegment());
        // Code 500 is expected to pick the rain background, as asserted below.
        Files.write(json.toPath(), ("{\"city\":\"Huế\",\"temp\":\"30\",\"code\":500,"
                + "\"description\":\"Mưa nhẹ\",\"humidity\":\"85\",\"wind\":\"4\"}").getBytes(StandardCharsets.UTF_8));
        server = new LawContentServer(folder.getRoot(), url.getPort());
        // Cleared so openAndWait can tell when the new fetch has arrived.
        AppState.currentWeather = null;
    }

    @After
    public void stopService() {
        // Stopping the server frees the port for the next test's server.
        server.stop();
    }

    private WeatherActivity openAndWait() throws InterruptedException {
        WeatherActivity activity = Robolectric.setupActivity(WeatherActivity.class);
        // Polls up to 100 × 50 ms = 5 s for the background fetch, then runs the posted screen
        // updates.
        for (int i = 0; i < 100 && AppState.currentWeather == null; i++) Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private String text(WeatherActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheServiceWeather() throws Exception {
        WeatherActivity activity = openAndWait();
        assertEquals("Huế", text(activity, R.id.weatherCity));
        assertEquals("30°C", text(activity, R.id.weatherTemperature));
        assertEquals("Mưa nhẹ", text(activity, R.id.weatherDescription));
        assertEquals(R.drawable.weather_bg_rain,
                shadowOf(activity.findViewById(R.id.weatherPanel).getBackground()).getCreatedFromResId());
    }

    @Test
    public void showsFahrenheitWhenCelsiusIsOff() throws Exception {
        AppHelper.setBooleanPref(RuntimeEnvironment.getApplication(), "temperature", false);
        // 30 °C × 9/5 + 32 = 86 °F.
        assertEquals("86°F", text(openAndWait(), R.id.weatherTemperature));
    }
}
