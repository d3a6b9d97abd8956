// Stand-in for the Google Maps SDK GoogleMap: keeps the map state and shows it as text.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Map state: camera, map type, my-location layer and markers, shown in a placeholder view
 */
public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public static final int MAP_TYPE_SATELLITE = 2;

    public static final int MAP_TYPE_HYBRID = 4;

    private final TextView view;

    private final UiSettings uiSettings = new UiSettings(this);

    private final List<MarkerOptions> markers = new ArrayList<>();

    private LatLng target = new LatLng(0, 0);

    private float zoom = 2;

    private int mapType = MAP_TYPE_NORMAL;

    private boolean myLocationEnabled;

    private boolean buildingsEnabled;

    private boolean indoorEnabled;

    GoogleMap(final TextView view) {
        this.view = view;
        render();
    }

    /**
     * Shows the my-location layer; like the real map, needs a location permission
     */
    public void setMyLocationEnabled(final boolean enabled) {
        if (enabled && ContextCompat.checkSelfPermission(view.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(view.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
        render();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setBuildingsEnabled(final boolean enabled) {
        buildingsEnabled = enabled;
        render();
    }

    public void setIndoorEnabled(final boolean enabled) {
        indoorEnabled = enabled;
        render();
    }

    public void setMapType(final int type) {
        mapType = type;
        render();
    }

    /**
     * Returns nothing in this stub, unlike the Maps SDK, whose addMarker returns the added Marker.
     */
    public void addMarker(final MarkerOptions options) {
        markers.add(options);
        render();
    }

    /**
     * Applies the change at once
     */
    public void moveCamera(final CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
        render();
    }

    /**
     * Applies the change at once, without animation
     */
    public void animateCamera(final CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * Writes the state into the placeholder view
     */
    void render() {
        StringBuilder markerText = new StringBuilder();
        for (MarkerOptions marker : markers) {
            markerText.append(String.format(Locale.US, "\n%s at %.5f, %.5f",
                    marker.getTitle(), marker.getPosition().latitude, marker.getPosition().longitude));
        }
        // Unlike the Maps SDK, which draws a map, this stub writes its whole state as text into
        // the view after each change. Any map type other than satellite or hybrid is shown as
        // Normal.
        view.setText(String.format(Locale.US,
                "Camera %.5f, %.5f zoom %.1f\nType %s\nMy location %b, button %b, buildings %b, indoor %b\nMarkers:%s",
                target.latitude, target.longitude, zoom,
                mapType == MAP_TYPE_SATELLITE ? "Satellite" : mapType == MAP_TYPE_HYBRID ? "Hybrid" : "Normal",
                myLocationEnabled, uiSettings.myLocationButtonEnabled, buildingsEnabled, indoorEnabled, markerText));
    }
}
