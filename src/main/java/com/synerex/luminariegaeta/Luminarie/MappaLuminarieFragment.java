/*
 * Shows a map with a marker for each entry of config.luminarie, horizontal lists of those entries
 * and of the shops, and a button that opens the AR screen. onCreateView wires the views, asks for
 * the map asynchronously and starts two REST tasks. On the main thread, each task's handler then
 * calls caricaDati or caricaListaNegozi when the "esito" flag is true, or hides the loader and
 * shows an error. Markers can only be added after onMapReady, so caricaListaLuminarie and
 * onMapReady each check whether the other has already run. The user's position lives in public
 * static fields where 0 means unknown, and the slide-down panel uses static view and flag fields
 * so chiudiAnimazioneMenu needs no instance.
 */
package com.synerex.luminariegaeta.Luminarie;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.synerex.luminariegaeta.AttivitaCommerciali.ListaCommerciantiFragment;
import com.synerex.luminariegaeta.MainActivity;
import com.synerex.luminariegaeta.R;
import com.synerex.luminariegaeta.REST;
import com.synerex.luminariegaeta.Utility;
import com.synerex.luminariegaeta.augmented_reality.activity.Demo;
import com.synerex.luminariegaeta.config;
import com.synerex.luminariegaeta.model.NegoziPadre;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * LocationListener lets miaPosizione pass this fragment to requestLocationUpdates;
 * OnMapReadyCallback receives the map requested in onCreateView.
 */
public class MappaLuminarieFragment extends Fragment implements LocationListener,  OnMapReadyCallback {
    GoogleMap mMap;
    /**
     * Last known device position, set by the last-location callback in onMapReady;
     * caricaListaNegozi, VicinanzaLuminaria and prendiIndirizzo all skip their work unless both
     * values are non-zero.
     */
    public static double latitudineMiaPosizione = 0d, longitudineMiaPosizione = 0d;
    LocationManager locationManager;
    Handler handlerDatiLuminarie, handlerDatiNegozi;
    REST rest;
    REST.LuminarieAsync RESTasyncCall;
    REST.NegoziAsync RESTasyncNegozi;
    View mainView;
    ListView listViewHLuminarie, listviewNegozi;
    RelativeLayout layoutAR, barra_lista_luminarie, barra_negozi;
    /**
     * Static so the static chiudiAnimazioneMenu can reach it; each onCreateView overwrites it with
     * the newest view.
     */
    public static RelativeLayout layoutListaLuminarie;
    ImageView imageAR;
    static ImageView imageFreccia;
    /**
     * Set by caricaDati once the lights response has been handled; the location callback hides the
     * loader only when this and posizioneEND are both true.
     */
    boolean chiamateEND = false;
    /**
     * Set by onMapReady when the position step ends, either with a fix or straight away when
     * location can't be used.
     */
    boolean posizioneEND = false;
    AdapterHListaLuminarie adapterLuminarie;
    AdapterHListaNegozi adapterNegozi;
    TextView textTitoloNegozi, textTitoloMappa;
    FusedLocationProviderClient mFusedLocationClient;
    SupportMapFragment mapFragment;

