/* Stand-in for the Google Maps class of this name, which no registry serves: written from this app's calls, it renders nothing. */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(getActivity());
    }

    /** Hands the fragment's one map to the callback at once. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) map = new GoogleMap();
        callback.onMapReady(map);
    }
}
