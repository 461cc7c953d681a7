/*
 * Computes points on a spherical Earth model from a start coordinate, a compass bearing and a
 * distance in metres. It also builds a bounding box by projecting the same distance north, south,
 * east and west. getBoundingBox calls toDestinationpoint four times: it keeps only the latitude
 * from the north and south results and only the longitude from the east and west ones. Coordinate
 * and CoordinateBounds are inner classes, so they are created through an instance of the outer
 * class. The box has no setters; getBoundingBox writes its fields directly.
 */
package br.gov.obletor.webcaixa.util;

public class CoordinatesUtil {
    public class Coordinate {
        private double lat;
        private double lng;

        public Coordinate(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }

    /**
     * Each corner getter pairs two stored extremes as (lat, lng): top uses northMost, bottom
     * southMost, left westMost, right eastMost.
     */
    public class CoordinateBounds {
        private double northMost;
        private double southMost;
        private double eastMost;
        private double westMost;

        public Coordinate getLeftTop() {
            return new Coordinate(northMost, westMost);
        }

        public Coordinate getLeftBottom() {
            return new Coordinate(southMost, westMost);
        }

        public Coordinate getRightTop() {
            return new Coordinate(northMost, eastMost);
        }

        public Coordinate getRightBottom() {
            return new Coordinate(southMost, eastMost);
        }

        public double getNorthMost() {
            return northMost;
        }

        public double getSouthMost() {
            return southMost;
        }

        public double getEastMost() {
            return eastMost;
        }

        public double getWestMost() {
            return westMost;
        }
    }

    /**
     * Bearings are degrees clockwise from north, matching how toDestinationpoint reads them: the
     * sine of the bearing drives the east component and the cosine the north one.
     */
    private static final double NORTH = 0D;
    private static final double SOUTH = 180D;
    private static final double EAST = 90D;
    private static final double WEST = 270D;
    /**
     * Radius in metres; dividing a distance by it gives the angle at the Earth's centre, e.g. 1000
     * m is about 0.000157 rad, or 0.009 degrees.
     */
    private static final double MEAN_EARTH_RADIUS = 6372797.560856d;

    /**
     * Calcula um caixa delimitando duas coordenadas em sentidos diagonais
     * @param latitude - Latitude inicial
     * @param longitude - Longitude inicial
     * @param distance - Distância em metros
     * @return CoordinateBounds que possui as coordenadas em diagonal
     */
    public CoordinateBounds getBoundingBox(double latitude, double longitude, double distance) {
        CoordinateBounds bounds = new CoordinateBounds();
        Coordinate start = new Coordinate(latitude, longitude);
        // With bearing 0 the latitude formula reduces to lat1 + d, so for 1000 m northMost ends
        // about 0.009 degrees above the start latitude.
        bounds.northMost = this.toDestinationpoint(start, NORTH, distance).lat;
        bounds.southMost = this.toDestinationpoint(start, SOUTH, distance).lat;
        // Only lng is taken from the east and west points; their latitude, which moves slightly
        // toward the equator along the great circle, is dropped.
        bounds.eastMost = this.toDestinationpoint(start, EAST, distance).lng;
        bounds.westMost = this.toDestinationpoint(start, WEST, distance).lng;

        return bounds;
    }

    public Coordinate toDestinationpoint(Coordinate origin, double bearing, double distOriginal) {
        double distInRadians = distOriginal / MEAN_EARTH_RADIUS;
        double bearingInRadians = Math.toRadians(bearing);

        double lat1 = Math.toRadians(origin.lat);
        double lng = Math.toRadians(origin.getLng());

        // Destination latitude on a great circle: asin(sin lat1 * cos d + cos lat1 * sin d * cos
        // bearing), with d the angular distance.
        double lat2 = Math.asin(Math.sin(lat1) * Math.cos(distInRadians) +
                Math.cos(lat1) * Math.sin(distInRadians) * Math.cos(bearingInRadians));

        // atan2 keeps the longitude offset in the correct quadrant; the sum may fall outside plus
        // or minus pi until the wrap below.
        double lng2 = lng + Math.atan2(Math.sin(bearingInRadians) * Math.sin(distInRadians) *
                Math.cos(lat1), Math.cos(distInRadians) - Math.sin(lat1) * Math.sin(lat2));

        lat2 = Math.toDegrees(lat2);
        // Wraps longitude into [-pi, pi): e.g. 3.5 rad gives (3.5 + 3pi) mod 2pi - pi, about
        // -2.783 rad, the same meridian as 3.5 - 2pi. Adding 3pi keeps the operand positive for
        // any input above -3pi, so Java's % acts as a true modulo.
        lng2 = Math.toDegrees((lng2 + 3 * Math.PI) % (2 * Math.PI) - Math.PI);

        return new Coordinate(lat2, lng2);
    }
}
