/*
 * Keeps a geolocation flag and a Location helper, and reports both as a small JSON string.
 * Enabling geolocation goes through to the helper, which may open the location settings and then
 * starts GPS updates. Latitude and longitude are read from the helper's last fix.
 */
package br.com.garbelor.torrenia.gbaslib.util;

import android.content.Context;

public class DefaultSolutionConfigurator implements ISolutionConfigurator {

    private Context context = null;

    private boolean geolocationEnabled = false;
    private Location location;

    public DefaultSolutionConfigurator(Context context) {
        this.context = context;
        location = new Location(this.context);
    }

    @Override
    public void enableGeolocation(boolean flag) {

        // Only true is acted on, so once the flag is set it stays set; a false call changes
        // neither this object nor the helper.
        if (!flag)
            return;

        this.geolocationEnabled = flag;

        location.enableGeolocation(flag);
    }

    @Override
    public String getJSONWithConfiguration() {

        String ret = "";
        // The flag is sent quoted as "0" or "1"; before any fix the coordinates are empty, e.g.
        // {"event_geolocation": "1", "latitude": "", "longitude": "" }.
        String event_geolocation = "\"0\"";

        if (this.geolocationEnabled) {
            event_geolocation = "\"1\"";
        }

        ret = String.format(
                "{\"event_geolocation\": %s, \"latitude\": \"%s\", \"longitude\": \"%s\" }",
                event_geolocation, getLatitude(), getLongitude());

        return ret;
    }

    @Override
    public String getLatitude() {
        return location.getLatitude();
    }

    @Override
    public String getLongitude() {
        return location.getLongitude();
    }

    @Override
    public void updateLocation() {
        location.startGetLocation();
    }
}
