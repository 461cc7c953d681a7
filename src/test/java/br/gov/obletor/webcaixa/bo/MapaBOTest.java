/*
 * Checks MapaBO, built on the application context, against the data bundled with the app under
 * Robolectric. One instance serves two queries: agencies around one point, compared by name only,
 * and lotteries around another point, compared field by field.
 */
package br.gov.obletor.webcaixa.bo;

import static org.junit.Assert.assertEquals;

import br.gov.obletor.webcaixa.beans.MapaItem;
import br.gov.obletor.webcaixa.beans.MapaItem.TipoMapa;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapaBOTest {

    @Test
    public void bundledAssetGivesOnlyTheTypeAskedWithinTenKilometres() {
        MapaBO bo = new MapaBO(RuntimeEnvironment.getApplication());
        // 20 km north, south and east of this point, and in another city, are agencies left out.
        List<MapaItem> items = bo.getMarkersByType(new LatLng(-15.7939, -47.8828), TipoMapa.AGENCIA);
        // A TreeSet sorts and deduplicates the names, so the check holds whatever order the items
        // come back in.
        TreeSet<String> names = new TreeSet<String>();
        for (MapaItem item : items) names.add(item.getNome());
        assertEquals("[Agência Asa Norte, Agência Lago Sul, Agência Setor Bancário Sul]", names.toString());

        items = bo.getMarkersByType(new LatLng(-23.55, -46.63), TipoMapa.LOTERIA);
        assertEquals(1, items.size());
        MapaItem item = items.get(0);
        assertEquals("Lotérica Centro", item.getNome());
        // The address fields are joined so that street, city and state are all checked in one
        // assertion.
        assertEquals("Rua Direita\nSão Paulo - SP", item.getInfo1() + "\n" + item.getInfo2() + " - " + item.getInfo3());
        assertEquals(-23.548, item.getLocation().latitude, 1e-9);
        assertEquals(-46.635, item.getLocation().longitude, 1e-9);
        assertEquals(TipoMapa.LOTERIA, item.getTipo());
    }
}
