/*
 * Finds the device's last known location, or waits for one GPS fix, then on a single background
 * thread fetches JSON weather for it from the weather_server_url string, looks up an address with
 * the geocoder, and posts a WeatherData to the listener on the main thread. requestWeather is the
 * entry point; without fine location permission it only asks the fragment for it, and the host
 * must forward the result to onRequestPermissionsResult, which calls requestWeather again. The
 * listener has to be set before a load finishes, since it is called without a null check.
 */
package com.veldatra.fvd.direction.level.weather.forecast;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.fvd.smartdigital.compass.R;
import com.veldatra.fvd.direction.level.weather.forecast.model.WeatherData;
import com.veldatra.fvd.direction.level.weather.forecast.model.WeatherInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Gets the device's location and asks the weather server for the weather there
 */
public class WeatherLoader {

    /**
     * Listener of the received weather
     */
    public interface WeatherListener {
        void onWeatherUpdated(WeatherData weatherData);
    }

    private static final String TAG = "WeatherLoader";

    /**
     * Passed to requestPermissions and checked in onRequestPermissionsResult, so results of other
     * requests are ignored.
     */
    private static final int PERMISSION_REQUEST_CODE = 1001;

    private final Fragment fragment;

    /**
     * One background thread for all requests
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Results go through this handler so the listener always runs on the main thread, while the
     * work in load runs on EXECUTOR.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private WeatherListener weatherListener;

    /**
     * @param fragment fragment that asks for the location permission
     */
    public WeatherLoader(final Fragment fragment) {
        this.fragment = fragment;
    }

    public void setWeatherListener(final WeatherListener weatherListener) {
        this.weatherListener = weatherListener;
    }

    /**
     * Asks for the location permission if missing, else loads the weather for the current location
     */
    public void requestWeather() {
        // requireContext throws if the fragment is not attached, so this must be called while it
        // is.
        Context context = fragment.requireContext();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Nothing is loaded on this path; loading resumes only through
            // onRequestPermissionsResult.
            fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS is tried first, then the network provider; a cached fix from either avoids waiting
        // for a new one.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        // The background work keeps the application context, not the fragment's activity context.
        final Context appContext = context.getApplicationContext();
        if (location != null) {
            load(appContext, location);
        } else {
            // With no cached fix, one GPS update is requested on the main looper and loaded when
            // it arrives; nothing more is requested after it.
            locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    load(appContext, location);
                }
            }, Looper.getMainLooper());
        }
    }

    /**
     * Loads the weather again once the location permission is granted
     *
     * @param requestCode request code
     * @param permissions names of permissions
     * @param grantResults grant results of the permissions
     */
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Only the first grant result is checked, matching the single permission that
        // requestWeather asks for.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestWeather();
        }
    }

    /**
     * Asks the server and the geocoder in the background and hands the result to the listener
     * on the main thread
     */
    private void load(final Context context, final Location location) {
        // The base URL is read on the calling thread before the task is queued.
        final String serverUrl = context.getString(R.string.weather_server_url);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Gives e.g. base?lat=51.500000&lon=-0.120000; Locale.US keeps a dot as
                    // decimal separator and %f gives six decimal places.
                    URL url = new URL(String.format(Locale.US, "%s?lat=%f&lon=%f",
                            serverUrl, location.getLatitude(), location.getLongitude()));
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    JSONObject json;
                    try (InputStream in = connection.getInputStream()) {
                        // The \A delimiter makes next() return the whole response body as one
                        // token.
                        json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                    } finally {
                        // The connection is closed whether reading and parsing succeed or throw.
                        connection.disconnect();
                    }
                    // The address stays empty when the geocoder finds nothing for the point.
                    String address = "";
                    List<Address> addresses = new Geocoder(context)
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        address = addresses.get(0).getAddressLine(0);
                    }
                    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
                    // sunrise and sunset are read as Unix seconds, scaled to milliseconds and
                    // shown as HH:mm in the default time zone; e.g. 3600 becomes 01:00 when that
                    // zone is UTC.
                    WeatherInfo sunInfo = new WeatherInfo(
                            timeFormat.format(new Date(json.getLong("sunrise") * 1000)),
                            timeFormat.format(new Date(json.getLong("sunset") * 1000)));
                    // Temperature, pressure, humidity and icon come from the JSON; latitude,
                    // longitude and altitude come from the location itself.
                    final WeatherData weatherData = new WeatherData((float) json.getDouble("temp"),
                            (float) json.getDouble("pressure"), (float) json.getDouble("humidity"),
                            json.getString("icon"), address, (float) location.getLatitude(),
                            (float) location.getLongitude(), location.getAltitude(), sunInfo);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            weatherListener.onWeatherUpdated(weatherData);
                        }
                    });
                } catch (IOException | JSONException e) {
                    // A network, geocoder or JSON failure is only logged; the listener is not
                    // called for that request.
                    Log.e(TAG, "Weather request failed", e);
                }
            }
        });
    }
}
