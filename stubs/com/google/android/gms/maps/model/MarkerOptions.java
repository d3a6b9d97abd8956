// Stand-in for the Google Maps SDK MarkerOptions.
package com.google.android.gms.maps.model;

/**
 * Position and title of a marker to add
 */
public final class MarkerOptions {

    private LatLng position;

    private String title;

    public MarkerOptions position(final LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(final String title) {
        this.title = title;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
