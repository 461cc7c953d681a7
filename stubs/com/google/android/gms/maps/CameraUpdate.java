/* Stand-in for the Google Maps class of this name, which no registry serves: written from this app's calls, it renders nothing. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
