/*
 * Shows the current weather for the device's location and keeps a motion sensor running while the
 * fragment is started. onViewCreated binds the views, creates a WeatherLoader that reports back
 * through onWeatherUpdated, and asks for weather at once. It then checks the network and, if that
 * is available, whether GPS is on, offering the location settings when it is not. Returning from
 * those settings with code 1002 makes onActivityResult request the weather again. The last
 * received data is cached so a tap on the temperature can redraw it in the other unit.
 */
package com.veldatra.fvd.direction.level.weather.AppAll_fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.fvd.smartdigital.compass.R;
import com.veldatra.fvd.direction.level.weather.Apputilities.WeatherUtils;
import com.veldatra.fvd.direction.level.weather.forecast.WeatherLoader;
import com.veldatra.fvd.direction.level.weather.forecast.model.WeatherData;
import com.veldatra.fvd.direction.level.weather.forecast.model.WeatherInfo;
import com.veldatra.fvd.direction.level.weather.sensor.CompassSensor;

import java.util.Locale;

/**
 * Класс фрагмента погоды
 */
public class WeatherFragment extends BaseFragment implements WeatherLoader.WeatherListener {

    /**
     * Tapping this view toggles fahrenheitMode and redraws the cached data.
     */
    private TextView temperatureText;

    private ImageView weatherIcon;

    private WeatherLoader weatherLoader;

    /**
     * Passed to WeatherUtils.formatTemperature; it starts false on each new fragment instance.
     */
    private boolean fahrenheitMode = false;

    /**
     * Последние полученные данные о погоде
     */
    private WeatherData weatherData;

    /**
     * Created without a listener, so the readings it produces are not consumed by this fragment.
     */
    private CompassSensor compassSensor;

    private TextView addressText;

    private TextView sunriseText;

    private TextView sunsetText;

    private TextView coordinatesText;

    private TextView altitudeText;

    private TextView pressureText;

    private TextView humidityText;

    /**
     * Binds views from the layout
     */
    private void bindViews() {
        // Must run after onCreateView; before that, findChildView returns null and the setSelected
        // call below would throw a NullPointerException.
        addressText = (TextView) findChildView(R.id.txt_address);
        // A TextView runs marquee scrolling only while it is selected, so the state is set once
        // here at binding.
        addressText.setSelected(true);
        sunriseText = (TextView) findChildView(R.id.txt_sunrise);
        sunsetText = (TextView) findChildView(R.id.txt_sunset);
        coordinatesText = (TextView) findChildView(R.id.txt_lon_lat);
        altitudeText = (TextView) findChildView(R.id.txt_altitude);
        pressureText = (TextView) findChildView(R.id.txt_pressure);
        humidityText = (TextView) findChildView(R.id.txt_humidity);
        weatherIcon = (ImageView) findChildView(R.id.img_weather);
        temperatureText = (TextView) findChildView(R.id.txt_temp);
        temperatureText.setOnClickListener(new View.OnClickListener() {
            @Override
            /**
             * Toggles the mode flag and redraws the weather data
             */
            public void onClick(View view) {
                fahrenheitMode = !fahrenheitMode;
                // Redraws from the cache. If no weather has arrived yet, weatherData is null and
                // nothing is redrawn; the toggled unit then applies to the next update.
                onWeatherUpdated(weatherData);
            }
        });
    }

