// Stand-in for the Google Maps SDK UiSettings.
package com.google.android.gms.maps;

/**
 * Settings of the map's controls
 */
public final class UiSettings {

    private final GoogleMap map;

    boolean myLocationButtonEnabled;

    UiSettings(final GoogleMap map) {
        this.map = map;
    }

    public void setMyLocationButtonEnabled(final boolean enabled) {
        myLocationButtonEnabled = enabled;
        map.render();
    }
}
