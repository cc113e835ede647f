/*
 * Shows the shops from config.negozi both as a list and as map markers, with a row of category
 * filters that narrows both views to one category. When there are any shops, onCreateView copies
 * them into negozi_filtrati, wires the filters and the list/map toggle, and asks for the map
 * asynchronously. negozi_filtrati is the one list that both the rows and the markers are built
 * from. filtraNegozi rebuilds that list and the markers, and setSfondoFiltri highlights the chosen
 * filter. Once onMapReady fires, caricaNegozi sorts the shops by distance from the position kept
 * in MappaLuminarieFragment and sets up the marker info windows; taps on a row or an info window
 * open a shop's detail through MainActivity by its position in config.negozi.
 */
package com.synerex.luminariegaeta.AttivitaCommerciali;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.synerex.luminariegaeta.Luminarie.MappaLuminarieFragment;
import com.synerex.luminariegaeta.MainActivity;
import com.synerex.luminariegaeta.R;
import com.synerex.luminariegaeta.Utility;
import com.synerex.luminariegaeta.config;
import com.synerex.luminariegaeta.model.NegoziPadre;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Passes itself to getMapAsync, so onMapReady runs on this instance once the map is delivered.
 */
public class ListaCommerciantiFragment  extends Fragment implements LocationListener, OnMapReadyCallback {

    /**
     * Root view inflated in onCreateView; every other view field is looked up from it.
     */
    View mainView;

    /**
     * Each filter is a tappable LinearLayout paired with the TextView whose colour setSfondoFiltri
     * switches; the TUTTI pair shows every shop.
     */
    LinearLayout filtroTUTTI;
    TextView textCategoryTutti;

    LinearLayout filtroRistorante;
    TextView textCategoryRistorante;

    LinearLayout filtroAlbergo;
    TextView textCategoryAlbergo;

    LinearLayout filtroBAR;
    TextView textCategoryBar;

    LinearLayout filtroPizzeria;
    TextView textCategoryPizzeria;

    LinearLayout filtroAgenziaViaggi;
    TextView textCategoryAgenziaViaggi;

    /**
     * Looked up only when Play Services is available, so it stays null otherwise.
     */
    SupportMapFragment mapFragment;

    /**
     * Draws the rows from negozi_filtrati.
     */
    AdapterCommercianti adapter;
    ListView listView;

    /**
     * Shops currently shown by both list and map; stays null when config.negozi was null or empty
     * at creation. It is refilled in place by filtraNegozi and sorted in place by caricaNegozi, so
     * row positions and getIndexNegozio results refer to its current order.
     */
    ArrayList<NegoziPadre.Negozi> negozi_filtrati;

    /**
     * Null until onMapReady; aggiungiMarker, mostroMiaPosizione and filtraNegozi check it, so a
     * filter used before the map is ready updates only the list.
     */
    GoogleMap mMap;

    /**
     * layoutLCMappa is the tappable toggle; layoutLCMaps is the container holding the map.
     */
    RelativeLayout layoutLCMappa;
    RelativeLayout layoutLCMaps;

    /**
     * True while the list is shown and the map hidden; flipped by the toggle listener.
     */
    boolean vediLista = true;

    /**
     * Key for the no-filter case; filtraNegozi compares it with the upper-cased category, so a
     * lower-case "tutti" also matches.
     */
    String TUTTI = "TUTTI";

    /**
     * Tells the row click handler whether negozi_filtrati holds every shop, whose position must be
     * looked up, or one category, whose entries already carry indiceReale from filtraNegozi.
     */
    boolean TUTTI_attivo = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the FragmentManager attaches the returned view
        // itself.
        mainView = inflater.inflate(R.layout.lista_commercianti, container, false);


        filtroTUTTI = (LinearLayout) mainView.findViewById(R.id.filterTUTTI);
        textCategoryTutti =(TextView) mainView.findViewById(R.id.textCategoryTutti);
        // The same MainActivity font is applied to every filter label.
        textCategoryTutti.setTypeface(MainActivity.getInstance().getFont());

        filtroBAR = (LinearLayout) mainView.findViewById(R.id.filterBAR);
        textCategoryBar = (TextView)mainView.findViewById(R.id.textCategoryBAR);
        textCategoryBar.setTypeface(MainActivity.getInstance().getFont());