    /**
     * Dialog box that offers to enable GPS
     */
    private void showGpsDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?");
        // Back presses and outside taps do not dismiss the dialog, so the user must choose yes or
        // no.
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(@SuppressWarnings("unused") final DialogInterface dialog,
                                @SuppressWarnings("unused") final int id) {
                Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // onActivityResult matches code 1002 to fetch the weather again after settings.
                startActivityForResult(i, 1002);
            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                // Declining only closes the dialog; the weather request already sent in
                // onViewCreated is not affected.
                dialog.cancel();
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Принимаем результат запроса разрешений и передаём его загрузчику погоды
     *
     * @param requestCode - код запроса как Integer
     * @param permissions - Массив - имена разрешений
     * @param grantResults - результаты запроса разрешений
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Relies on weatherLoader having been created in onViewCreated; the loader gets the same
        // arguments the fragment received.
        weatherLoader.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Получить разметку для фрагмента
     *
     * @return id разметки fvd_fragment_weather
     */
    @Override
    public int getLayoutResId() {
        return R.layout.fvd_fragment_weather;
    }

    /**
     * Запускает датчик
     */
    @Override
    public void onStart() {
        super.onStart();
        // Null until onViewCreated runs; no listener is set, so readings are not used here.
        if (compassSensor != null) {
            // Started only after super.onStart, and stopped in onStop before super.onStop, so the
            // sensor runs only while the fragment is started.
            compassSensor.start();
        }
    }

    /**
     * Останавливает датчик
     */
    @Override
    public void onStop() {
        if (compassSensor != null) {
            compassSensor.stop();
        }
        super.onStop();
    }

    /**
     * Находит представления в разметке, запускает загрузку погоды и создаёт датчик
     *
     * @param view корневое представление
     * @param savedInstanceState сохранённое состояние
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();

        weatherLoader = new WeatherLoader(this);
        // The listener is set before the request, so even a quick reply reaches onWeatherUpdated.
        weatherLoader.setWeatherListener(this);
        weatherLoader.requestWeather();

        compassSensor = new CompassSensor(getActivity());
        // This check only shows a toast; the weather request above has already been sent either
        // way.
        if (! WeatherUtils.isNetworkAvailable(getActivity()))
            Toast.makeText(getActivity(), "No internet access", Toast.LENGTH_SHORT).show();
        else {
            LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            // The GPS check runs only when the network is available, so without network no dialog
            // appears.
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                showGpsDialog();
        }

        // Nothing is drawn here: onWeatherUpdated ignores null, so every view keeps its inflated
        // content.
        onWeatherUpdated(null);
    }

    /**
     * Reloads the weather after returning from the location settings
     *
     * @param requestCode requestCode
     * @param resultCode resultCode
     * @param data pass data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            // Only the code used by showGpsDialog is handled; any other request code gets just the
            // super call.
            case 1002:
                weatherLoader.requestWeather();
                break;
        }
    }

    /**
     * Shows the received weather data
     *
     * @param weatherData weather data
     */
    @Override
    public void onWeatherUpdated(WeatherData weatherData) {
        // A null update changes nothing, neither the views nor the cached data.
        if (weatherData != null) {
            // Cached so the temperature tap can redraw without a new request.
            this.weatherData = weatherData;

            WeatherInfo weatherInfo = weatherData.getSunInfo();
            // When sun info is absent, the sunrise and sunset views keep their previous text.
            if (weatherInfo != null) {
                sunriseText.setText(weatherInfo.getSunrise());
                sunsetText.setText(weatherInfo.getSunset());
            }

            // weather icon
            int id = WeatherUtils.getWeatherIcon(weatherData.getIconCode());
            // -1 means the icon code has no mapping, so the previous image stays.
            if (id != -1)
                weatherIcon.setImageResource(id);


            // pressure
            pressureText.setText(String.format(Locale.US, "%s hPa", weatherData.getPressure()));

            // humidity
            humidityText.setText(String.format(Locale.US, "%s %%", weatherData.getHumidity()));

            // temperature
            temperatureText.setText(WeatherUtils.formatTemperature(getActivity(), weatherData.getTemperature(), fahrenheitMode));

            // address
            addressText.setText(weatherData.getAddress());

            // lon, lat
            float lon = weatherData.getLongitude();
            float lat = weatherData.getLatitude();
            // Longitude comes first and latitude second. Each is a formatted number followed by
            // the suffix WeatherUtils picks for that value.
            String lonStr = WeatherUtils.formatCoordinate(lon) + " " + WeatherUtils.coordinateSuffix(lon);
            String latStr = WeatherUtils.formatCoordinate(lat) + " " + WeatherUtils.coordinateSuffix(lat);
            // Only %s placeholders are used, so the default locale does not change the result. The
            // newline puts each coordinate on its own line.
            coordinatesText.setText(String.format("%s\n%s", lonStr, latStr));

            // altitude
            double altitude = weatherData.getAltitude();
            // The cast gives %d the integral type it requires, since a double would throw
            // IllegalFormatConversionException. It truncates toward zero, so 123.9 shows as "123
            // m" and -0.7 as "0 m".
            altitudeText.setText(String.format(Locale.US, "%d m", (long) altitude));
        }
    }
}
