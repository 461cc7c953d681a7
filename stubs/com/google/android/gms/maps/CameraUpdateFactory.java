/* Stand-in for the Google Maps class of this name, which no registry serves: written from this app's calls, it renders nothing. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() { }

    /** The zoom is not kept: nothing is drawn. */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng);
    }
}
