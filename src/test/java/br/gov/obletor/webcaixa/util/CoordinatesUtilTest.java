/*
 * Checks CoordinatesUtil.getBoundingBox, which widens a point by a distance in metres into north,
 * south, east and west limits.
 */
package br.gov.obletor.webcaixa.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CoordinatesUtilTest {

    @Test
    public void boundingBoxSpansTheDistanceOnEachSide() {
        CoordinatesUtil.CoordinateBounds box = new CoordinatesUtil().getBoundingBox(-23.55, -46.63, 10000);
        // 10 km is about 0.0899 degrees of latitude; a degree of longitude shrinks by cos(latitude).
        assertEquals(-23.55 + 0.0899, box.getNorthMost(), 1e-3);
        assertEquals(-23.55 - 0.0899, box.getSouthMost(), 1e-3);
        // At latitude -23.55 the cosine is about 0.9167, so 0.0899 / 0.9167 gives about 0.0981
        // degrees.
        assertEquals(-46.63 + 0.0981, box.getEastMost(), 1e-3);
        assertEquals(-46.63 - 0.0981, box.getWestMost(), 1e-3);
    }

    @Test
    public void longitudeWrapsPastTheDateLine() {
        // At the equator the offset is 0.0899 both ways. 179.95 + 0.0899 = 180.04 wraps to
        // -179.96, while 179.95 - 0.0899 = 179.86 needs no wrap.
        CoordinatesUtil.CoordinateBounds box = new CoordinatesUtil().getBoundingBox(0, 179.95, 10000);
        assertEquals(-179.96, box.getEastMost(), 1e-2);
        assertEquals(179.86, box.getWestMost(), 1e-2);
    }
}
