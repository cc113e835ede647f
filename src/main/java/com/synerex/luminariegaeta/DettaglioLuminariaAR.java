/*
 * Detail screen for one entry of config.luminarie, chosen by the index intent extra. It fills in
 * the name, info, address and photo, opens navigation to the entry's coordinates, shows up to four
 * sponsor images and manages a heart counter. The favourite state starts from the local database.
 * Heart counts come from the server through REST.CuoreLuminariaAsync, which replies with Handler
 * messages carrying an Integer under "cuori"; -1 is treated as failure. Tapping the heart sends an
 * add or remove request, and only the reply updates the icon, the stored flag, the count and, for
 * an add, the Lottie animation.
 */
package com.synerex.luminariegaeta;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.synerex.luminariegaeta.model.LuminariePadre;

public class DettaglioLuminariaAR extends AppCompatActivity {

    TextView textTitolo,
            textInfo,
            textRaggiungere,
            textIndirizzo,
            textTitCuori,
            textTitCuori_1,
            textTitCuori_2,
            textViewNavigatoreDL,
            textSponsor
            ;

    ImageView
            imageLuminaria,
            imageCuore,
            imageback,
            imageSponsor1,
            imageSponsor2,
            imageSponsor3,
            imageSponsor4
            ;

    RelativeLayout
            layoutSponsor,
            layoutCuore,
            layoutPulsanteNavigatore
            ;

    /**
     * Taken from config.luminarie at the extra index, so that list must already be filled when
     * this activity starts.
     */
    LuminariePadre.Luminarie item;
    /**
     * Holds the last started request; the same field is reused for the initial count and for every
     * add or remove.
     */
    REST.CuoreLuminariaAsync RESTasyncCuori;
    REST rest;
    Handler handlerCuori,
            handlerCuoriADD,
            handlerCuoriREMOVE
            ;


    /**
     * Last count reported by the server; it stays 0 until a successful reply arrives.
     */
    int cuori=0;

    /**
     * Hidden between plays; it is made visible and played only after a successful add.
     */
    LottieAnimationView lottieAnimationView;

    /**
     * Read from DatabaseClass in onCreate and afterwards changed only by the add and remove
     * handlers, so it always reflects the last confirmed reply.
     */
    boolean preferito = false;

