package weather;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The weather of one place as the weather service reports it; temperatures are in Celsius.
 */
public class WeatherInfo {
    private final String cityName;
    private final String temperature;
    private final int conditionCode;
    private final String description;
    private final String humidity;
    private final String windSpeed;

    /**
     * "city" and "temp" are required: if either is missing, JSONException is thrown, the loader's
     * catch takes it, and the previous weather stays. The other fields fall back to defaults.
     */
    public WeatherInfo(JSONObject json) throws JSONException {
        cityName = json.getString("city");
        temperature = json.getString("temp");
        // With no code the weather counts as 800, which ZodiacLookup shows as clear.
        conditionCode = json.optInt("code", 800);
        description = json.optString("description", "");
        humidity = json.optString("humidity", "");
        windSpeed = json.optString("wind", "");
    }

    public String getCityName() {
        return cityName;
    }

    public String getTemperature() {
        return temperature;
    }

    public int getConditionCode() {
        return conditionCode;
    }

    public String getDescription() {
        return description;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getWindSpeed() {
        return windSpeed;
    }
}
