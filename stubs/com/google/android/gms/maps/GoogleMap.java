/* Stand-in for the Google Maps class of this name, which no registry serves: written from this app's calls, it renders nothing. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** Keeps the camera target and the markers added; moving the camera fires the camera-change listener. */
public class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    private CameraPosition camera = new CameraPosition(new LatLng(0, 0));
    private final List<Marker> markers = new ArrayList<Marker>();
    private OnMarkerClickListener markerClickListener;
    private OnCameraChangeListener cameraChangeListener;

    GoogleMap() { }

    public void moveCamera(CameraUpdate update) {
        camera = new CameraPosition(update.target);
        if (cameraChangeListener != null) cameraChangeListener.onCameraChange(camera);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void clear() {
        markers.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    /** Stand-in only: the markers on the map now, so a run can read them. */
    public List<Marker> getMarkers() {
        return markers;
    }
}
