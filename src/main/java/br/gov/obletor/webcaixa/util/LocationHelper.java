/*
 * Delivers one location fix to a caller-supplied callback and then stops listening.
 * registerLocation stores the callback and subscribes to network and GPS updates. If either
 * provider already has a cached fix, it delivers the newer one at once and unsubscribes. Otherwise
 * the shared mListener delivers the first live fix and unsubscribes itself. unregisterLocation
 * cancels a pending request and drops the callback.
 */
package br.gov.obletor.webcaixa.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class LocationHelper {
    private final LocationManager mLocationManager;
    /**
     * Callback for the current request; each registerLocation replaces it and unregisterLocation
     * clears it, so a fix arriving after unregistering reaches no one.
     */
    private SimpleLocationListener mSimpleLocationListener;

    public interface SimpleLocationListener {
        void onLocationReceived(Location location);
    }

    private final LocationListener mListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle bundle) { }

        @Override
        public void onProviderEnabled(String provider) { }

        @Override
        public void onProviderDisabled(String provider) { }

        @Override
        public void onLocationChanged(Location location) {
            // Removing this one listener cancels its subscriptions to both providers before
            // notifying, so later fixes from either provider stop arriving.
            mLocationManager.removeUpdates(this);

            if (mSimpleLocationListener != null)
                mSimpleLocationListener.onLocationReceived(location);
        }
    };

    public LocationHelper(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void unregisterLocation() {
        try {
            mLocationManager.removeUpdates(mListener);
            mSimpleLocationListener = null;
        } catch(Exception ex) { }
    }

    public void registerLocation(SimpleLocationListener simpleListener) {
        this.mSimpleLocationListener = simpleListener;

        Location location = null;
        try {
            boolean isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            Location gpsLocation = null;
            Location networkLocation = null;

            if (isNetworkEnabled) {
                // Zero minimum time and distance request updates as soon as the provider has any;
                // the cached fix is read only after subscribing.
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mListener);
                networkLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            if(isGPSEnabled) {
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mListener);
                gpsLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }

            // Picks the newer cached fix by getTime, and on equal times the network fix wins
            // because the comparison is strict. Example: GPS at 5000 ms and network at 8000 ms
            // selects the network fix.
            if (gpsLocation != null) {
                if (networkLocation != null) {
                    location   = gpsLocation.getTime() > networkLocation.getTime() ?  gpsLocation : networkLocation;
                } else {
                    location = gpsLocation;
                }
            } else {
                location   = networkLocation;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A cached fix ends the request immediately; with none, the live subscriptions stay open
        // until mListener receives a fix.
        if (location != null) {
            mLocationManager.removeUpdates(mListener);
            if (mSimpleLocationListener != null) mSimpleLocationListener.onLocationReceived(location);
        }
    }
}
