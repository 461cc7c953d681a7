package br.com.garbelor.torrenia.gbaslib.util;

import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import java.util.Locale;

public class Location {

    android.location.Location lastFix = null;
    LocationManager locationManager = null;

    private LocationListener locationListener = null;
    private Context context = null;

    /**
     * Construtor da classe.
     *
     * @param context
     *            the context to use
     */
    public Location(Context context) {
        if (context != null) {
            this.context = context;
            locationManager = (LocationManager) this.context
                    .getSystemService(Context.LOCATION_SERVICE);
            locationListener = new LocationFixListener(this);

        }
    }

    /**
     * Formata a coordenada de acordo o com o padrao exigido.
     */
    private static String formatCoordinate(double coordinate) {
        return String.format(Locale.US, "%f", coordinate);
    }

    /**
     * Ativa a geolocalizacao, abrindo as configuracoes de localizacao caso o
     * gps do equipamento movel esteja desligado.
     *
     * @param flag
     *            true para ativar
     */
    public void enableGeolocation(boolean flag) {
        if (flag) {

            // check if the gps is correctly enabled in the mobile device
            if (!verifyIsGPSEnabled()) {
                // open the location settings so the user can enable the gps
                Intent intent = new Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            // start capturing the location in background
            startGetLocation();
        }
    }

    /**
     * Retorna a latitude obtida pelo gps do equipamento movel, formatada de
     * acordo com o padrao exigido.
     */
    public String getLatitude() {
        if (verifyLocation())
            return formatCoordinate(lastFix.getLatitude());

        return "";
    }

    /**
     * Retorna a longitude obtida pelo gps do equipamento movel, formatada de
     * acordo com o padrao exigido.
     */
    public String getLongitude() {
        if (verifyLocation())
            return formatCoordinate(lastFix.getLongitude());

        return "";
    }

    /**
     * Start the localization getting process.
     */
    public void startGetLocation() {
        if (verifyIsGPSEnabled()) {
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, 0L, 0.0F, locationListener,
                    Looper.getMainLooper());
        }
    }

    /**
     * Returns true when is possible get the coordinates from gps.
     */
    public Boolean verifyIsGPSEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Returns true when is possible get the coordinates from the last fix
     * position.
     */
    public boolean verifyLocation() {
        if (lastFix != null)
            return true;

        return false;
    }
}