        filtroAlbergo = (LinearLayout) mainView.findViewById(R.id.filterALBERGO);
        textCategoryAlbergo = (TextView)mainView.findViewById(R.id.textCategoryAlbergo);
        textCategoryAlbergo.setTypeface(MainActivity.getInstance().getFont());

        filtroRistorante = (LinearLayout) mainView.findViewById(R.id.filterRISTORANTE);
        textCategoryRistorante = (TextView)mainView.findViewById(R.id.textCategoryRistorante);
        textCategoryRistorante.setTypeface(MainActivity.getInstance().getFont());

        filtroPizzeria =(LinearLayout) mainView.findViewById(R.id.filterPizzeria);
        textCategoryPizzeria = (TextView)mainView.findViewById(R.id.textCategoryPizzeria);
        textCategoryPizzeria.setTypeface(MainActivity.getInstance().getFont());

        filtroAgenziaViaggi =(LinearLayout) mainView.findViewById(R.id.filterAgenziaViaggi);
        textCategoryAgenziaViaggi = (TextView)mainView.findViewById(R.id.textCategoryAgenziaViaggi);
        textCategoryAgenziaViaggi.setTypeface(MainActivity.getInstance().getFont());

        // With no shops the bare layout is returned: no adapter, listeners or map request are set
        // up, and negozi_filtrati stays null.
        if(config.negozi != null && config.negozi.size() > 0){
            // A new ArrayList holds the same shop objects, so sorting or clearing it keeps
            // config.negozi's order, while setDistanza and setIndiceReale still change the shared
            // shops.
            negozi_filtrati = new ArrayList<NegoziPadre.Negozi>(config.negozi); //copio la lista dei negozi in quelli filtrati
            listView = (ListView)mainView.findViewById(R.id.listViewListaCommercianti);
            // The adapter gets this same list object, which filtraNegozi later refills.
            adapter = new AdapterCommercianti(MainActivity.getInstance(),R.layout.riga_lista_negozio,negozi_filtrati);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                    // Each filter listener sets TUTTI_attivo before calling filtraNegozi, because
                    // this flag decides how a row position becomes a shop index. With every shop
                    // shown, the row's shop is looked up in config.negozi, since caricaNegozi may
                    // have sorted negozi_filtrati by distance.
                    if(TUTTI_attivo){
                        // For example, if the distance sort moved the shop at config.negozi
                        // position 4 to row 0, tapping row 0 opens shop 4.
                        MainActivity.getInstance().apriDettaglioNegozio(config.negozi.indexOf(negozi_filtrati.get(position)));
                    }
                    else{
                        // Example: with config.negozi = [bar A, pizzeria B, bar C] and the BAR
                        // filter, rows are [A, C] with indiceReale 0 and 2, so tapping row 1 opens
                        // shop 2.
                        MainActivity.getInstance().apriDettaglioNegozio(negozi_filtrati.get(position).getIndiceReale());
                    }


                }
            });

            layoutLCMappa = (RelativeLayout)mainView.findViewById(R.id.layoutLCMappa);
            layoutLCMaps = (RelativeLayout)mainView.findViewById(R.id.layoutLCMaps);

            //visualizzo la mappa con i negozi
            if(Utility.isGooglePlayServicesAvailable(MainActivity.getInstance())) {
                // map_luminarie is a child fragment of this layout; getMapAsync later calls
                // onMapReady on this fragment.
                mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_luminarie);
                mapFragment.getMapAsync(this);
            }
            else{
                // Without Play Services mMap stays null: the list and filters still work, but no
                // marker is ever drawn.
                MainActivity.getInstance().showToast(this.getResources().getString(R.string.errore_play_services));
            }

            layoutLCMappa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first tap shows the map and hides the list; the next tap restores the
                    // list.
                    if(vediLista){
                        layoutLCMaps.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        vediLista = false;
                    }
                    else{
                        layoutLCMaps.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        vediLista = true;
                    }
                }
            });

            filtroTUTTI.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each filter listener sets the flag first, then rebuilds list and markers,
                    // then updates the highlight.
                    TUTTI_attivo = true;
                    filtraNegozi(TUTTI);
                    setSfondoFiltri(TUTTI);
                }
            });

            filtroAlbergo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TUTTI_attivo = false;
                    filtraNegozi(config.ALBERGO);
                    setSfondoFiltri(config.ALBERGO);
                }
            });

            filtroRistorante.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TUTTI_attivo = false;
                    filtraNegozi(config.RISTORANTE);
                    setSfondoFiltri(config.RISTORANTE);
                }
            });

            filtroPizzeria.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TUTTI_attivo = false;
                    filtraNegozi(config.PIZZERIA);
                    setSfondoFiltri(config.PIZZERIA);
                }
            });

            filtroBAR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TUTTI_attivo = false;
                    filtraNegozi(config.BAR);
                    setSfondoFiltri(config.BAR);
                }
            });

            filtroAgenziaViaggi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TUTTI_attivo = false;
                    filtraNegozi(config.AGENZIA_VIAGGI);
                    setSfondoFiltri(config.AGENZIA_VIAGGI);
                }
            });

            // Starts with every shop shown; if the map isn't ready yet this only fills the list,
            // and markers come later from caricaNegozi.
            TUTTI_attivo = true;
            filtraNegozi(TUTTI);
            setSfondoFiltri(TUTTI);
        }

        return mainView;
    }

    /**
     * The location callbacks do nothing; the own position is read from MappaLuminarieFragment's
     * static fields.
     */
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

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Stored before anything else because every map helper below checks mMap for null.
        mMap = googleMap;

        mMap.getUiSettings().setMapToolbarEnabled(false);
        //SETTO LO STILE DELA MAPPA
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getContext(),R.raw.style_map));

        //creo il marker con la mia posizione
        mostroMiaPosizione();

        // negozi_filtrati exists only if onCreateView found shops.
        if(negozi_filtrati != null){
            caricaNegozi();
        }

    }

    /**
     * Called again after each mMap.clear() in filtraNegozi, since clearing removes this marker
     * too.
     */
    public void mostroMiaPosizione(){

        if(mMap != null){
            mMap.addMarker(new MarkerOptions()
                    .title(getResources().getString(R.string.sono_qui))
                    .position(new LatLng(MappaLuminarieFragment.latitudineMiaPosizione,MappaLuminarieFragment.longitudineMiaPosizione))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_mia_posizione)));
        }
    }

    /**
     * Runs only from onMapReady: orders negozi_filtrati by distance, stamps config positions, adds
     * the shop markers, then installs the info window adapter and click listener and positions the
     * camera.
     */
    public void caricaNegozi(){

        //calcolo la distanza di ogni negozio dalla mia posizione
        if(MappaLuminarieFragment.latitudineMiaPosizione != 0d && MappaLuminarieFragment.longitudineMiaPosizione != 0d) {
            for (int i = 0; i < negozi_filtrati.size(); i++) {
                // The distance is stored on the shared shop object, so it is also visible through
                // config.negozi.
                negozi_filtrati.get(i).setDistanza(Utility.distanzaTraPunti(MappaLuminarieFragment.latitudineMiaPosizione, MappaLuminarieFragment.longitudineMiaPosizione, negozi_filtrati.get(i).getLatitudine(), negozi_filtrati.get(i).getLongitudine()));
            }

            //riordina in maniera crescente
            Collections.sort(negozi_filtrati, new Comparator<NegoziPadre.Negozi>() {// ordino la lista x distanza
                public int compare(NegoziPadre.Negozi c1, NegoziPadre.Negozi c2) {
                    return Double.compare(c1.getDistanza(), c2.getDistanza());
                }
            });
        }

        //genero i markers
        for (int i = 0; i < negozi_filtrati.size(); i++) {
            // Stamps config.negozi entry i, not the sorted entry, with i, so indiceReale keeps
            // each shop's config position despite the sort; it covers the first
            // negozi_filtrati.size() entries of config.negozi.
            config.negozi.get(i).setIndiceReale(i);
            aggiungiMarker(negozi_filtrati.get(i));
        }

        //customize info Window
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                View myContentView = null;
                // The title is upper-cased before comparing with the sono_qui string; a matching
                // marker gets null here, so Maps falls back to getInfoContents, which also returns
                // null, giving the default bubble.
                if(!(marker.getTitle().toUpperCase().equals(getResources().getString(R.string.sono_qui)))){
                    LayoutInflater inflater = (LayoutInflater)MainActivity.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    myContentView = inflater.inflate(R.layout.layout_info_marker, null);

                    RelativeLayout layoutSfondo = (RelativeLayout)myContentView.findViewById(R.id.layoutSfondoIM);
                    // The shop is found by marker title, which is its name; with duplicate names
                    // the first match wins, and -1 leaves the layout's default background.
                    int index = getIndexNegozio(marker.getTitle());
                    if(index != -1){
                        // Categories are compared case-insensitively; a category outside these
                        // five keeps the default background.
                        if(negozi_filtrati.get(index).getCategoria().toUpperCase().equals(config.BAR.toUpperCase())){
                            layoutSfondo.setBackgroundResource(R.drawable.layout_sfondo_info_marker_bar);
                        }
                        else if(negozi_filtrati.get(index).getCategoria().toUpperCase().equals(config.PIZZERIA.toUpperCase())){
                            layoutSfondo.setBackgroundResource(R.drawable.layout_sfondo_info_marker_pizzeria);
                        }
                        else if(negozi_filtrati.get(index).getCategoria().toUpperCase().equals(config.RISTORANTE.toUpperCase())){
                            layoutSfondo.setBackgroundResource(R.drawable.layout_sfondo_info_marker_ristorante);
                        }
                        else if(negozi_filtrati.get(index).getCategoria().toUpperCase().equals(config.AGENZIA_VIAGGI.toUpperCase())){
                            layoutSfondo.setBackgroundResource(R.drawable.layout_sfondo_info_marker_agenzia_viaggi);
                        }
                        else if(negozi_filtrati.get(index).getCategoria().toUpperCase().equals(config.ALBERGO.toUpperCase())){
                            layoutSfondo.setBackgroundResource(R.drawable.layout_sfondo_info_marker_albergo);
                        }

                    }


                    TextView txtTitle = (TextView)myContentView.findViewById(R.id.textView1);
                    txtTitle.setTypeface(MainActivity.getInstance().getFont());
                    // Title and snippet are the name and address set in aggiungiMarker.
                    txtTitle.setText(marker.getTitle());

                    TextView txtSnippet = (TextView)myContentView.findViewById(R.id.textView2);
                    txtSnippet.setTypeface(MainActivity.getInstance().getFont());
                    txtSnippet.setText(marker.getSnippet());
                }


                return myContentView;
            }

            // Defines the contents of the InfoWindow
            @Override
            public View getInfoContents(Marker marker) {

                // Return null to indicate that the
                // default window (white bubble) should be used
                return null;
            }

        });

        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {

                // Here the title is compared with the sono_qui string without upper-casing.
                if (!marker.getTitle().equals(getResources().getString(R.string.sono_qui))) {
                    int index = getIndexNegozio(marker.getTitle());
                    if(index != -1){

                        // indiceReale was set by caricaNegozi or filtraNegozi, so this is the
                        // shop's position in config.negozi.
                        MainActivity.getInstance().apriDettaglioNegozio(negozi_filtrati.get(index).getIndiceReale()); //apro la positione passata
                    }

                }
            }
        });

        //imposto il livello di zoom
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.234515,13.539806), 12));//CARICO SEMPRE LA LOCALITA DI GAETA


    }


    /**
     * Picks the icon by category, case-insensitively; for any other category icon_marker stays
     * null and is passed on as it is. Nothing is added before the map is ready.
     */
    public void aggiungiMarker(NegoziPadre.Negozi item){
        BitmapDescriptor icon_marker = null;
        if(item.getCategoria().toUpperCase().equals(config.RISTORANTE.toUpperCase())) {
            icon_marker = BitmapDescriptorFactory.fromResource(R.drawable.marker_ristorante);
        }
        else if(item.getCategoria().toUpperCase().equals(config.BAR.toUpperCase())) {
            icon_marker = BitmapDescriptorFactory.fromResource(R.drawable.marker_bar);
        }
        else if(item.getCategoria().toUpperCase().equals(config.ALBERGO.toUpperCase())){
            icon_marker = BitmapDescriptorFactory.fromResource(R.drawable.marker_albergo);
        }
        else if(item.getCategoria().toUpperCase().equals(config.PIZZERIA.toUpperCase())) {
            icon_marker = BitmapDescriptorFactory.fromResource(R.drawable.marker_pizzeria);
        }
        else if(item.getCategoria().toUpperCase().equals(config.AGENZIA_VIAGGI.toUpperCase())) {
            icon_marker = BitmapDescriptorFactory.fromResource(R.drawable.marker_agenzia_viaggi);
        }

        if(mMap != null){
            mMap.addMarker(new MarkerOptions()
                    .title(item.getNome())
                    .snippet(item.getIndirizzo())
                    .position(new LatLng(item.getLatitudine(),item.getLongitudine()))
                    .icon(icon_marker));
        }
    }

    /**
     * Rebuilds negozi_filtrati in place from config.negozi for one category, or for all when given
     * TUTTI, and redraws the markers to match.
     */
    public void filtraNegozi(String categoria){

        //clear the map
        if(mMap!=null){
            // clear removes every marker, including the own-position one that is re-added at the
            // end.
            mMap.clear();
        }

        negozi_filtrati.clear();
        // This branch doesn't set indiceReale, which is why the row click handler uses indexOf
        // while TUTTI_attivo is set; rows also return to config.negozi order, since only
        // caricaNegozi sorts by distance.
        if(categoria.toUpperCase().equals(TUTTI)){ // no filtro
            negozi_filtrati.addAll(config.negozi);
            for(int i = 0; i < negozi_filtrati.size();i++ ){
                aggiungiMarker(negozi_filtrati.get(i));
            }
        }
        else{
            for(int i= 0; i< config.negozi.size();i++){
                if(config.negozi.get(i).getCategoria().toUpperCase().equals(categoria.toUpperCase())){
                    // Records the shop's position in config.negozi so a filtered row or marker can
                    // open the right detail.
                    config.negozi.get(i).setIndiceReale(i);
                    negozi_filtrati.add(config.negozi.get(i));
                    aggiungiMarker(config.negozi.get(i));//gli aggiungo il marker
                }
            }
        }
        // Needed because the adapter's list was changed in place.
        adapter.notifyDataSetChanged();

        mostroMiaPosizione();
    }

    /**
     * Linear search of negozi_filtrati by exact name; returns the first match's row, or -1 when
     * the list is null or no name matches.
     */
    public int getIndexNegozio(String title){

        if(negozi_filtrati != null) {

            for (int i = 0; i < negozi_filtrati.size(); i++) {
                if ((negozi_filtrati.get(i).getNome()).equals(title)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Marks the chosen filter active with white text and resets the other five; the match is
     * case-insensitive, and an unknown category leaves every filter unchanged.
     */
    public void setSfondoFiltri(String categoria){
        if(categoria.toUpperCase().equals(TUTTI.toUpperCase())){
            //aggiorno il filtro
            filtroTUTTI.setBackgroundResource(R.drawable.background_filtro_attivo);
            setColoreTesto(textCategoryTutti,true);


            filtroBAR.setBackgroundResource(R.drawable.background_filtro);
            setColoreTesto(textCategoryBar,false);

            filtroPizzeria.setBackgroundResource(R.drawable.background_filtro);
            setColoreTesto(textCategoryPizzeria,false);

            filtroRistorante.setBackgroundResource(R.drawable.background_filtro);
            setColoreTesto(textCategoryRistorante,false);

            filtroAlbergo.setBackgroundResource(R.drawable.background_filtro);
            setColoreTesto(textCategoryAlbergo,false);

            filtroAgenziaViaggi.setBackgroundResource(R.drawable.background_filtro);
            setColoreTesto(textCategoryAgenziaViaggi,false);
        }
        else if(categoria.toUpperCase().equals(config.BAR.toUpperCase())){
            //aggiorno il filtro
            filtroBAR.setBackgroundResource(R.drawable.background_filtro_attivo);
            setColoreTesto(textCategoryBar,true);

            filtroTUTTI.setBackgroundResource(R.drawable.background_filtro);
            setColoreTesto(textCategoryTutti,false);

            filtroPizzeria.setBackgroundResource(R.drawable.background_filtro);
            setColoreTesto(textCategoryPizzeria,false);

            filtroRistorante.setBackgroundResource(R.drawable.background_filtro);
            setColoreTesto(textCategoryRistorante,false);

            filtroAlbergo.setBackgroundResource(R.drawable.background_filtro);
            setColoreTesto(textCategoryAlbergo,false);

            filtroAgenziaViaggi.setBackgroundResource(R.drawable.background_filtro);
            setColoreTesto(textCategoryAgenziaViaggi,false);
        }

        else if(categoria.toUpperCase().equals(config.RISTORANTE.toUpperCase())){
            //aggiorno il filtro
            filtroRistorante.setBackgroundResource(R.drawable.background_filtro_attivo);
            setColoreTesto(textCategoryRistorante,true);

            filtroTUTTI.setBackgroundResource(R.drawable.background_filtro);
            setColoreTesto(textCategoryTutti,false);

            filtroPizzeria.setBackgroundResource(R.drawable.background_filtro);
            setColoreTesto(textCategoryPizzeria,false);

            filtroBAR.setBackgroundResource(R.drawable.background_filtro);
            setColoreTesto(textCategoryBar,false);

            filtroAlbergo.setBackgroundResource(R.drawable.background_filtro);
            setColoreTesto(textCategoryAlbergo,false);

            filtroAgenziaViaggi.setBackgroundResource(R.drawable.background_filtro);
            setColoreTesto(textCategoryAgenziaViaggi,false);
        }

        else if(categoria.toUpperCase().equals(config.PIZZERIA.toUpperCase())){
            //aggiorno il filtro
            filtroPizzeria.setBackgroundResource(R.drawable.background_filtro_attivo);
            setColoreTesto(textCategoryPizzeria,true);

            filtroTUTTI.setBackgroundResource(R.drawable.background_filtro);
            setColoreTesto(textCategoryTutti,false);

            filtroRistorante.setBackgroundResource(R.drawable.background_filtro);
            setColoreTesto(textCategoryRistorante,false);

            filtroBAR.setBackgroundResource(R.drawable.background_filtro);
            setColoreTesto(textCategoryBar,false);

            filtroAlbergo.setBackgroundResource(R.drawable.background_filtro);
            setColoreTesto(textCategoryAlbergo,false);

            filtroAgenziaViaggi.setBackgroundResource(R.drawable.background_filtro);
            setColoreTesto(textCategoryAgenziaViaggi,false);
        }
        else if(categoria.toUpperCase().equals(config.ALBERGO.toUpperCase())){
            //aggiorno il filtro
            filtroAlbergo.setBackgroundResource(R.drawable.background_filtro_attivo);
            setColoreTesto(textCategoryAlbergo,true);

            filtroTUTTI.setBackgroundResource(R.drawable.background_filtro);
            setColoreTesto(textCategoryTutti,false);

            filtroRistorante.setBackgroundResource(R.drawable.background_filtro);
            setColoreTesto(textCategoryRistorante,false);

            filtroBAR.setBackgroundResource(R.drawable.background_filtro);
            setColoreTesto(textCategoryBar,false);

            filtroPizzeria.setBackgroundResource(R.drawable.background_filtro);
            setColoreTesto(textCategoryPizzeria,false);

            filtroAgenziaViaggi.setBackgroundResource(R.drawable.background_filtro);
            setColoreTesto(textCategoryAgenziaViaggi,false);
        }
        else if(categoria.toUpperCase().equals(config.AGENZIA_VIAGGI.toUpperCase())){
            //aggiorno il filtro
            filtroAgenziaViaggi.setBackgroundResource(R.drawable.background_filtro_attivo);
            setColoreTesto(textCategoryAgenziaViaggi,true);

            filtroTUTTI.setBackgroundResource(R.drawable.background_filtro);
            setColoreTesto(textCategoryTutti,false);

            filtroRistorante.setBackgroundResource(R.drawable.background_filtro);
            setColoreTesto(textCategoryRistorante,false);

            filtroBAR.setBackgroundResource(R.drawable.background_filtro);
            setColoreTesto(textCategoryBar,false);

            filtroPizzeria.setBackgroundResource(R.drawable.background_filtro);
            setColoreTesto(textCategoryPizzeria,false);

            filtroAlbergo.setBackgroundResource(R.drawable.background_filtro);
            setColoreTesto(textCategoryAlbergo,false);
        }
    }

    /**
     * White text for the active filter, testoNerino otherwise; uses getContext, so it needs the
     * fragment attached.
     */
    public void setColoreTesto(TextView text,boolean attivo){
        if(attivo){
            text.setTextColor(getContext().getResources().getColor(R.color.bianco));
        }
        else{
            text.setTextColor(getContext().getResources().getColor(R.color.testoNerino));
        }
    }
}