    /**
     * Whether the lights panel is open; the bar's click handler toggles on it, and it is shared by
     * every instance.
     */
    static boolean isVisiblelayoutListaLuminarie = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.mappa_luminarie_layout, container, false);
        // Reset so a new view does not compute distances or sort shops from a position left by an
        // earlier instance before its own fix arrives.
        latitudineMiaPosizione = 0d;
        longitudineMiaPosizione = 0d;
        barra_negozi = mainView.findViewById(R.id.barra_negozi);
        // Both this and the next field are static and are replaced with this view's widgets.
        imageFreccia = mainView.findViewById(R.id.imageFreccia);
        layoutListaLuminarie = mainView.findViewById(R.id.layoutListaLuminarie);
        barra_lista_luminarie = mainView.findViewById(R.id.barra_lista_luminarie);
        imageAR = mainView.findViewById(R.id.imageAR);
        listViewHLuminarie = mainView.findViewById(R.id.listViewHListaLuminarie);
        textTitoloMappa = mainView.findViewById(R.id.textTitoloMappa);
        textTitoloMappa.setTypeface(MainActivity.getInstance().getFont());
        textTitoloNegozi = mainView.findViewById(R.id.textTitoloNegozi);
        textTitoloNegozi.setTypeface(MainActivity.getInstance().getFont());
        // The shops bar opens the full shops screen over the map, like the details.
        barra_negozi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // add, not replace, keeps this fragment and its map alive underneath, and the
                // back-stack entry lets Back remove the shops screen.
                MainActivity.getInstance().getSupportFragmentManager().beginTransaction().add(R.id.contaner, MainActivity.getInstance().getListaCommerciantiFragment()).addToBackStack(ListaCommerciantiFragment.class.getName()).commit();
            }
        });
        barra_lista_luminarie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static flag decides the direction, so repeated taps alternate between
                // opening and closing.
                if(!isVisiblelayoutListaLuminarie)
                    apriAnimazioneMenu();
                else
                    chiudiAnimazioneMenu();
            }
        });
        imageAR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(MainActivity.getInstance(),
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // The request code identifies this camera request when the permission result
                    // comes back. AR opens directly only if the permission is already granted.
                    ActivityCompat.requestPermissions(MainActivity.getInstance(), new String[]{Manifest.permission.CAMERA}, MainActivity.MY_PERMISSIONS_REQUEST_CAMERA);
                }
                else
                    apriAR();
            }
        });

        // Without Play services neither mapFragment nor mFusedLocationClient is set, onMapReady
        // never runs, and caricaListaLuminarie fills only the list because mMap stays null.
        if(Utility.isGooglePlayServicesAvailable(MainActivity.getInstance())) {
            mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_luminarie);
            // onMapReady is called later with the map; markers can't be added before then.
            mapFragment.getMapAsync(this);
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(MainActivity.getInstance());
        }
        else
            MainActivity.getInstance().showToast(getResources().getString(R.string.errore_play_services));

        // Reads integer resources, so it runs while the fragment is attached, before any tap on
        // the AR button.
        setValoriAR();

        // Created on the main thread during onCreateView, so handleMessage runs there and may
        // touch views; the REST task reports success as a boolean under "esito".
        handlerDatiLuminarie = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                boolean response = (boolean) msg.getData().getSerializable("esito");
                if (response)
                    caricaDati();
                else {
                    // caricaDati normally hides the loader; on failure it is not called, so the
                    // loader is hidden here.
                    Utility.showLoader(false);
                    if (MainActivity.getInstance() != null)
                        MainActivity.getInstance().showToast( MainActivity.getInstance().getResources().getString(R.string.errore_generico));
                }
            }
        };
        // Same pattern for the shops request; on success caricaListaNegozi fills the list and
        // reveals the shops bar.
        handlerDatiNegozi = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                boolean response = (boolean) msg.getData().getSerializable("esito");
                if (response)
                    caricaListaNegozi();
                else {
                    Utility.showLoader(false);
                    if (MainActivity.getInstance() != null)
                        MainActivity.getInstance().showToast(MainActivity.getInstance().getResources().getString(R.string.errore_generico));
                }
            }
        };

        // Both requests start together and may finish in either order, each through its own
        // handler; without internet no loader is shown and neither list is ever filled.
        if (Utility.ControlloInternet(MainActivity.getInstance())) {
            Utility.showLoader(true);
            rest = new REST();
            RESTasyncCall = rest.new LuminarieAsync(MainActivity.getInstance(), handlerDatiLuminarie);
            RESTasyncCall.execute();
            RESTasyncNegozi = rest.new NegoziAsync(MainActivity.getInstance(), handlerDatiNegozi);
            RESTasyncNegozi.execute();
        } else
            MainActivity.getInstance().showToast(getResources().getString(R.string.internet_assente));

        return mainView;
    }

    /**
     * Slides the panel from one panel height above its place down to its place in 500 ms; with a
     * 300 px panel it moves from y = -300 to y = 0.
     */
    public void apriAnimazioneMenu(){
        isVisiblelayoutListaLuminarie = true;
        TranslateAnimation animate = new TranslateAnimation(
                0,                 // fromXDelta
                0,                 // toXDelta
                -layoutListaLuminarie.getHeight(),  // fromYDelta
                0);                // toYDelta
        animate.setDuration(500);
        layoutListaLuminarie.startAnimation(animate);
        // Made visible after the animation starts, and the arrow flips to point up to show the
        // panel can be closed.
        layoutListaLuminarie.setVisibility(View.VISIBLE);
        imageFreccia.setImageResource(R.drawable.arrow_up);
    }

    /**
     * Static reverse of apriAnimazioneMenu: it moves from y = 0 to minus the panel height, hides
     * the panel and points the arrow down, acting on the views of the most recently created
     * instance.
     */
    public static void chiudiAnimazioneMenu(){
        isVisiblelayoutListaLuminarie = false;
        TranslateAnimation animate = new TranslateAnimation(
                0,                 // fromXDelta
                0,                 // toXDelta
                0,  // fromYDelta
                -layoutListaLuminarie.getHeight());                // toYDelta
        animate.setDuration(500);
        layoutListaLuminarie.startAnimation(animate);
        layoutListaLuminarie.setVisibility(View.GONE);
        imageFreccia.setImageResource(R.drawable.arrow_down);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Kept in a field so caricaListaLuminarie can add markers and install the info-window
        // adapter.
        mMap = googleMap;
        mMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(
                getContext(), R.raw.style_map));
        // The position is used only with a location permission and when Utility.checkPosizione
        // passes; otherwise it stays 0,0 and posizioneEND is set at once.
        if ((ActivityCompat.checkSelfPermission(MainActivity.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(MainActivity.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                && Utility.checkPosizione(MainActivity.getInstance())) {

            // The fix arrives asynchronously on the activity's thread; if the lights or shops were
            // handled before it, their nearest-light popup and shop order were computed without a
            // position.
            mFusedLocationClient.getLastLocation()
                    .addOnSuccessListener(MainActivity.getInstance(), new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            // Got last known location. In some rare situations this can be null.
                            if (location != null) {
                                latitudineMiaPosizione = location.getLatitude();
                                longitudineMiaPosizione = location.getLongitude();
                                // The own-position marker is titled with the sono_qui string,
                                // which the info-window code below compares against to treat it
                                // differently.
                                mMap.addMarker(new MarkerOptions().title(getResources().getString(R.string.sono_qui)).position(new LatLng(latitudineMiaPosizione, longitudineMiaPosizione)).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_mia_posizione)));
                                posizioneEND = true;
                                if (posizioneEND & chiamateEND)
                                    Utility.showLoader(false);
                            }
                        }
                    });
        }
        else {
            latitudineMiaPosizione = 0d;
            longitudineMiaPosizione = 0d;
            posizioneEND = true;
        }

        // Adding on click listener to marker of google maps.
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // The own-position marker has no detail screen, so its click is ignored.
                if(!marker.getTitle().equals(getResources().getString(R.string.sono_qui))) {
                    // The light is found by marker title, and -1 is taken as no match, in which
                    // case nothing opens.
                    int index = Utility.getIndexLuminaria(marker.getTitle());
                    if (index != -1)
                        apriDettaglioLuminaria(index);
                }
            }
        });

        // The camera always starts at this fixed center and zoom 13, whatever the user's position.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.220347, 13.567831),13));
        // Lights that this view loaded before its map was ready get their markers now.
        if (listViewHLuminarie.getAdapter() != null)
            caricaListaLuminarie();
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Prefers GPS when it is enabled and a location permission is granted, otherwise falls back to
     * the network provider; minimum time and distance of 0 ask for every update to be delivered to
     * this listener.
     */
    public void miaPosizione() {
        System.out.println("Ricerca posizione...");
        if (!Utility.ControlloInternet(MainActivity.getInstance()))
            Toast.makeText(MainActivity.getInstance(), "ERRORE", Toast.LENGTH_LONG).show();
        else {
            if(locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
                if ((ActivityCompat.checkSelfPermission(MainActivity.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(MainActivity.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
                }
            } else if(locationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER )) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
            }
        }
    }

    /**
     * Returns null when either coordinate is zero or the geocoder finds nothing. Otherwise it
     * returns the first address line of the single best result, and the second after a newline
     * when there is one. Geocoder I/O failures propagate as IOException.
     */
    public static String prendiIndirizzo(double lat, double longi) throws IOException {
        String ind = null;
        if(lat != 0d && longi != 0d) {
            // Uses the default locale, so address text follows the device language.
            Geocoder geo = new Geocoder(MainActivity.getInstance().getApplicationContext(), Locale.getDefault());
            List<Address> addresses = geo.getFromLocation(lat, longi, 1);
            if (addresses.size() > 0)
                ind = addresses.get(0).getAddressLine(0) + (addresses.get(0).getMaxAddressLineIndex() > 0 ? "\n" + addresses.get(0).getAddressLine(1) : "");
        }
        return ind;
    }

    public void caricaListaLuminarie() {
        // The adapter wraps config.luminarie directly, so a row position equals the entry's index,
        // which apriDettaglioLuminaria and the detail screen rely on.
        adapterLuminarie = new AdapterHListaLuminarie(MainActivity.getInstance(), R.layout.riga_home_luminaria, config.luminarie);
        listViewHLuminarie.setAdapter(adapterLuminarie);
        listViewHLuminarie.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                apriDettaglioLuminaria(pos);
            }
        });
        // Without a map yet (or without Play services) only the list is filled; onMapReady adds
        // the markers.
        if (mMap == null)
            return;

        // Each type gets its own icon: lights, artistic projections and video mappings keep their
        // marker on the entry, while info points and markets get a marker but store null; any
        // other type gets no marker.
        for (int i = 0; i < config.luminarie.size(); i++) {
            try {
                // The LatLng is built before the null checks, so a null entry throws here; the
                // catch logs it through the tracker and the loop goes on with the next entry.
                LatLng latlngPosition = new LatLng(config.luminarie.get(i).getLatitudine(), config.luminarie.get(i).getLongitudine());
                if (config.luminarie != null && config.luminarie.get(i) != null && config.luminarie.get(i).getType() == config.LUMINARIA) {
                    config.luminarie.get(i).setMarker(mMap.addMarker(new MarkerOptions().title(config.luminarie.get(i).getNome()).snippet(config.luminarie.get(i).getIndirizzo()).position(latlngPosition).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker))));
                }
                else if(config.luminarie != null && config.luminarie.get(i) != null && ( config.luminarie.get(i).getType() == config.PROIEZIONE_ARTISTICA  || config.luminarie.get(i).getType() == config.VIDEO_MAPPING )) {
                    config.luminarie.get(i).setMarker(mMap.addMarker(new MarkerOptions().title(config.luminarie.get(i).getNome()).snippet(config.luminarie.get(i).getIndirizzo()).position(latlngPosition).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_altro))));
                }
                else if (config.luminarie != null && config.luminarie.get(i) != null && config.luminarie.get(i).getType() == config.INFO_POINT) {
                    mMap.addMarker(new MarkerOptions().title(config.luminarie.get(i).getNome()).snippet(config.luminarie.get(i).getIndirizzo()).position(latlngPosition).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_info_point)));
                    config.luminarie.get(i).setMarker(null);
                }

                else if (config.luminarie != null && config.luminarie.get(i) != null && config.luminarie.get(i).getType() == config.MERCATINO) {
                    mMap.addMarker(new MarkerOptions().title(config.luminarie.get(i).getNome()).snippet(config.luminarie.get(i).getIndirizzo()).position(latlngPosition).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_mercatino)));
                    config.luminarie.get(i).setMarker(null);
                }
            }
            catch (NullPointerException e) {
                Utility.setTracker("NULL caricaListaLuminarie");
            }
        }
        // Setting Custom Adapter for Google Map Info window.
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter () {

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }

            @Override
            public View getInfoWindow(Marker marker) {
                View myContentView = null;
                if(!marker.getTitle().toUpperCase().equals( getResources().getString(R.string.sono_qui))) {
                    LayoutInflater inflater = (LayoutInflater) MainActivity.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    myContentView = inflater.inflate(R.layout.layout_info_marker, null);

                    RelativeLayout layoutSfondo = myContentView.findViewById(R.id.layoutSfondoIM);

                    // The background depends on the entry's type; when no entry matches the title,
                    // the layout's own background stays.
                    int index = Utility.getIndexLuminaria(marker.getTitle());
                    if (index != -1) {
                        if (config.luminarie.get(index).getType() == config.LUMINARIA)
                            layoutSfondo.setBackgroundResource(R.drawable.layout_sfondo_info_marker);
                        else if (config.luminarie.get(index).getType() == config.INFO_POINT)
                            layoutSfondo.setBackgroundResource(R.drawable.layout_sfondo_info_marker_info_point);
                        else if (config.luminarie.get(index).getType() == config.MERCATINO)
                            layoutSfondo.setBackgroundResource(R.drawable.layout_sfondo_info_marker_mercatino);
                        else if (config.luminarie.get(index).getType() == config.PROIEZIONE_ARTISTICA || config.luminarie.get(index).getType() == config.VIDEO_MAPPING)
                            layoutSfondo.setBackgroundResource(R.drawable.layout_sfondo_info_marker_proiezione_mapping);
                    }

                    TextView txtTitle = myContentView.findViewById(R.id.textView1);
                    txtTitle.setTypeface(MainActivity.getInstance().getFont());
                    txtTitle.setText(marker.getTitle());

                    TextView txtSnippet = myContentView.findViewById(R.id.textView2);
                    txtSnippet.setTypeface(MainActivity.getInstance().getFont());
                    txtSnippet.setText(marker.getSnippet());

                    TextView txtType = myContentView.findViewById(R.id.textView3);
                    // The type label shows only for lights, video mappings and artistic
                    // projections; info points and markets hide it.
                    if (index != -1 && (config.luminarie.get(index).getType() == config.LUMINARIA || config.luminarie.get(index).getType() == config.VIDEO_MAPPING || config.luminarie.get(index).getType() == config.PROIEZIONE_ARTISTICA)) {
                        txtType.setTypeface(MainActivity.getInstance().getFont());
                        txtType.setText(config.luminarie.get(index).getTypeName());
                        txtType.setVisibility(View.VISIBLE);
                    } else
                        txtType.setVisibility(View.GONE);
                }
                return myContentView;
            }
        });

        // Runs after the markers exist, because it opens the nearest entry's stored marker.
        VicinanzaLuminaria();
    }

    public void caricaListaNegozi() {
        // With a known position, each shop's distance is stored and config.negozi is sorted in
        // place, nearest first; without one the list keeps the order it had.
        if(latitudineMiaPosizione != 0d && longitudineMiaPosizione != 0) {
            for (int i = 0; i < config.negozi.size(); i++)
                config.negozi.get(i).setDistanza(Utility.distanzaTraPunti(latitudineMiaPosizione, longitudineMiaPosizione, config.negozi.get(i).getLatitudine(), config.negozi.get(i).getLongitudine()));
            //order by distanza
            java.util.Collections.sort(config.negozi, new java.util.Comparator<NegoziPadre.Negozi>() {
                @Override
                public int compare(NegoziPadre.Negozi c1, NegoziPadre.Negozi c2)
                {
                    return Double.compare(c1.getDistanza(), c2.getDistanza());
                }
            });
        }

        // Looked up here, not in onCreateView, and the shops bar stays hidden until this first
        // successful load.
        listviewNegozi = mainView.findViewById(R.id.listViewHListaNegozi);
        adapterNegozi = new AdapterHListaNegozi(MainActivity.getInstance(), R.layout.riga_home_negozio, config.negozi);
        listviewNegozi.setAdapter(adapterNegozi);
        listviewNegozi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                MainActivity.getInstance().apriDettaglioNegozio(pos);
            }
        });

        barra_negozi.setVisibility(View.VISIBLE);
    }

    public void caricaDati (){
        // With no lights data the list and markers are skipped, but the call still counts as done
        // and the loader is hidden.
        if(config.luminarie != null)
            caricaListaLuminarie();
        chiamateEND = true;
        if (chiamateEND)
            Utility.showLoader(false);
    }

    /**
     * Static so the map's info-window click and the list can both call it; pos is an index into
     * config.luminarie, handed over as the "index" argument.
     */
    public static void apriDettaglioLuminaria(int pos) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", pos);

        DettaglioLuminariaFragment dettaglio = new DettaglioLuminariaFragment();
        dettaglio.setArguments(bundle);
        MainActivity.getInstance().getSupportFragmentManager().beginTransaction().add(R.id.contaner, dettaglio).addToBackStack(dettaglio.getClass().getName()).commit();
    }

    /**
     * Scans all entries for the smallest distance, skipping info points, with -1 meaning none
     * found yet; with distances 120, 80 for an info point and 95, the third entry wins.
     */
    public void VicinanzaLuminaria() {
        int index = -1;
        double vicinanza = -1;
        if (latitudineMiaPosizione != 0d && longitudineMiaPosizione != 0d) {
            for (int i = 0; i < config.luminarie.size(); i++) {
                double distanza = Utility.distanzaTraPunti(latitudineMiaPosizione, longitudineMiaPosizione, config.luminarie.get(i).getLatitudine(), config.luminarie.get(i).getLongitudine());
                if (config.luminarie.get(i).getType() != config.INFO_POINT && (vicinanza == -1 || (vicinanza > -1 && distanza < vicinanza))) {
                    vicinanza = distanza;
                    index = i;
                }
            }
            // Markets can win the scan but store a null marker, so in that case no window opens
            // even if a light is only slightly farther; errors from showInfoWindow are swallowed.
            if(index != -1)
                if(config.luminarie.get(index) != null && config.luminarie.get(index).getMarker() != null){
                    try { config.luminarie.get(index).getMarker().showInfoWindow(); }
                    catch (Exception e) { }
                }
        }
    }

    /**
     * Logs the tap through the tracker, then starts the Demo activity; the AR button calls this
     * only when camera permission is already granted.
     */
    public void apriAR(){
        Utility.setTracker("AR");
        Intent intent = new Intent(MainActivity.getInstance(), Demo.class);
        startActivity(intent);
    }

    public void setValoriAR(){
        // Copies these integer resources into static config fields each time a view is created, so
        // values that differ per device configuration stay current before the AR screen is opened.
        config.altezza_barra = getResources().getInteger(R.integer.altezza_barra);
        config.marginTop1 = getResources().getInteger(R.integer.marginTop1);
        config.marginTop2 = getResources().getInteger(R.integer.marginTop2);
        config.marginBottom = getResources().getInteger(R.integer.marginBottom);
        config.radius = getResources().getInteger(R.integer.radius);
        config.padX = getResources().getInteger(R.integer.padX);
        config.padY = getResources().getInteger(R.integer.padY);
        config.font_size_marker = getResources().getInteger(R.integer.font_size_marker);
        config.size_icona_marker1 = getResources().getInteger(R.integer.size_icona_marker1);
        config.size_icona_marker2 = getResources().getInteger(R.integer.size_icona_marker2);
    }
}
