// Stand-in for the Google Maps SDK OnMapReadyCallback.
package com.google.android.gms.maps;

/**
 * Receives the map once it is ready
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