    /**
     * True while an add or remove request waits for its reply.
     */
    boolean attesaCuore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dettaglio_luminaria_layout_ar);

        rest= new REST();
        // The extras bundle must exist. A missing index key makes getInt return 0, which picks the
        // first entry.
        int index = getIntent().getExtras().getInt("index");
        item = config.luminarie.get(index);

        layoutCuore = (RelativeLayout)findViewById(R.id.layoutCuore);
        lottieAnimationView=(LottieAnimationView)findViewById(R.id.intro_lottie_animation_view);

        textTitolo = (TextView)findViewById(R.id.textNomeLuminaria);
        // Every typeface comes from MainActivity's instance, so that activity must be alive while
        // this screen is built.
        textTitolo.setTypeface(MainActivity.getInstance().getFontBold());
        textTitolo.setText(item.getNome());

        textInfo = (TextView)findViewById(R.id.textInfoLuminaria);
        textInfo.setTypeface(MainActivity.getInstance().getFont());
        // An empty info string hides the view instead of leaving a blank gap.
        if(item.getInfo().equals("")){
            textInfo.setVisibility(View.GONE);
        }else {
            textInfo.setText(item.getInfo());
        }
        textRaggiungere = (TextView)findViewById(R.id.textComeRaggiungereLuminaria);
        textRaggiungere.setTypeface(MainActivity.getInstance().getFont());

        textIndirizzo = (TextView)findViewById(R.id.textIndirizzoLuminaria);
        textIndirizzo.setTypeface(MainActivity.getInstance().getFont());
        textIndirizzo.setText(item.getIndirizzo());

        textViewNavigatoreDL = (TextView)findViewById(R.id.textViewNavigatoreDL);
        textViewNavigatoreDL.setTypeface(MainActivity.getInstance().getFontBold());

        textTitCuori_1 = (TextView)findViewById(R.id.textTitCuori_1);
        textTitCuori_1.setTypeface(MainActivity.getInstance().getFont());
        textTitCuori_2 = (TextView)findViewById(R.id.textTitCuori_2);
        textTitCuori_2.setTypeface(MainActivity.getInstance().getFont());
        textTitCuori = (TextView)findViewById(R.id.textTitCuori);
        textTitCuori.setTypeface(MainActivity.getInstance().getFont());

        textSponsor = (TextView)findViewById(R.id.textSponsor);
        textSponsor.setTypeface(MainActivity.getInstance().getFont());

        layoutPulsanteNavigatore = (RelativeLayout)findViewById(R.id.layout_navigatoreDL);
        layoutPulsanteNavigatore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only strictly positive latitude and longitude open the navigator; any other
                // value, including 0, shows the errore_navigatore toast.
                if(item!=null && item.getLatitudine()>0 && item.getLongitudine()>0){
                    Utility.apriNavigatore(item.getLatitudine(), item.getLongitudine());
                }else {
                    MainActivity.getInstance().showToast(getResources().getString(R.string.errore_navigatore));
                }

            }
        });

        imageLuminaria = (ImageView)findViewById(R.id.imageLuminaria);

        // Glide decodes the photo as a Bitmap into a custom target and shows the placeholder
        // meanwhile; center-crop scaling is applied only once the bitmap arrives.
        Glide.with(this)
                .load(item.getFoto())
                .asBitmap()
                .placeholder(R.drawable.placeholder_dettaglio_luminaria).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                imageLuminaria.setImageBitmap(resource);
                imageLuminaria.setScaleType(ImageView.ScaleType.CENTER_CROP);

            }
        });

        imageCuore  = (ImageView)findViewById(R.id.imageCuore);

        // The starting icon comes from the local flag, so it is correct even without a connection.
        preferito = DatabaseClass.isPreferito(item.getCod()); // vero o falso

        if(preferito)
            imageCuore.setImageResource(R.drawable.cuore_pieno);
        else
            imageCuore.setImageResource(R.drawable.cuore_vuoto);

        // Handles the initial count request. The bundle must carry an Integer under "cuori", which
        // is unboxed into cuori. A -1 reply leaves the counter views untouched.
        handlerCuori = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                Bundle b = msg.getData();
                cuori = (Integer) b.getSerializable("cuori");

                if (cuori != -1) {

                    visualizzaNumCuori(cuori);
                }

            }
        };

        // The count is fetched only for entries of type LUMINARIA and only with a connection.
        // Other types hide the whole heart block, while a LUMINARIA without a connection keeps it
        // visible with no count shown.
        if(Utility.ControlloInternet(DettaglioLuminariaAR.this) && item.getType() == config.LUMINARIA) {
            RESTasyncCuori = rest.new CuoreLuminariaAsync(DettaglioLuminariaAR.this, handlerCuori, config.count_luminaria, item.getCod());
            RESTasyncCuori.execute();
        }else if(item.getType() != config.LUMINARIA){
            layoutCuore.setVisibility(View.GONE);
        }

        // Handles the reply to an add. attesaCuore is cleared before the -1 check, so a failed
        // reply still unblocks further taps. On success the icon fills, the flag is stored as 1,
        // the new count is shown and the animation plays once, hiding itself when it ends.
        handlerCuoriADD = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                Bundle b = msg.getData();
                Integer cuoriRitornati = (Integer) b.getSerializable("cuori");
                attesaCuore = false;

                if(cuoriRitornati != -1){

                    imageCuore.setImageResource(R.drawable.cuore_pieno);

                    DatabaseClass.setPreferito(item.getCod(), 1);

                    cuori = cuoriRitornati;

                    visualizzaNumCuori(cuori);

                    preferito = true;

                    lottieAnimationView.setVisibility(View.VISIBLE);
                    lottieAnimationView.playAnimation();
                    // The listener of an earlier add is replaced; it only hides the view when an
                    // animation ends.
                    lottieAnimationView.removeAllAnimatorListeners();
                    lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {

                            lottieAnimationView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                }

            }
        };

        // Handles the reply to a remove. It mirrors the add handler without the animation: the
        // icon empties, the stored flag becomes 0 and the returned count is shown.
        handlerCuoriREMOVE = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                Bundle b = msg.getData();
                Integer cuoriRitornati = (Integer) b.getSerializable("cuori");
                attesaCuore = false;

                if(cuoriRitornati != -1){
                    imageCuore.setImageResource(R.drawable.cuore_vuoto);

                    DatabaseClass.setPreferito(item.getCod(),0);

                    cuori = cuoriRitornati;

                    visualizzaNumCuori(cuori);

                    preferito = false;
                }

            }
        };

        imageCuore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a connection, or while a request waits for its reply, the tap is ignored.
                if(Utility.ControlloInternet(getBaseContext()) && !attesaCuore)
                {
                    attesaCuore = true;

                    // preferito flips only in the handlers, once the reply arrives.
                    if(preferito==false){
                        // add_luminaria and remove_luminaria select the server action. Each is
                        // paired with its own handler, so the reply reaches the matching update.
                        RESTasyncCuori = rest.new CuoreLuminariaAsync(getBaseContext(),handlerCuoriADD, config.add_luminaria, item.getCod());
                    }
                    else{
                        RESTasyncCuori = rest.new CuoreLuminariaAsync(getBaseContext(),handlerCuoriREMOVE, config.remove_luminaria, item.getCod());
                    }

                    RESTasyncCuori.execute();
                }
            }
        });

        // The sponsor block appears only for a non-empty list. Slot 1 loads when the first element
        // is not null. Slots 2, 3 and 4 load and become visible once the size exceeds 1, 2 and 3,
        // so a list of five shows four images and ignores the fifth.
        if(item.getImageSponsor()!=null && item.getImageSponsor().size()>0){
            layoutSponsor = (RelativeLayout)findViewById(R.id.layoutSponsor);
            imageSponsor1 = (ImageView)findViewById(R.id.imageSponsor1);
            if(item.getImageSponsor().get(0)!=null){
                Utility.getImmagineSponsor(item.getImageSponsor().get(0),imageSponsor1);
            }


            if(item.getImageSponsor().size()>1){
                imageSponsor2 = (ImageView)findViewById(R.id.imageSponsor2);
                Utility.getImmagineSponsor(item.getImageSponsor().get(1),imageSponsor2);
                imageSponsor2.setVisibility(View.VISIBLE);
                if(item.getImageSponsor().size()>2){
                    imageSponsor3 = (ImageView)findViewById(R.id.imageSponsor3);
                    Utility.getImmagineSponsor(item.getImageSponsor().get(2),imageSponsor3);
                    imageSponsor3.setVisibility(View.VISIBLE);
                }

                if(item.getImageSponsor().size()>3){
                    imageSponsor4 = (ImageView)findViewById(R.id.imageSponsor4);
                    Utility.getImmagineSponsor(item.getImageSponsor().get(3),imageSponsor4);
                    imageSponsor4.setVisibility(View.VISIBLE);
                }
            }

            layoutSponsor.setVisibility(View.VISIBLE);

        }

        Utility.setTracker(item.getNome());

        imageback = (ImageView)findViewById(R.id.imageback);
        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Shows the count with singular or plural wording. At 0 the three text views are hidden. At 1
     * they are shown with persona_piace_luminaria, and above 1 with persone_piace_luminaria; for
     * example, 3 shows all three views, the plural string and "3". A negative value changes no
     * visibility, but the number is still written.
     */
    public void visualizzaNumCuori(int val){

        if(val==0){
            textTitCuori_1.setVisibility(View.GONE);
            textTitCuori_2.setVisibility(View.GONE);
            textTitCuori.setVisibility(View.GONE);
        }else if(val==1){
            textTitCuori_1.setVisibility(View.VISIBLE);
            textTitCuori_2.setText(MainActivity.getInstance().getResources()
                    .getString(R.string.persona_piace_luminaria));
            textTitCuori_2.setVisibility(View.VISIBLE);
            textTitCuori.setVisibility(View.VISIBLE);
        }else if(val>1) {
            textTitCuori_1.setVisibility(View.VISIBLE);
            textTitCuori_2.setText(MainActivity.getInstance().getResources()
                    .getString(R.string.persone_piace_luminaria));
            textTitCuori_2.setVisibility(View.VISIBLE);
            textTitCuori.setVisibility(View.VISIBLE);
        }

        textTitCuori.setText(""+val);
    }
}
