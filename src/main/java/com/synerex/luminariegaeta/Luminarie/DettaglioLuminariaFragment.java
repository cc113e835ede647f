/*
 * Detail screen for one entry of config.luminarie, chosen by the "index" argument. onCreateView
 * fills the texts, loads the photo with Glide, wires the navigator button and the sponsor images,
 * and drives the heart feature. The favourite flag is read from DatabaseClass, and the heart count
 * is fetched through REST.CuoreLuminariaAsync with the reply delivered to handlerCuori. Taps send
 * add or remove requests whose replies reach handlerCuoriADD or handlerCuoriREMOVE; these update
 * the shared fields cuori, preferito and attesaCuore and the local database, then redraw through
 * visualizzaNumCuori. Every reply bundle carries "cuori", where -1 means no valid count.
 */
package com.synerex.luminariegaeta.Luminarie;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.synerex.luminariegaeta.DatabaseClass;
import com.synerex.luminariegaeta.MainActivity;
import com.synerex.luminariegaeta.R;
import com.synerex.luminariegaeta.REST;
import com.synerex.luminariegaeta.Utility;
import com.synerex.luminariegaeta.config;
import com.synerex.luminariegaeta.model.LuminariePadre;

public class DettaglioLuminariaFragment extends Fragment {

	View mainView;

	TextView textTitolo, textInfo, textRaggiungere, textIndirizzo, textViewNavigatoreDL, textTitCuori_1, textTitCuori_2, textTitCuori, textSponsor;
	RelativeLayout layoutSponsor, layoutCuore, layoutPulsanteNavigatore;
	ImageView imageLuminaria, imageSponsor1, imageSponsor2, imageSponsor3, imageSponsor4,imageCuore;
	LottieAnimationView  lottieAnimationView;

	Handler handlerCuori, handlerCuoriADD, handlerCuoriREMOVE;

	LuminariePadre.Luminarie item;

	REST.CuoreLuminariaAsync RESTasyncCuori;
	REST rest;

