/*
 * Drives the weather tab and the map screen under Robolectric against a local weather server,
 * which each test starts on port 8089 from the observations CSV, with the default time zone forced
 * to UTC. Locations come from the shadow LocationManager's last known GPS fix. Place lookups go
 * through KnownPlaces, a Geocoder shadow that matches only three fixed addresses. Each test builds
 * an activity, selects a tab, then waits with await until the asynchronous load reaches the views;
 * shows and near then compare the displayed fields. tearDown must stop the server and restore the
 * zone, or the next test's server cannot bind the same port.
 */
package com.veldatra.fvd.direction.level.weather;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fvd.smartdigital.compass.R;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;
import com.veldatra.fvd.direction.level.weather.AppAll_fragments.MapFragment;
import com.veldatra.fvd.direction.level.weather.forecast.model.WeatherData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WeatherMapTest.KnownPlaces.class)
public class WeatherMapTest {
    static final Address QUITO = place("Quito, Ecuador", -0.1807, -78.4678);
    static final Address NAIROBI = place("Nairobi, Kenya", -1.2921, 36.8219);
    static final Address TOKYO = place("Tokyo", 35.6762, 139.6503);

    /** Geocoder that knows the places above; ShadowGeocoder's answers are per instance, out of reach here. */
    @Implements(Geocoder.class)
    public static class KnownPlaces {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            List<Address> found = new ArrayList<>();
            for (Address a : Arrays.asList(QUITO, NAIROBI, TOKYO)) {
                // A point matches when both coordinates are within 0.01 degree (about 1.1 km at
                // the equator), so a fix that is slightly off still resolves. Anything else yields
                // an empty list, not null, and max is ignored.
                if (Math.abs(a.getLatitude() - lat) < 0.01 && Math.abs(a.getLongitude() - lon) < 0.01) found.add(a);
            }
            return found;
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            List<Address> found = new ArrayList<>();
            for (Address a : Arrays.asList(QUITO, NAIROBI, TOKYO)) {
                // Exact, case-sensitive match on the feature name: "Tokyo" finds Tokyo, "tokyo"
                // finds nothing.
                if (a.getFeatureName().equals(name)) found.add(a);
            }
            return found;
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();
    private final LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    /**
     * Saved before setUp replaces the default with UTC, so tearDown can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private HttpServer server;

    static Address place(String name, double lat, double lon) {
        Address a = new Address(Locale.US);
        a.setFeatureName(name);
        a.setAddressLine(0, name);
        a.setLatitude(lat);
        a.setLongitude(lon);
        return a;
    }

    @Before
    public void setUp() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // The CSV path is relative, so it resolves against the working directory and the tests
        // must run from the project root.
        server = WeatherServer.start(8089, "stubs/weatherserver/observations.csv");
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Robolectric's SensorManager starts without these sensors, so they are registered here,
        // before any activity is built.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
    }

    @After
    public void tearDown() {
        server.stop(0);
        TimeZone.setDefault(zone);
    }

    /**
     * Sets only the last known GPS fix and leaves the provider's enabled state to each test.
     * Calling it again replaces the fix that the app reads next.
     */
    private void locate(Address p, double altitude) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(p.getLatitude());
        l.setLongitude(p.getLongitude());
        l.setAltitude(altitude);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times, 20 ms apart (about 5 s), idling the main looper after each sleep
        // so that results posted back from other threads get run. If done is still false at the
        // end, the test fails.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Asserts a HH:mm time lies within 20 minutes of the expected one. */
    private static void near(Activity a, int id, int hour, int minute) {
        String s = text(a, id);
        // Turns "HH:mm" into minutes since midnight: "11:10" gives 11*60+10 = 670, so an expected
        // 11:10 accepts 650 to 690. Nothing wraps at midnight, so 23:55 against 00:05 fails.
        int m = Integer.parseInt(s.substring(0, 2)) * 60 + Integer.parseInt(s.substring(3));
        assertTrue(s, Math.abs(m - hour * 60 - minute) <= 20);
    }

    private static Activity tab(Activity a, int position) {
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(position).select();
        // Selecting a tab queues fragment work, and idling lets that work finish before the caller
        // looks up views in the tab.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static Activity main() {
        return Robolectric.buildActivity(Fvd_MainActivity_compass.class).setup().get();
    }

    private static void shows(Activity a, String temp, int icon, String address, String lonLat, String altitude,
                              String pressure, String humidity) {
        assertEquals(temp, text(a, R.id.txt_temp));
        // The icon is compared by the resource id its drawable was created from, read through the
        // Robolectric shadow.
        assertEquals(icon, shadowOf(((ImageView) a.findViewById(R.id.img_weather)).getDrawable()).getCreatedFromResId());
        assertEquals(address, text(a, R.id.txt_address));
        assertEquals(lonLat, text(a, R.id.txt_lon_lat));
        assertEquals(altitude, text(a, R.id.txt_altitude));
        assertEquals(pressure, text(a, R.id.txt_pressure));
        assertEquals(humidity, text(a, R.id.txt_humidity));
    }

