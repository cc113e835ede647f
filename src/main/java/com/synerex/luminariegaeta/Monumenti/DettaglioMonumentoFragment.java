/*
 * Shows the detail screen of one monument, chosen by an "index" argument into the shared
 * config.monumenti list: name, description, address, opening hours and photo. Tapping the photo
 * opens it full size. The navigation row opens directions to the monument's coordinates. The call
 * row dials its number, first asking for CALL_PHONE when that permission is missing. The item is
 * read once in onCreateView, so the index must match the list's order at that moment.
 */
package com.synerex.luminariegaeta.Monumenti;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.synerex.luminariegaeta.MainActivity;
import com.synerex.luminariegaeta.R;
import com.synerex.luminariegaeta.Utility;
import com.synerex.luminariegaeta.config;
import com.synerex.luminariegaeta.model.MonumentoPadre;

public class DettaglioMonumentoFragment extends Fragment {
	TextView textNome, textInfo, textIndirizzo, textOrari, textChiama,
			textIndicazioni;
	LinearLayout layoutNavigator, layoutChiama;
	MonumentoPadre.Monumento item;
	ImageView imageMonumento;
	View mainView;




	/**
	 * Fragments need a public no-argument constructor for the framework to recreate them; the data
	 * arrives only through the arguments Bundle.
	 */
	public DettaglioMonumentoFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.dettaglio_monumento_layout,
				container, false);

		// Arguments must be set before the view is created, as
		// ListaMonumentiFragment.apriDettaglio does. A Bundle without the key yields 0, the first
		// monument.
		int index = this.getArguments().getInt("index");

		// An index outside the list's current range throws here.
		item = config.monumenti.get(index);

		textNome = (TextView) mainView.findViewById(R.id.textNomeMonumentoLNDM);
		textNome.setTypeface(MainActivity.getInstance().getFontBold());
		textNome.setText(item.getNome());

		textInfo = (TextView) mainView.findViewById(R.id.textInfoMonumentoDM);
		textInfo.setTypeface(MainActivity.getInstance().getFont());
		textInfo.setText(item.getDescrizione());

		textIndirizzo = (TextView) mainView.findViewById(R.id.textIndirizzoDM);
		textIndirizzo.setTypeface(MainActivity.getInstance().getFont());
		textIndirizzo.setText(item.getIndirizzo());

		textOrari = (TextView) mainView.findViewById(R.id.textOrariDM);
		textOrari.setTypeface(MainActivity.getInstance().getFont());
		textOrari.setText(item.getOrario());

		// These two views only get the typeface; no text is set on them here.
		textChiama = (TextView) mainView.findViewById(R.id.textChiamaDM);
		textChiama.setTypeface(MainActivity.getInstance().getFont());

		textIndicazioni = (TextView) mainView
				.findViewById(R.id.textIndicazioniDM);
		textIndicazioni.setTypeface(MainActivity.getInstance().getFont());



		imageMonumento = (ImageView) mainView
				.findViewById(R.id.imageMonumento);
		imageMonumento.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MainActivity.getInstance().apriFotoGrande(item.getFoto());
			}
		});

		// The bitmap goes through a SimpleTarget, so the image and the CENTER_CROP scale type are
		// set by hand and only when the photo arrives.
		Glide.with(this.getActivity()).load(item.getFoto())
				.asBitmap()
				.placeholder(R.drawable.placeholder_dettaglio_monumento)
				.into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap resource,
												GlideAnimation<? super Bitmap> glideAnimation) {
						imageMonumento.setImageBitmap(resource);
						imageMonumento
								.setScaleType(ImageView.ScaleType.CENTER_CROP);

					}
				});

		layoutNavigator = (LinearLayout) mainView
				.findViewById(R.id.layoutNavigatorDM);
		layoutNavigator.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both coordinates must be strictly positive. A monument at latitude 41.2 and
				// longitude -0.5 gets the error toast instead of navigation, and so does one with
				// 0 in either field.
				if (item != null && item.getLatitudine() > 0
						&& item.getLongitudine() > 0) {
					Utility.apriNavigatore(item.getLatitudine(), item.getLongitudine());
				} else
					MainActivity.getInstance().showToast( getResources().getString(R.string.errore_navigatore));

			}
		});

		layoutChiama = (LinearLayout) mainView
				.findViewById(R.id.layoutChiamaDM);
		layoutChiama.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				// Without CALL_PHONE the call is not placed now. Permission is requested with
				// MY_PERMISSIONS_REQUEST_CALL, which comes back with the permission result.
				if (ContextCompat.checkSelfPermission(MainActivity.getInstance(),
						Manifest.permission.CALL_PHONE)
						!= PackageManager.PERMISSION_GRANTED) {
					// Remember the number so the call can be placed once the permission is granted
					MainActivity.telefono = item.getTelefono();

					// The request is made on the activity, not the fragment, so the result reaches
					// MainActivity's permission callback together with the number saved above.
					ActivityCompat.requestPermissions(MainActivity.getInstance(),
							new String[]{Manifest.permission.CALL_PHONE},
							MainActivity.MY_PERMISSIONS_REQUEST_CALL);

				} else {
					Utility.apriTelefono(item.getTelefono());
				}


			}
		});



		// Runs on every view creation, not once per fragment instance.
		Utility.setTracker( item.getNome());
		return mainView;
	}


}
