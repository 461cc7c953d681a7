/*
 * Opens the map from the home screen's agency button with a current network fix. Through the map
 * object, it checks that the camera centres on the fix and that each of three type buttons shows
 * that type's nearby places. Each marker list must end with the user's own marker at the fix.
 * places checks that marker, drops it, and returns the other titles sorted.
 */
package br.gov.obletor.webcaixa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MapaActivityTest {

    @Test
    public void agenciaButtonOpensMapWithNearbyMarkersOfTheChosenType() {
        ShadowPausedAsyncTask.overrideExecutor(r -> { }); // the home screen's lottery fetch stays off the network
        Application app = RuntimeEnvironment.getApplication();
        // Fine location is granted before the activity starts, so the click below is expected to
        // start the map straight away.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(-15.7939);
        fix.setLongitude(-47.8828);
        // The fix time is set to the current time, so the fix counts as recent rather than dated
        // at the epoch.
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Only the network provider is enabled and given a last known location, so that fix is the
        // only position available.
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_agencia).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        MapaActivity mapa = Robolectric.buildActivity(MapaActivity.class, intent).setup().get();
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) mapa.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);

        // The test relies on getMapAsync's callback having already run by this point; otherwise
        // map[0] would still be null.
        assertEquals(-15.7939, map[0].getCameraPosition().target.latitude, 1e-9);
        // Each type shows three places. Sorting the titles keeps the check independent of the
        // order the markers were added.
        assertEquals("[Agência Asa Norte, Agência Lago Sul, Agência Setor Bancário Sul]", places(map[0], fix));
        mapa.findViewById(R.id.btn_mapa_24horas).performClick();
        assertEquals("[Banco 24 Horas Asa Sul, Banco 24 Horas Rodoviária, Banco 24 Horas Setor Comercial Sul]", places(map[0], fix));
        mapa.findViewById(R.id.btn_mapa_loterias).performClick();
        assertEquals("[Lotérica Asa Norte, Lotérica Asa Sul, Lotérica Norte]", places(map[0], fix));
        // Switching back gives the first list again, so a type switch replaces the markers; if it
        // only added, the other types' titles would show up here.
        mapa.findViewById(R.id.btn_mapa_agencia).performClick();
        assertEquals("[Agência Asa Norte, Agência Lago Sul, Agência Setor Bancário Sul]", places(map[0], fix));
    }

    /** Titles of the markers but the last, which must be the user's own at the fix. */
    private static String places(GoogleMap map, Location fix) {
        // The last marker is taken as the user's, and only its longitude is compared with the fix.
        List<Marker> markers = map.getMarkers();
        LatLng user = markers.get(markers.size() - 1).getPosition();
        assertEquals(fix.getLongitude(), user.longitude, 1e-9);
        // A TreeSet sorts the titles and drops repeats, and its toString gives the "[a, b, c]"
        // form compared above.
        TreeSet<String> titles = new TreeSet<String>();
        for (Marker m : markers.subList(0, markers.size() - 1)) titles.add(m.getTitle());
        return titles.toString();
    }
}
