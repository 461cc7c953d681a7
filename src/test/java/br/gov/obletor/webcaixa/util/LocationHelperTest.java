/*
 * Drives LocationHelper against Robolectric's shadow LocationManager, feeding fixes either as live
 * updates or as cached last-known locations. The fixes the helper hands to its callback are
 * collected in a list. setUp grants fine location and enables both providers before it builds the
 * helper.
 */
package br.gov.obletor.webcaixa.util;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final List<Location> fixes = new ArrayList<Location>();
    private ShadowLocationManager locations;
    private LocationHelper helper;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        helper = new LocationHelper(app);
    }

    /**
     * Only latitude and time are set; the tests tell fixes apart by latitude.
     */
    private static Location fix(String provider, double latitude, long time) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setTime(time);
        return location;
    }

    @Test
    public void firstLiveFixIsTheOnlyOneDelivered() {
        helper.registerLocation(fixes::add);
        locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, -15.0, 1000));
        // The main looper is idled so that any update posted to it is delivered before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
        locations.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, -16.0, 2000));
        shadowOf(Looper.getMainLooper()).idle();
        // The later network fix never reaches the callback, so only the GPS fix is kept.
        assertEquals(1, fixes.size());
        assertEquals(-15.0, fixes.get(0).getLatitude(), 0);
    }

    @Test
    public void newerCachedFixWinsAtOnce() {
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, -10.0, 5000));
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, -20.0, 4000));
        helper.registerLocation(fixes::add);
        // No idling is needed here. The newer cached fix (network at time 5000, over GPS at 4000)
        // reaches the callback during registerLocation itself.
        assertEquals(1, fixes.size());
        assertEquals(-10.0, fixes.get(0).getLatitude(), 0);
    }
}
