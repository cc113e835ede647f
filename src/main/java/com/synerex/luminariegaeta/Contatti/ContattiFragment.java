/*
 * Shows the contact screen. It inflates the layout, gives each text the activity's regular or bold
 * font, and fills the two fixed site rows from the class's own strings. When the device is online
 * it shows the loader and starts a ContattiAsync request, which reports back through handlerDati.
 * The handler then copies each non-null value from config.contatti into its view, or hides the
 * view or row when the value is null. The row click listeners read config.contatti again at tap
 * time, so they act on whatever has been loaded by then and do nothing for a missing value.
 */
package com.synerex.luminariegaeta.Contatti;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerex.luminariegaeta.MainActivity;
import com.synerex.luminariegaeta.R;
import com.synerex.luminariegaeta.REST;
import com.synerex.luminariegaeta.Utility;
import com.synerex.luminariegaeta.config;

/**
 * Fragment di visualizzazione dei contatti
 */

public class ContattiFragment extends Fragment {

    /**
     * viewSfondo is hidden only after a successful load, so it stays in place when the request
     * fails or never starts.
     */
    View mainView, viewSfondo;
    TextView textTitoloContatti, textTitolettoContatti, textIndirizzoContatti, textEmailContatti, textOrariContatti, textSitoWebContatti, textTelefono1Contatti, textTelefono2Contatti;
    TextView textFBLuminarieContatti, textSitoLuminarieContatti, textSitoComuneContatti;
    RelativeLayout layoutSitoWebContatti, layoutEmailContatti, layoutTelefono1Contatti, layoutTelefono2Contatti, layoutIndirizzoContatti;
    RelativeLayout layoutSitoComuneContatti, layoutSitoLuminarieContatti, layoutFBLuminarieContatti;

