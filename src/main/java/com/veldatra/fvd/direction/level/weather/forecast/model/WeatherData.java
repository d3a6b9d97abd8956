package com.veldatra.fvd.direction.level.weather.forecast.model;

/**
 * Weather at the device's location: server values plus the location and its address
 */
public class WeatherData {

    /**
     * Temperature in Celsius
     */
    private final float temperature;

    /**
     * Pressure in hPa
     */
    private final float pressure;

    /**
     * Relative humidity in percent
     */
    private final float humidity;

    /**
     * Icon code of the 01..50 scheme, e.g. "01d"
     */
    private final String iconCode;

    /**
     * The first address line from the geocoder, or "" when none was found.
     */
    private final String address;

    /**
     * Narrowed to float from the Location's double.
     */
    private final float latitude;

    private final float longitude;

    /**
     * Altitude of the location in metres
     */
    private final double altitude;

    /**
     * Sunrise and sunset, already formatted as text.
     */
    private final WeatherInfo sunInfo;

    /**
     * Several float parameters sit next to each other, so callers must keep the order:
     * temperature, pressure, humidity, then latitude and longitude. All fields are final; the
     * object does not change after construction.
     */
    public WeatherData(final float temperature, final float pressure, final float humidity, final String iconCode,
                       final String address, final float latitude, final float longitude, final double altitude,
                       final WeatherInfo sunInfo) {
        this.temperature = temperature;
        this.pressure = pressure;
        this.humidity = humidity;
        this.iconCode = iconCode;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.sunInfo = sunInfo;
    }

    public float getTemperature() {
        return temperature;
    }

    public float getPressure() {
        return pressure;
    }

    public float getHumidity() {
        return humidity;
    }

    public String getIconCode() {
        return iconCode;
    }

    public String getAddress() {
        return address;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public WeatherInfo getSunInfo() {
        return sunInfo;
    }
}
