/*
 * Lists the monuments and shows them on a map, with one button to switch between the two views.
 * onCreateView starts an asynchronous REST load when the device is online. On success, the Handler
 * sorts config.monumenti by distance from the position stored in MappaLuminarieFragment, binds the
 * adapter and adds the markers. Markers need both the loaded list and a ready map. caricaMarker is
 * called both by the Handler and by onMapReady, and it does nothing until both conditions hold. A
 * tapped row or info window opens DettaglioMonumentoFragment with an index into config.monumenti.
 */
package com.synerex.luminariegaeta.Monumenti;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.synerex.luminariegaeta.Luminarie.MappaLuminarieFragment;
import com.synerex.luminariegaeta.MainActivity;
import com.synerex.luminariegaeta.R;
import com.synerex.luminariegaeta.REST;
import com.synerex.luminariegaeta.Utility;
import com.synerex.luminariegaeta.config;
import com.synerex.luminariegaeta.model.MonumentoPadre;

import java.util.Collections;
import java.util.Comparator;

public class ListaMonumentiFragment extends Fragment implements
		LocationListener, OnMapReadyCallback {
	ListView listView;
	AdapterMonumenti adapter;
	View mainView;
	TextView textVediMappa;
	/**
	 * True while the list is visible and false while the map is; only the layoutLMMappa click
	 * flips it.
	 */
	boolean vediLista = true;
	RelativeLayout layoutLMMappa, layoutLMMaps;
	REST.MonumentiAsync monumentiAsync;
	REST rest;
	/**
	 * Created in onCreateView on the main thread, so handleMessage runs on the UI thread and can
	 * touch views.
	 */
	Handler handlerDati;
	SupportMapFragment mapFragment;
	GoogleMap mMap;
	public ListaMonumentiFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mainView = inflater
				.inflate(R.layout.lista_monumenti, container, false);

		listView = (ListView) mainView.findViewById(R.id.listViewListaMonumenti);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				apriDettaglio(position);
			}
		});


		textVediMappa = (TextView) mainView
				.findViewById(R.id.textVediMappaMon);
		textVediMappa.setTypeface(MainActivity.getInstance().getFont());


		layoutLMMappa = (RelativeLayout) mainView
				.findViewById(R.id.layoutLMMappa);
		layoutLMMaps = (RelativeLayout) mainView
				.findViewById(R.id.layoutLMonMaps);

		// Without Play services, mapFragment and mMap stay null, so caricaMarker never adds
		// markers.
		if(Utility.isGooglePlayServicesAvailable(MainActivity.getInstance())){
			// Obtain the SupportMapFragment and get notified when the map is ready to be used.
			mapFragment = (SupportMapFragment)  getChildFragmentManager().findFragmentById(R.id.map_monumenti);
			mapFragment.getMapAsync(this);

		}
		else
			MainActivity.getInstance().showToast(getResources().getString(R.string.errore_play_services));





		layoutLMMappa.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Exactly one of the map container and the list is visible at a time; the label
				// offers the view that is hidden.
				if (vediLista) {
					layoutLMMaps.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					vediLista = false;
					textVediMappa
							.setText(getResources().getString(R.string.vedi_lista));
				}

				else {
					layoutLMMaps.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					vediLista = true;
					textVediMappa
							.setText(getResources().getString(R.string.vedi_mappa));
				}


			}
		});


		handlerDati = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				super.handleMessage(msg);
				// The sender must put a Boolean under "esito"; the cast unboxes it, so a message
				// without that key cannot be handled.
				boolean esito = (Boolean) msg.getData().getSerializable("esito");

				if (esito) {

					// Sets each distance and sorts by it only when both stored coordinates of the own
					// position are nonzero. The sort runs before the adapter is built, so list positions match
					// indices in config.monumenti.
					if(MappaLuminarieFragment.latitudineMiaPosizione!=0 && MappaLuminarieFragment.longitudineMiaPosizione!=0) {
						for (int i = 0; i < config.monumenti.size(); i++)
							config.monumenti.get(i).setDistanza(Utility.distanzaTraPunti(MappaLuminarieFragment.latitudineMiaPosizione, MappaLuminarieFragment.longitudineMiaPosizione, config.monumenti.get(i).getLatitudine(), config.monumenti.get(i).getLongitudine()));
						// Sorts in ascending order, nearest first. Distances 2.5, 0.8 and 1.1 end
						// up ordered 0.8, 1.1, 2.5.
						Collections.sort(config.monumenti,new Comparator<MonumentoPadre.Monumento>()
						{
							public int compare(MonumentoPadre.Monumento m1, MonumentoPadre.Monumento m2) {
								return Double.compare(m1.getDistanza(), m2.getDistanza());
							}
						});
					}

					// The adapter is built on config.monumenti itself, so rows and indices follow
					// the order just sorted.
					adapter = new AdapterMonumenti(MainActivity.getInstance(), R.layout.riga_lista_monumento,
							config.monumenti);
					listView.setAdapter(adapter);
					Utility.showLoader(false);
					// Adds the markers only if the map is already ready; otherwise onMapReady adds
					// them later.
					caricaMarker();
				} else {
					Utility.showLoader(false);
					// The activity's resources: the user may have left this screen before the load ended.
					MainActivity
							.getInstance()
							.showToast(
									MainActivity.getInstance().getResources().getString(
											R.string.errore_generico));
				}

			}
		};

		// When offline, nothing is loaded and the list stays empty, with only the toast shown.
		if (Utility.ControlloInternet(MainActivity.getInstance())) {
			Utility.showLoader(true);
			rest = new REST();
			// MonumentiAsync is an inner class of REST, so it is created through a REST instance
			// and reports back through handlerDati.
			monumentiAsync = rest.new MonumentiAsync(MainActivity.getInstance(),
					handlerDati);
			monumentiAsync.execute();

		} else
			MainActivity.getInstance().showToast( getResources().getString(R.string.internet_assente));

		return mainView;
	}

	/**
	 * Static so the map's info-window listener can call it too. posizione must index
	 * config.monumenti in its current order. add keeps this list underneath, and the back-stack
	 * entry lets Back remove the detail.
	 */
	public static void apriDettaglio(int posizione) {
		Bundle bundle = new Bundle();
		bundle.putInt("index", posizione);

		DettaglioMonumentoFragment dettaglio = new DettaglioMonumentoFragment();
		dettaglio.setArguments(bundle);
		MainActivity.getInstance().getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.contaner, dettaglio)
				.addToBackStack(dettaglio.getClass().getName()).commit();
	}

	/**
	 * The LocationListener callbacks do nothing; the own position comes only from
	 * MappaLuminarieFragment's stored coordinates.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String s, int i, Bundle bundle) {

	}

	@Override
	public void onProviderEnabled(String s) {

	}

	@Override
	public void onProviderDisabled(String s) {

	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		mMap = googleMap ;
		mMap.getUiSettings().setMapToolbarEnabled(false);
		// Applies the JSON map style stored in the raw style_map resource.
		googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getContext(), R.raw.style_map));

		// Uses the stored coordinates as they are, including when both are 0, the value the
		// Handler treats as no position.
		mMap.addMarker(new MarkerOptions().title(
				getResources().getString(R.string.sono_qui)).position(new LatLng(MappaLuminarieFragment.latitudineMiaPosizione,
				MappaLuminarieFragment.longitudineMiaPosizione)).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_mia_posizione)));
		// Monuments that this view loaded before its map was ready get their markers now.
		if (listView.getAdapter() != null)
			caricaMarker();
	}

	/**
	 * Does nothing until the map is ready (or without Play services); onMapReady calls it again.
	 */
	public void caricaMarker() {
		if (config.monumenti!=null && mMap!=null)

		{
			for (int i=0;i<config.monumenti.size();i++)
			{

				LatLng latlngPosition  = new LatLng(config.monumenti.get(i).getLatitudine(),config.monumenti.get(i).getLongitudine());

				mMap.addMarker(new MarkerOptions()
						.title(config.monumenti.get(i).getNome()).snippet(config.monumenti.get(i).getIndirizzo())
						.position(latlngPosition).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_monumento)));

			}


			mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

				@Override
				public View getInfoWindow(Marker marker) {
					View myContentView = null;
					// The title is upper-cased before the comparison, so it equals the sono_qui
					// text only when that text is itself in upper case. A null return leaves the
					// window to getInfoContents and, since that also returns null, to the map's
					// default window.
					if (!marker.getTitle().toUpperCase().equals(getResources().getString(R.string.sono_qui))) {
						LayoutInflater inflater = (LayoutInflater) MainActivity.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						myContentView = inflater.inflate(R.layout.layout_info_marker_monumento, null);

						TextView txtTitle = (TextView) myContentView
								.findViewById(R.id.textView1);
						txtTitle.setTypeface(MainActivity.getInstance().getFont());
						txtTitle.setText( marker.getTitle());
						TextView txtSnippet = (TextView) myContentView
								.findViewById(R.id.textView2);

						txtSnippet.setTypeface(MainActivity.getInstance().getFont());

						txtSnippet.setText( marker.getSnippet());
					}
					return myContentView;
				}

				@Override
				public View getInfoContents(Marker marker) {

					return null;
				}
			});

			mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
				@Override
				public void onInfoWindowClick(Marker marker) {
					if (!marker.getTitle().equals(getResources().getString(R.string.sono_qui))) {
						// Looks the monument up by its marker title; -1 means no match and nothing
						// opens.
						int posizione = Utility.getIndexMonumento(marker.getTitle());
						if (posizione != -1) {
							// Apri dettaglio del monumento
							ListaMonumentiFragment.apriDettaglio(posizione);

						}

					}
				}
			});
			// Fixed centre and zoom 13, applied on every successful run whatever the own position
			// is.
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.220347, 13.567831), 13));


		}

	}




}