	/**
	 * Last heart count received. handlerCuori stores -1 here as well but displays only other
	 * values, while the add and remove handlers store only successful counts.
	 */
	int cuori=0;
	/**
	 * Mirrors the favourite flag saved in DatabaseClass and decides whether the next tap sends an
	 * add or a remove request.
	 */
	boolean preferito = false;
	// True while an add or remove request waits for its reply.
	boolean attesaCuore = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.dettaglio_luminaria_layout, container, false);

		rest = new REST();

		// The "index" argument must be a valid position in config.luminarie; a missing key makes
		// getInt return 0.
		int index = getArguments().getInt("index");
		item = config.luminarie.get(index);

		layoutCuore = mainView.findViewById(R.id.layoutCuore);
		lottieAnimationView = mainView.findViewById(R.id.intro_lottie_animation_view);

		textTitolo = mainView.findViewById(R.id.textNomeLuminaria);
		textTitolo.setTypeface(MainActivity.getInstance().getFontBold());
		textTitolo.setText(item.getNome());

		textInfo = mainView.findViewById(R.id.textInfoLuminaria);
		textInfo.setTypeface(MainActivity.getInstance().getFont());
		// getInfo must not be null here, since equals is called on it; an empty string hides the
		// info text instead of showing a blank line.
		if(item.getInfo().equals(""))textInfo.setVisibility(View.GONE);
		else textInfo.setText(item.getInfo());

		textRaggiungere = mainView.findViewById(R.id.textComeRaggiungereLuminaria);
		textRaggiungere.setTypeface(MainActivity.getInstance().getFont());

        textIndirizzo = mainView.findViewById(R.id.textIndirizzoLuminaria);
		textIndirizzo.setTypeface(MainActivity.getInstance().getFont());
		textIndirizzo.setText(item.getIndirizzo());

        textViewNavigatoreDL = mainView.findViewById(R.id.textViewNavigatoreDL);
        textViewNavigatoreDL.setTypeface(MainActivity.getInstance().getFontBold());

		textTitCuori_1 = mainView.findViewById(R.id.textTitCuori_1);
		textTitCuori_1.setTypeface(MainActivity.getInstance().getFont());

		textTitCuori_2 = mainView.findViewById(R.id.textTitCuori_2);
		textTitCuori_2.setTypeface(MainActivity.getInstance().getFont());

        textTitCuori = mainView.findViewById(R.id.textTitCuori);
		textTitCuori.setTypeface(MainActivity.getInstance().getFont());

		textSponsor = mainView.findViewById(R.id.textSponsor);
        textSponsor.setTypeface(MainActivity.getInstance().getFont());

        layoutPulsanteNavigatore = mainView.findViewById(R.id.layout_navigatoreDL);
        layoutPulsanteNavigatore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Utility.setTracker(item.getNome()+ " - NAVIGATORE");

				// Both coordinates must be greater than zero; zero or negative values show the
				// error toast instead of opening the navigator.
				if(item!=null && item.getLatitudine()>0 && item.getLongitudine()>0) {
            		Utility.apriNavigatore(item.getLatitudine(),item.getLongitudine());
				}
				else MainActivity.getInstance().showToast(getResources().getString(R.string.errore_navigatore));
            }
        });

		imageLuminaria = mainView.findViewById(R.id.imageLuminaria);
		imageLuminaria.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.getInstance().apriFotoGrande(item.getFoto());
			}
		});
		// Glide decodes the photo as a bitmap into a SimpleTarget. The placeholder shows until it
		// arrives, and CENTER_CROP is applied only to the real bitmap, so the placeholder keeps
		// the layout's scale type.
		Glide	.with(getActivity())
				.load(item.getFoto())
				.asBitmap()
				.placeholder(R.drawable.placeholder_dettaglio_luminaria)
				.into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
						imageLuminaria.setImageBitmap(resource);
						imageLuminaria.setScaleType(ImageView.ScaleType.CENTER_CROP);
					}
				});

		imageCuore = mainView.findViewById(R.id.imageCuore);

		// The saved favourite state picks the starting heart image before any network reply
		// arrives.
		preferito = DatabaseClass.isPreferito(item.getCod());

		if(preferito) imageCuore.setImageResource(R.drawable.cuore_pieno);
		else imageCuore.setImageResource(R.drawable.cuore_vuoto);

		handlerCuori = new Handler(){
			public void handleMessage(Message msg){
				super.handleMessage(msg);
				Bundle data = msg.getData();
				// The serialized value is unboxed to int, and a -1 reply leaves the displayed
				// count unchanged.
				cuori = (Integer)data.getSerializable("cuori");
				if(cuori!=-1) visualizzaNumCuori(cuori);
			}
			
		};
		
		// The count is requested only when a connection is available and the type is LUMINARIA,
		// VIDEO_MAPPING or PROIEZIONE_ARTISTICA. For any other type, or when offline, the whole
		// heart area is hidden.
		if( (Utility.ControlloInternet(MainActivity.getInstance()) && item.getType()==config.LUMINARIA) 
				|| (Utility.ControlloInternet(MainActivity.getInstance()) && item.getType()==config.VIDEO_MAPPING) 
				|| (Utility.ControlloInternet(MainActivity.getInstance()) && item.getType()==config.PROIEZIONE_ARTISTICA)) {
			RESTasyncCuori = rest.new CuoreLuminariaAsync(MainActivity.getInstance(), handlerCuori, config.count_luminaria, item.getCod());
			RESTasyncCuori.execute();
		}else layoutCuore.setVisibility(View.GONE);

		handlerCuoriADD = new Handler(){
			public void handleMessage(Message msg){
				super.handleMessage(msg);
				Bundle data = msg.getData();
				final Integer cuoriRitornati = (Integer)data.getSerializable("cuori");
				// The wait flag is cleared before the result is checked, so a failed reply (-1)
				// still lets the user tap again.
				attesaCuore = false;
				// On success the heart fills, the database flag becomes 1 and preferito turns
				// true, so the next tap sends a remove request.
				if(cuoriRitornati!=-1){
					imageCuore.setImageResource(R.drawable.cuore_pieno);
					DatabaseClass.setPreferito(item.getCod(), 1);
					cuori = cuoriRitornati;
					visualizzaNumCuori(cuori);
					preferito = true;
					try{
						lottieAnimationView.setVisibility(View.VISIBLE);
						lottieAnimationView.playAnimation();
						// Old listeners are removed before adding the new one, so repeated likes
						// do not pile up listeners on the same view. The new listener hides the
						// view when playback ends.
						lottieAnimationView.removeAllAnimatorListeners();
						lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
							@Override
							public void onAnimationStart(Animator animation) {}
							@Override
							public void onAnimationEnd(Animator animation){
								lottieAnimationView.setVisibility(View.GONE);
							}
							@Override
							public void onAnimationCancel(Animator animation) {}
							@Override
							public void onAnimationRepeat(Animator animation) {}
						});
					}catch(Exception e){
						// If anything in the animation setup throws, the animation view is hidden
						// rather than left visible over the screen.
						if(lottieAnimationView.getVisibility()==View.VISIBLE)
							lottieAnimationView.setVisibility(View.GONE);
					}
				}
			}

		};
		handlerCuoriREMOVE = new Handler(){
			public void handleMessage(Message msg){
				super.handleMessage(msg);
				Bundle data = msg.getData();
				final Integer cuoriRitornati = (Integer)data.getSerializable("cuori");
				// Cleared whatever the outcome, as in the add handler, so the heart accepts taps
				// again.
				attesaCuore = false;
				// On success the heart empties, the database flag becomes 0 and preferito turns
				// false, so the next tap sends an add request.
				if(cuoriRitornati!=-1) {
					imageCuore.setImageResource(R.drawable.cuore_vuoto);
					DatabaseClass.setPreferito(item.getCod(), 0);
					cuori = cuoriRitornati;
					visualizzaNumCuori(cuori);
					preferito = false;
				}
			}
		};

		imageCuore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				// Without a connection, or while a request waits for its reply, the tap does
				// nothing. The flag flips only in the reply handlers, not here.
				if(Utility.ControlloInternet(MainActivity.getInstance()) && !attesaCuore) {
					// The flag is set before the request starts, so a second tap before the reply
					// is ignored instead of sending a duplicate request.
					attesaCuore = true;
					// The direction comes from preferito: false sends add_luminaria to
					// handlerCuoriADD, and true sends remove_luminaria to handlerCuoriREMOVE.
					if (!preferito) {
						RESTasyncCuori = rest.new CuoreLuminariaAsync(MainActivity.getInstance(), handlerCuoriADD, config.add_luminaria, item.getCod());
					} else {
						RESTasyncCuori = rest.new CuoreLuminariaAsync(MainActivity.getInstance(), handlerCuoriREMOVE, config.remove_luminaria, item.getCod());
					}
					RESTasyncCuori.execute();
				}
			}

		});

        // Sponsor images are set up only for a non-null, non-empty list. Slots 2 to 4 are made
        // visible only when the list is that long; for example, a size of 3 fills slots 1 to 3 and
        // leaves slot 4 as the layout defines it. Slot 1's visibility is not changed here.
        if(item.getImageSponsor()!=null && item.getImageSponsor().size()>0) {
        	layoutSponsor = mainView.findViewById(R.id.layoutSponsor);

            imageSponsor1 = mainView.findViewById(R.id.imageSponsor1);
            // A null first entry is skipped, but the sponsor area is still made visible below.
            if(item.getImageSponsor().get(0)!=null) Utility.getImmagineSponsor(item.getImageSponsor().get(0),imageSponsor1);

            if(item.getImageSponsor().size()>1) {
                imageSponsor2 = mainView.findViewById(R.id.imageSponsor2);
                Utility.getImmagineSponsor(item.getImageSponsor().get(1),imageSponsor2);
				imageSponsor2.setVisibility(View.VISIBLE);

                if(item.getImageSponsor().size()>2) {
                    imageSponsor3 = mainView.findViewById(R.id.imageSponsor3);
                    Utility.getImmagineSponsor(item.getImageSponsor().get(2),imageSponsor3);
					imageSponsor3.setVisibility(View.VISIBLE);
				}
                if(item.getImageSponsor().size()>3) {
                    imageSponsor4 = mainView.findViewById(R.id.imageSponsor4);
                    Utility.getImmagineSponsor(item.getImageSponsor().get(3),imageSponsor4);
					imageSponsor4.setVisibility(View.VISIBLE);
				}
            }
			layoutSponsor.setVisibility(View.VISIBLE);
        }

		Utility.setTracker(item.getNome());

		return mainView;
	}
	
	// Shows the number of hearts with the singular or plural label; hides everything when zero
	public void visualizzaNumCuori(int val){
		if(val==0){ textTitCuori_1.setVisibility(View.GONE); textTitCuori_2.setVisibility(View.GONE); textTitCuori.setVisibility(View.GONE); }
		else if(val==1) {
			textTitCuori_1.setVisibility(View.VISIBLE); 
			textTitCuori_2.setText(MainActivity.getInstance().getResources().getString(R.string.persona_piace_luminaria)); textTitCuori_2.setVisibility(View.VISIBLE); 
			textTitCuori.setVisibility(View.VISIBLE);
		}
		else if(val>1) {
			textTitCuori_1.setVisibility(View.VISIBLE); 
			textTitCuori_2.setText(MainActivity.getInstance().getResources().getString(R.string.persone_piace_luminaria)); textTitCuori_2.setVisibility(View.VISIBLE); textTitCuori.setVisibility(View.VISIBLE);
		}
		// The number is written for every value, including zero. A negative value matches none of
		// the branches above, so the labels keep their previous visibility. For example, 5 shows
		// "5" with the plural label.
		textTitCuori.setText(""+val);
	}

}
