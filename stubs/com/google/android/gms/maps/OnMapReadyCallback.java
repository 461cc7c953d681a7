/* Stand-in for the Google Maps class of this name, which no registry serves: written from this app's calls, it renders nothing. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
