/*
 * Shows a map of places of one type (agency, 24-hour bank or lottery) around the camera centre,
 * plus a marker for the user's last known position. The type comes from the "tipo" intent extra
 * and can be changed with three buttons. Every reload goes through colocaPOI, which clears the map
 * and draws again from MapaBO. It runs on a location fix, once the map is ready, on camera changes
 * and on type changes. Location listening is registered in onResume and removed in onPause.
 * updateUserLocation acts only once both the map and a location exist, so whichever of the two
 * arrives last triggers the first centring.
 */
package br.gov.obletor.webcaixa;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import br.gov.obletor.webcaixa.beans.MapaItem;
import br.gov.obletor.webcaixa.bo.MapaBO;
import br.gov.obletor.webcaixa.util.LocationHelper;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

public class MapaActivity extends FragmentActivity implements View.OnClickListener, OnMapReadyCallback {

    private Button mLoteriasBtn;
    private Button mAgenciaBtn;
    private Button m24hsBtn;

    private GoogleMap mMap;

    private LocationHelper mLocationHelper;
    private MapaBO mMapaBO;

    private Location mLastLocation;

    /**
     * This default is replaced in onCreate by the "tipo" extra.
     */
    private MapaItem.TipoMapa mTipo = MapaItem.TipoMapa.LOTERIA;

    /**
     * Set by a marker tap, so that the camera change that follows the tap skips clearing and
     * redrawing the markers.
     */
    private boolean flagTapMarker;


    public MapaActivity() {
        mLastLocation = null;
        flagTapMarker = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mapa);

        mAgenciaBtn = findViewById(R.id.btn_mapa_agencia);
        m24hsBtn = findViewById(R.id.btn_mapa_24horas);
        mLoteriasBtn = findViewById(R.id.btn_mapa_loterias);

        mAgenciaBtn.setOnClickListener(this);
        m24hsBtn.setOnClickListener(this);
        mLoteriasBtn.setOnClickListener(this);


        // getExtras must not be null here, so this screen requires a launching intent that carries
        // the "tipo" extra.
        mTipo = (MapaItem.TipoMapa) getIntent().getExtras().getSerializable("tipo");

        mLocationHelper = new LocationHelper(this);
        mMapaBO = new MapaBO(this);

        SupportMapFragment frag = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives later through onMapReady. Until then mMap is null, and the methods that
        // reach colocaPOI check for that first.
        frag.getMapAsync(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume registers a listener. Every fix is stored and then recentres the camera at
        // zoom 12 and redraws the markers.
        mLocationHelper.registerLocation(new LocationHelper.SimpleLocationListener() {
            @Override
            public void onLocationReceived(Location location) {
                mLastLocation = location;
                updateUserLocation();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLocationHelper.unregisterLocation();
    }

    private void updateUserLocation() {
        // Works whether the location or the map arrives first; the second one to arrive does the
        // centring.
        if (mLastLocation != null && mMap != null) {
            Log.e("LOCAL", "REDE "+ mLastLocation.getLatitude() + " - " + mLastLocation.getLongitude() + " - " +  mLastLocation.getTime());
            LatLng local = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(local, 12));
            colocaPOI();
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        mMap = map;
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                flagTapMarker = true;
                // Returning false keeps the map's default tap behaviour, which moves the camera
                // and so fires the camera listener below.
                return false;
            }
        });
        mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                if(!flagTapMarker && mMap != null) {
                    colocaPOI();
                }
                // The flag is cleared after every camera change, so a tap suppresses only the next
                // reload.
                flagTapMarker = false;
            }
        });
        updateUserLocation();
    }

    private void colocaPOI() {
        // clear removes every marker, including the user's, which is why the user marker is added
        // again at the end.
        mMap.clear();

        // Dims the selected type's button to alpha 120. Because onClick calls this method after
        // setting alpha 100, the button shows 120 whenever the map is ready.
        if (mTipo.equals(MapaItem.TipoMapa.AGENCIA)) {
            mAgenciaBtn.getBackground().setAlpha(120);
        } else if(mTipo.equals(MapaItem.TipoMapa.BANCO_24_HORAS)) {
            m24hsBtn.getBackground().setAlpha(120);
        } else if(mTipo.equals(MapaItem.TipoMapa.LOTERIA)) {
            mLoteriasBtn.getBackground().setAlpha(120);
        }

        // Declared outside the loop, so an item whose type matches none of the three branches
        // keeps the previous item's icon, or null for the first item.
        BitmapDescriptor bmIco = null;

        LatLng center = mMap.getCameraPosition().target;

        // Places are looked up around the camera target, not the user's location, so panning the
        // map loads a new area.
        List<MapaItem> items = mMapaBO.getMarkersByType(center, mTipo);
        for (MapaItem item : items) {
            MarkerOptions alfinete = new MarkerOptions();

            if (item.getTipo().equals(MapaItem.TipoMapa.AGENCIA)) {
                bmIco = BitmapDescriptorFactory.fromResource(R.drawable.ico_mapa_agencia);
            } else if (item.getTipo().equals(MapaItem.TipoMapa.BANCO_24_HORAS)) {
                bmIco = BitmapDescriptorFactory.fromResource(R.drawable.ico_mapa_banco24h);
            } else if (item.getTipo().equals(MapaItem.TipoMapa.LOTERIA)) {
                bmIco = BitmapDescriptorFactory.fromResource(R.drawable.ico_mapa_loterias);
            }

            alfinete.position(item.getLocation()).title(item.getNome())
                    .snippet(item.getInfo1() + "\n" + item.getInfo2() + " - " + item.getInfo3())
                    .icon(bmIco);
            mMap.addMarker(alfinete);
        }

        if(mLastLocation != null) {
            LatLng local = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());

            MarkerOptions marker = new MarkerOptions();
            marker.position(local).title("Voc\u00c3\u00aa estava aqui");
            mMap.addMarker(marker);
        }
    }

    /**
     * Resets all three buttons to opaque, dims the chosen one, switches the type, and redraws only
     * if the map is already ready.
     */
    @Override
    public void onClick(View v) {
        mAgenciaBtn.getBackground().setAlpha(255);
        m24hsBtn.getBackground().setAlpha(255);
        mLoteriasBtn.getBackground().setAlpha(255);

        switch (v.getId()) {
            case R.id.btn_mapa_agencia:
                mTipo = MapaItem.TipoMapa.AGENCIA;
                mAgenciaBtn.getBackground().setAlpha(100);
                break;
            case R.id.btn_mapa_24horas:
                mTipo = MapaItem.TipoMapa.BANCO_24_HORAS;
                m24hsBtn.getBackground().setAlpha(100);
                break;
            case R.id.btn_mapa_loterias:
                mTipo = MapaItem.TipoMapa.LOTERIA;
                mLoteriasBtn.getBackground().setAlpha(100);
                break;
        }
        if(mMap != null) {
            colocaPOI();
        }
    }
}
