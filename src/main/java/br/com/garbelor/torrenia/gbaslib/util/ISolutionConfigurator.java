/*
 * Contract for toggling geolocation, refreshing the location and reading coordinates and a JSON
 * configuration.
 */
package br.com.garbelor.torrenia.gbaslib.util;

public interface ISolutionConfigurator {

    void enableGeolocation(boolean flag);

    String getJSONWithConfiguration();

    String getLatitude();

    String getLongitude();

    void updateLocation();
}
