/*
 * Robolectric tests for two location features: DefaultSolutionConfigurator's geolocation switch,
 * read back through its JSON configuration, and Location, which listens for GPS updates until a
 * fix arrives. The shadow LocationManager does two jobs here. It sets whether the GPS provider is
 * enabled before each object is built, and it delivers a simulated fix.
 */
package br.com.garbelor.torrenia.gbaslib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefaultSolutionConfiguratorTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

	private String flag(DefaultSolutionConfigurator configurator) {
		// Parses the configurator's JSON text on every call, so each read shows the current state.
		// The "event_geolocation" flag is the string "0" or "1", not a boolean.
		return (String) ((JSONObject) JSONValue.parse(configurator.getJSONWithConfiguration())).get("event_geolocation");
	}

	@Test
	public void enablingWithGpsOffOpensLocationSettingsAndSetsTheFlag() {
		// GPS is off before construction, so enabling geolocation is expected to open the system
		// location settings screen.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		DefaultSolutionConfigurator configurator = new DefaultSolutionConfigurator(app);
		assertEquals("0", flag(configurator));

		configurator.enableGeolocation(true);

		assertEquals("1", flag(configurator));
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void firstFixIsKeptAndStopsTheUpdates() {
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location location = new Location(app);
		location.startGetLocation();
		assertFalse(location.verifyLocation());

		android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(-15.7939);
		fix.setLongitude(-47.8828);
		shadowOf(manager).simulateLocation(fix);
		// The simulated fix reaches the listener through the main looper, so the looper must be
		// idled before verifyLocation can see it.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(location.verifyLocation());
		assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
		// Coordinates come back as strings with six decimals, so -15.7939 reads as "-15.793900".
		assertEquals("-15.793900", location.getLatitude());
		assertEquals("-47.882800", location.getLongitude());
	}
}
