package weather;

import vn.galsario.lichvannien.R;

/**
 * Picks the weather panel's background from the service's condition code: 2xx storm, 3xx to 6xx
 * rain or snow, 800 clear, the rest (fog, clouds) cloudy.
 */
public class ZodiacLookup {
    /**
     * Codes below 200, from 700 to 799, and above 800 all fall through to the cloudy background.
     * Only exactly 800 is clear.
     */
    public static int getWeatherBackground(int conditionCode) {
        if (conditionCode >= 200 && conditionCode < 300) return R.drawable.weather_bg_storm;
        if (conditionCode >= 300 && conditionCode < 700) return R.drawable.weather_bg_rain;
        if (conditionCode == 800) return R.drawable.weather_bg_clear;
        return R.drawable.weather_bg_cloud;
    }
}
