package com.veldatra.fvd.direction.level.weather.forecast.model;

/**
 * Sunrise and sunset times as text in local time, e.g. "06:42"
 */
public class WeatherInfo {

    private final String sunrise;

    private final String sunset;

    /**
     * Callers pass times already formatted as "HH:mm".
     */
    public WeatherInfo(final String sunrise, final String sunset) {
        this.sunrise = sunrise;
        this.sunset = sunset;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }
}
