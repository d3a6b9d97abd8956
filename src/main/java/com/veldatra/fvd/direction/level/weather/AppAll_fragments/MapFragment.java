package com.veldatra.fvd.direction.level.weather.AppAll_fragments;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fvd.smartdigital.compass.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.veldatra.fvd.direction.level.weather.Apputilities.AdManager;
import com.veldatra.fvd.direction.level.weather.forecast.WeatherLoader;
import com.veldatra.fvd.direction.level.weather.forecast.model.WeatherData;

import java.io.IOException;
import java.util.List;

/**
 * Map fragment with location search and map type switching
 */
public class MapFragment extends BaseFragment implements OnMapReadyCallback, WeatherLoader.WeatherListener {

    private GoogleMap map;

    /**
     * Wired in onViewCreated; the click handlers depend on findChildView finding both buttons.
     */
    ImageView searchButton;

    TextView satelliteButton;

    /**
     * Cycles 0 normal, 1 satellite, 2 hybrid; the third click after 0 resets to 0.
     */
    private int mapTypeIndex = 0;

    private WeatherLoader weatherLoader;

    /**
     * Searches left until the next ad is shown
     */
    private int searchCount = 2;

    boolean isCameraMoved = false;

    /**
     * Weather that arrived before the map; the camera moves to it once the map is ready
     */
    private WeatherData pendingWeatherData;

    /**
     * Configures the map; location access may throw SecurityException
     */
    private void enableMyLocation() {
        // The map arrives asynchronously in onMapReady; before then this is a no-op.
        if (map == null) {
            return;
        }
        try {
            map.setMyLocationEnabled(true);
            map.getUiSettings().setMyLocationButtonEnabled(true);
            map.setBuildingsEnabled(true);
            map.setIndoorEnabled(true);
        } catch (SecurityException e) {
            // Lacking location permission, the remaining setup calls after the failing one are
            // skipped.
            Log.e("Exception: %s", e.getMessage());
        }
    }

    /**
     * Search Location method
     */
    public void searchLocation(){
        try {
            EditText locationSearch = (EditText) findChildView(R.id.search_text);
            String location = locationSearch.getText().toString();
            List<Address> addressList = null;
            if (!location.equals("")) {
                // Reached only for a non-empty string, so this check always passes.
                if (location != null || !location.equals("")) {
                    Geocoder geocoder = new Geocoder(getActivity());
                    try {
                        // Asks for at most one result; on an IOException addressList stays null.
                        addressList = geocoder.getFromLocationName(location, 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // An empty or null result list throws here; the outer catch tells the user.
                    Address address = addressList.get(0);
                    LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
                    // Each search adds a new marker; earlier markers are never removed.
                    map.addMarker(new MarkerOptions().position(latLng).title(location));
                    map.animateCamera(CameraUpdateFactory.newLatLng(latLng));

                    if(searchCount == 0){
                        searchCount = 2;
                        AdManager.getInstance().showAd(getActivity());
                    } else {
                        searchCount--;
                    }
                }
            }else {
                Toast.makeText(getActivity(), "Search Field is Empty!!!",
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e){
            Toast.makeText(getActivity(), "Location not found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets up the map, the buttons and the weather loader
     *
     * @param view root view
     * @param savedInstanceState saved state
     */
    @Override
    @SuppressWarnings("unused")
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looks up the child map fragment; the map itself arrives later in onMapReady.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        satelliteButton = (TextView) findChildView(R.id.sat_button);
        searchButton = (ImageView) findChildView(R.id.search_btn);

        searchButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                searchLocation();
            }
        });

        satelliteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            /**
             * Cycles the map type
             */
            public void onClick(View view) {
                if (map != null){
                    try {
                        // Example: index 2 becomes 3, falls to the else branch, shows normal and
                        // resets to 0.
                        mapTypeIndex++;
                        if(mapTypeIndex==1){
                            map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                            satelliteButton.setText("Satellite");
                        } else if(mapTypeIndex==2){
                            map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                            satelliteButton.setText("Hybrid");
                        }else{
                            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                            satelliteButton.setText("Normal");
                            mapTypeIndex = 0;
                        }
                        // An ad is requested on every map type change, unlike search which is
                        // throttled.
                        AdManager.getInstance().showAd(getActivity());
                    } catch (SecurityException e){
                        Log.e("Exception: %s", e.getMessage());
                    }
                }
            }
        });

        weatherLoader = new WeatherLoader(this);
        weatherLoader.setWeatherListener(this);
        // The reply may come before onMapReady sets the map; onWeatherUpdated then keeps it.
        weatherLoader.requestWeather();
    }

    /**
     * Layout of the map fragment
     *
     * @return layout resource id
     */
    @Override
    public int getLayoutResId() {
        return R.layout.fvd_fragment_map;
    }

    /**
     * Obtains a map for the application
     *
     * @param googleMap Google Map
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Location setup needs the map, so it runs here rather than in onViewCreated.
        map = googleMap;
        enableMyLocation();
        onWeatherUpdated(pendingWeatherData);
    }

    /**
     * Moves the camera to the weather location once
     *
     * @param weatherData weather data
     */
    @Override
    public void onWeatherUpdated(WeatherData weatherData) {
        if (map == null) {
            pendingWeatherData = weatherData;
            return;
        }
        // Only the first non-null update moves the camera; later updates are ignored.
        if (!isCameraMoved && weatherData != null) {
            LatLng latLng = new LatLng(weatherData.getLatitude(), weatherData.getLongitude());
            map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            // Zooms to level 15 after centring on the weather location.
            map.animateCamera(CameraUpdateFactory.zoomTo(15));
            // Drops this fragment's reference; the flag below is what blocks repeat moves.
            weatherLoader = null;
            isCameraMoved = !isCameraMoved;
        }
    }
}