    /**
     * Created in onCreateView. The no-argument Handler binds to the looper of the thread that
     * builds the view, so handleMessage runs on that thread and can update views directly.
     */
    Handler handlerDati;
    REST rest;
    /**
     * Built from the rest instance because ContattiAsync is an inner class of REST and needs an
     * enclosing object.
     */
    REST.ContattiAsync contattiAsync;
    String sitoComune = "www.comune.gaeta.lt.it";
    String sitoLuminarie = "www.event-lights.example";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.contatti_layout, container, false);

        viewSfondo = mainView.findViewById(R.id.viewSfondo);
        // Titolo dei contatti
        textTitolettoContatti = (TextView) mainView.findViewById(R.id.textTitolettoContatti);
        textTitolettoContatti.setTypeface(MainActivity.getInstance().getFont());
        textTitoloContatti = (TextView) mainView.findViewById(R.id.textTitoloContatti);
        textTitoloContatti.setTypeface(MainActivity.getInstance().getFontBold());

        textSitoWebContatti = (TextView) mainView.findViewById(R.id.textSitoWebContatti);
        textSitoWebContatti.setTypeface(MainActivity.getInstance().getFont());
        textEmailContatti = (TextView) mainView.findViewById(R.id.textEmailContatti);
        textEmailContatti.setTypeface(MainActivity.getInstance().getFont());
        textTelefono1Contatti = (TextView) mainView.findViewById(R.id.textTelefono1Contatti);
        textTelefono1Contatti.setTypeface(MainActivity.getInstance().getFont());
        textTelefono2Contatti = (TextView) mainView.findViewById(R.id.textTelefono2Contatti);
        textTelefono2Contatti.setTypeface(MainActivity.getInstance().getFont());
        textIndirizzoContatti = (TextView) mainView.findViewById(R.id.textIndirizzoContatti);
        textIndirizzoContatti.setTypeface(MainActivity.getInstance().getFont());
        textOrariContatti = (TextView) mainView.findViewById(R.id.textOrariContatti);
        textOrariContatti.setTypeface(MainActivity.getInstance().getFont());

        textFBLuminarieContatti = (TextView) mainView.findViewById(R.id.textFBLuminarieContatti);
        textFBLuminarieContatti.setTypeface(MainActivity.getInstance().getFontBold());
        textSitoLuminarieContatti = (TextView) mainView.findViewById(R.id.textSitoLuminarieContatti);
        textSitoLuminarieContatti.setTypeface(MainActivity.getInstance().getFontBold());
        textSitoLuminarieContatti.setText(sitoLuminarie);
        textSitoComuneContatti = (TextView) mainView.findViewById(R.id.textSitoComuneContatti);
        textSitoComuneContatti.setTypeface(MainActivity.getInstance().getFontBold());
        textSitoComuneContatti.setText(sitoComune);

        layoutSitoComuneContatti = (RelativeLayout) mainView.findViewById(R.id.layoutSitoComuneContatti);
        layoutSitoLuminarieContatti = (RelativeLayout) mainView.findViewById(R.id.layoutSitoLuminarieContatti);
        layoutFBLuminarieContatti = (RelativeLayout) mainView.findViewById(R.id.layoutFBLuminarieContatti);

        layoutSitoWebContatti = (RelativeLayout) mainView.findViewById(R.id.layoutSitoWebContatti);
        layoutEmailContatti = (RelativeLayout) mainView.findViewById(R.id.layoutEmailContatti);
        layoutTelefono1Contatti = (RelativeLayout) mainView.findViewById(R.id.layoutTelefono1Contatti);
        layoutTelefono2Contatti = (RelativeLayout) mainView.findViewById(R.id.layoutTelefono2Contatti);
        layoutIndirizzoContatti = (RelativeLayout) mainView.findViewById(R.id.layoutIndirizzoContatti);

        // Only the success flag travels in the message bundle, under "esito". The contact values
        // themselves are read from config.contatti. The flag must be present as a Boolean, because
        // it is unboxed in the if test.
        handlerDati = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Boolean esito = (Boolean) msg.getData().getSerializable("esito");

                if(esito) {

                    //CARICO  DATI
                    if(config.contatti.getTitoletto() != null) textTitolettoContatti.setText(config.contatti.getTitoletto()); else textTitolettoContatti.setVisibility(View.GONE);
                    // For titoletto, titolo and orario, a null value hides only the TextView. For
                    // the site, email, both phones and the address, it hides the whole row layout,
                    // which also removes that row's click target.
                    if(config.contatti.getTitolo() != null) textTitoloContatti.setText(config.contatti.getTitolo()); else textTitoloContatti.setVisibility(View.GONE);
                    if(config.contatti.getSitoweb() != null) textSitoWebContatti.setText(config.contatti.getSitoweb()); else layoutSitoWebContatti.setVisibility(View.GONE);
                    if(config.contatti.getEmail() != null) textEmailContatti.setText(config.contatti.getEmail()); else layoutEmailContatti.setVisibility(View.GONE);
                    if(config.contatti.getTelefono1() != null) textTelefono1Contatti.setText(config.contatti.getTelefono1()); else layoutTelefono1Contatti.setVisibility(View.GONE);
                    if(config.contatti.getTelefono2() != null) textTelefono2Contatti.setText(config.contatti.getTelefono2()); else layoutTelefono2Contatti.setVisibility(View.GONE);
                    if(config.contatti.getIndirizzo() != null) textIndirizzoContatti.setText(config.contatti.getIndirizzo()); else layoutIndirizzoContatti.setVisibility(View.GONE);
                    if(config.contatti.getOrario() != null) textOrariContatti.setText(config.contatti.getOrario()); else textOrariContatti.setVisibility(View.GONE);

                    // The background view becomes INVISIBLE rather than GONE, so it keeps its
                    // place in the layout.
                    Utility.showLoader(false);
                    viewSfondo.setVisibility(View.INVISIBLE);

                } else {
                    // On failure the rows keep the text and visibility set in the layout, and
                    // viewSfondo stays visible.
                    Utility.showLoader(false);
                    // The activity's resources: the user may have left this screen before the load ended.
                    MainActivity.getInstance().showToast(MainActivity.getInstance().getResources().getString(R.string.errore_generico));
                }
            }
        };

        // Controllo se il dispositivo e connesso ad internet
        if (Utility.ControlloInternet(MainActivity.getInstance())) {

            // The loader is shown only when a request actually starts, and both handler branches
            // turn it off again.
            Utility.showLoader(true);
            rest = new REST();
            contattiAsync = rest.new ContattiAsync(MainActivity.getInstance(), handlerDati);
            contattiAsync.execute();

        } else {
            // When offline, no request is made and the handler never runs, so the views keep their
            // layout defaults.
            MainActivity.getInstance().showToast(getResources().getString(R.string.internet_assente));
        }
        // Fine controllo

        layoutSitoWebContatti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again at tap time: if the load failed or has not finished, a null value
                // makes the tap do nothing.
                if(config.contatti.getSitoweb() != null) Utility.apriLink(config.contatti.getSitoweb());
            }
        });

        layoutEmailContatti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(config.contatti.getEmail() != null) Utility.apriEmail(config.contatti.getEmail());
            }
        });

        layoutTelefono1Contatti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(config.contatti.getTelefono1() != null) Utility.apriTelefono(config.contatti.getTelefono1());
            }
        });

        layoutTelefono2Contatti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(config.contatti.getTelefono2() != null) Utility.apriTelefono(config.contatti.getTelefono2());
            }
        });

        layoutIndirizzoContatti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation opens only when an address exists and both coordinates are non-zero.
                // A 0.0 value counts as missing, so latitude 12.5 with longitude 0.0 opens
                // nothing.
                if(config.contatti.getIndirizzo() != null && config.contatti.getLongitudine() != 0.0 && config.contatti.getLatitudine() != 0.0)
                    Utility.apriNavigatore(config.contatti.getLatitudine(), config.contatti.getLongitudine());
            }
        });

        // Unlike the rows filled from config.contatti, the fixed site and Facebook rows log a
        // tracker event before opening.
        layoutSitoComuneContatti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.setTracker("Contatti - SITO COMUNE");
                Utility.apriLink("http://" + sitoComune);
            }
        });

        layoutSitoLuminarieContatti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.setTracker("Contatti - SITO LUMINARIE");
                Utility.apriLink("http://" + sitoLuminarie);
            }
        });

        layoutFBLuminarieContatti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.setTracker("Contatti - FACEBOOK");
                Utility.apriPaginaFacebook();
            }
        });

        return mainView;
    }
}
