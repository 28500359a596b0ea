package weather;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import vn.galsario.lichvannien.R;

public class WeatherRulesTest {
    @Test
    public void fahrenheitRoundsAndKeepsNonNumbers() {
        assertEquals("32", TextUtils2.toFahrenheit("0"));
        assertEquals("-4", TextUtils2.toFahrenheit(" -20 "));
        assertEquals("--", TextUtils2.toFahrenheit("--"));
    }

    @Test
    public void backgroundFollowsConditionGroups() {
        assertEquals(R.drawable.weather_bg_storm, ZodiacLookup.getWeatherBackground(211));
        assertEquals(R.drawable.weather_bg_rain, ZodiacLookup.getWeatherBackground(601));
        assertEquals(R.drawable.weather_bg_clear, ZodiacLookup.getWeatherBackground(800));
        assertEquals(R.drawable.weather_bg_cloud, ZodiacLookup.getWeatherBackground(741));
    }
}
