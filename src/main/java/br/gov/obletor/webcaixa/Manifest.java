/*
 * Declares the app's maps-receive permission name as a string constant.
 */
package br.gov.obletor.webcaixa;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="br.gov.obletor.webcaixa.permission.MAPS_RECEIVE";
    }
}
