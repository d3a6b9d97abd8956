package com.veldatra.fvd.direction.level.weather.Apputilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fvd.smartdigital.compass.R;

import java.util.Locale;

/**
 * Helpers for showing the weather
 */
public class WeatherUtils {

    /**
     * Checks whether the active network is connected
     *
     * @param context context
     */
    public static boolean isNetworkAvailable(final Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // There is no active network when this is null, which gives false.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Drawable for a weather icon code of the 01..50 scheme, e.g. "01d"
     *
     * @param code icon code
     * @return drawable id, or -1 for an unknown code
     */
    public static int getWeatherIcon(final String code) {
        // Only the first two characters are matched, so "01d" and "01n" both give the clear icon.
        // Codes shorter than two characters fall to the default.
        switch (code.length() < 2 ? "" : code.substring(0, 2)) {
            case "01":
                return R.drawable.weather_clear;
            case "02":
            case "03":
            case "04":
                return R.drawable.weather_clouds;
            case "09":
            case "10":
                return R.drawable.weather_rain;
            case "11":
                return R.drawable.weather_thunderstorm;
            case "13":
                return R.drawable.weather_snow;
            case "50":
                return R.drawable.weather_mist;
            // Any code not listed here, including "", gives -1, so callers must check for it
            // before using the result as a drawable.
            default:
                return -1;
        }
    }

    /**
     * Temperature rounded to whole degrees, e.g. "21°C" or "70°F"
     *
     * @param context context
     * @param celsius temperature in Celsius
     * @param fahrenheit whether to show Fahrenheit
     */
    public static String formatTemperature(final Context context, final float celsius, final boolean fahrenheit) {
        return fahrenheit
                ? context.getString(R.string.weather_temp_fahrenheit, Math.round(celsius * 9 / 5 + 32))
                : context.getString(R.string.weather_temp_celsius, Math.round(celsius));
    }

    /**
     * Degrees, minutes and seconds of the absolute value, e.g. 0°10'48"
     *
     * @param value latitude or longitude
     */
    public static String formatCoordinate(final float value) {
        // Total seconds are rounded first, so 59.9 s carries into the next minute. For example,
        // 0.18° becomes 648 s, giving 0°10'48". The sign is dropped; coordinateSuffix gives the
        // hemisphere.
        long seconds = Math.round(Math.abs(value) * 3600.0);
        return String.format(Locale.US, "%d°%02d'%02d\"", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * Hemisphere suffix of a latitude or longitude
     *
     * @param value latitude or longitude
     * @return "N/E" for values of 0 and above, "S/W" below
     */
    public static String coordinateSuffix(final float value) {
        // Zero counts as north/east. The same suffix is used for latitude and longitude.
        return value >= 0 ? "N/E" : "S/W";
    }
}
