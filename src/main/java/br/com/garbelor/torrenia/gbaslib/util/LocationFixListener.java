/*
 * Location listener that records the first non-null fix on its owner and then unregisters itself,
 * so one registration yields at most one fix; provider and status events are ignored.
 */
package br.com.garbelor.torrenia.gbaslib.util;

import android.location.LocationListener;
import android.os.Bundle;

final class LocationFixListener implements LocationListener {

    final Location owner;

    /**
     * Construtor da classe.
     *
     * @param owner
     *            the location that receives the fixes
     */
    LocationFixListener(Location owner) {
        this.owner = owner;
    }

    @Override
    public final void onLocationChanged(android.location.Location location) {
        if (location != null) {
            // Unregistering before storing stops further callbacks; a null location leaves the
            // listener registered and still waiting.
            this.owner.locationManager.removeUpdates(this);
            this.owner.lastFix = location;
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

}
