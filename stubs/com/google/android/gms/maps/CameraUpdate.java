// Stand-in for the Google Maps SDK CameraUpdate.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * A camera change: a new target, a new zoom, or both
 */
public final class CameraUpdate {

    /**
     * New target, or null to keep the current one
     */
    final LatLng target;

    /**
     * New zoom, or NaN to keep the current one
     */
    final float zoom;

    CameraUpdate(final LatLng target, final float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
