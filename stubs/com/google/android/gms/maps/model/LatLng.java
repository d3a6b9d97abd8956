// Stand-in for the Google Maps SDK LatLng.
package com.google.android.gms.maps.model;

/**
 * A point in degrees
 */
public final class LatLng {

    public final double latitude;

    public final double longitude;

    /**
     * Both values are stored as given. The Maps SDK clamps latitude to ±90 and wraps longitude
     * into [-180, 180).
     */
    public LatLng(final double latitude, final double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