    @Test
    public void weatherShowsServerValuesTogglesUnitsAndReloadsAfterGpsSettings() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        // The permission is granted but the GPS provider is disabled, so the app has a fix to load
        // and the GPS dialog answered below appears.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locate(QUITO, 2850);
        Activity a = tab(main(), 3);
        TextView temp = a.findViewById(R.id.txt_temp);
        // The weather load is asynchronous, so the temperature stays empty until await sees text.
        await(() -> temp.length() > 0);
        // Equator: sun up about 6 h before and after solar noon (17:14 UTC at Quito's longitude)
        shows(a, "14°C", R.drawable.weather_clouds, "Quito, Ecuador", "78°28'04\" S/W\n0°10'51\" S/W", "2850 m",
                "1028.0 hPa", "72.0 %");
        // Sun times come from the server's sunrise equation for the current date, which moves them
        // by minutes over the year, so near allows 20 minutes.
        near(a, R.id.txt_sunrise, 11, 10);
        near(a, R.id.txt_sunset, 23, 18);
        // Each click toggles the unit: 14 °C is 14*9/5+32 = 57.2, shown as 57°F, and a second
        // click brings back the Celsius text.
        temp.performClick();
        assertEquals("57°F", temp.getText().toString());
        temp.performClick();
        assertEquals("14°C", temp.getText().toString());

        // GPS dialog opens the settings; coming back (request 1002) loads the weather of the new place
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The settings intent is captured so that the result can be sent back under the request it
        // was started for.
        Intent settings = shadowOf(a).getNextStartedActivityForResult().intent;
        // The new fix must be set before the result arrives, so the reload finds Nairobi.
        locate(NAIROBI, 1795);
        shadowOf(a).receiveResult(settings, Activity.RESULT_OK, null);
        // The wait is for the new value rather than any text, because Quito's values stay on
        // screen until the reload finishes.
        await(() -> temp.getText().toString().equals("23°C"));
        shows(a, "23°C", R.drawable.weather_clear, "Nairobi, Kenya", "36°49'19\" N/E\n1°17'32\" S/W", "1795 m",
                "1016.0 hPa", "55.0 %");
        near(a, R.id.txt_sunrise, 3, 29);
        near(a, R.id.txt_sunset, 15, 37);
    }

    @Test
    public void missingPermissionIsAskedAndGrantLoadsWeather() throws Exception {
        // No permission is granted yet, so building the activity must lead to a request.
        locate(QUITO, 2850);
        // From the map tab the map asks first; Android cancels the weather's overlapping ask and
        // FragmentManager hands that cancel to the first asker, so the grant reaches the weather.
        Activity a = tab(main(), 2);
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[] {ACCESS_FINE_LOCATION}, asked);
        // The shadow grants the permission before the result is delivered, so permission checks
        // made while handling the result succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode, asked,
                new int[] {PackageManager.PERMISSION_GRANTED});
        tab(a, 3);
        // The weather tab must then show Quito's 14°C without asking again.
        await(() -> text(a, R.id.txt_temp).equals("14°C"));
    }

    @Test
    public void mapFollowsWeatherSearchesAndCyclesTypes() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        locate(QUITO, 2850);
        Activity a = Robolectric.buildActivity(FvdCompass_MapsActivity.class).setup().get();
        TextView map = ((ViewGroup) a.findViewById(R.id.map)).getChildAt(0).findViewById(R.id.map);
        // The map is handed over through a task posted to the main looper, so the camera reaches
        // Quito at zoom 15 only after await has idled it.
        await(() -> map.getText().toString().startsWith("Camera -0.18070, -78.46780 zoom 15.0"));
        assertTrue(map.getText().toString().contains("My location true, button true, buildings true, indoor true"));

        a.findViewById(R.id.search_btn).performClick();
        // An empty search field shows only a toast.
        assertEquals("Search Field is Empty!!!", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.search_text)).setText("Tokyo");
        a.findViewById(R.id.search_btn).performClick();
        // The search resolves through KnownPlaces.getFromLocationName. The marker text ending in
        // exactly one Tokyo entry shows that one marker was added.
        assertTrue(map.getText().toString().startsWith("Camera 35.67620, 139.65030 zoom 15.0"));
        assertTrue(map.getText().toString().endsWith("Markers:\nTokyo at 35.67620, 139.65030"));

        TextView type = a.findViewById(R.id.sat_button);
        // Each click advances the type, Normal to Satellite to Hybrid and back to Normal, and the
        // button label must match the map's type at every step.
        for (String t : new String[] {"Satellite", "Hybrid", "Normal"}) {
            type.performClick();
            assertEquals(t, type.getText().toString());
            assertTrue(map.getText().toString().contains("Type " + t + "\n"));
        }

        // Weather that comes before the map moves the camera once the map is ready
        FvdCompass_MapsActivity early = Robolectric.buildActivity(FvdCompass_MapsActivity.class).create().start().get();
        ((MapFragment) early.getSupportFragmentManager().findFragmentByTag("compass_fragment")).onWeatherUpdated(
                new WeatherData(14, 1028, 72, "04d", "Tokyo", 35.6762f, 139.6503f, 40, null));
        shadowOf(Looper.getMainLooper()).idle();
        TextView earlyMap = ((ViewGroup) early.findViewById(R.id.map)).getChildAt(0).findViewById(R.id.map);
        assertTrue(earlyMap.getText().toString().startsWith("Camera 35.67620, 139.65030 zoom 15.0"));
    }
}
