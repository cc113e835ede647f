/*
 * Shows the detail screen for one shop, chosen by the "index" argument from the shared
 * config.negozi list. onCreateView fills in the name, description, address and hours with
 * MainActivity's fonts, and loads the photo as a bitmap. It also wires three click handlers: one
 * for a large photo view, one for navigation and one for dialing. The screen opening and each of
 * the two action taps are logged through Utility.setTracker. config.negozi must be filled, and the
 * argument set, before the view is created.
 */
package com.synerex.luminariegaeta.AttivitaCommerciali;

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
import com.synerex.luminariegaeta.model.NegoziPadre;

public class DettaglioNegozioFragment extends Fragment {

    View mainView;
    ImageView imageNegozio;
    LinearLayout layoutChiamaDN;
    LinearLayout layoutNavigatorDN;
    TextView textChiamaDN;
    TextView textNomeNegozioDN;
    TextView textInfoNegozioDN;
    TextView textOrariDN;
    TextView textIndirizzoDN;
    TextView textIndicazioniDN;
    NegoziPadre.Negozi item;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.dettaglio_negozio_layout, container, false);

        // Bundle.getInt returns 0 when the key is absent. The value must be a valid position in
        // config.negozi, or get throws.
        int index = this.getArguments().getInt("index");
        item = config.negozi.get(index);

        textNomeNegozioDN = (TextView)mainView.findViewById(R.id.textNomeNegozioDN);
        textNomeNegozioDN.setTypeface(MainActivity.getInstance().getFontBold());
        textNomeNegozioDN.setText(item.getNome());

        textInfoNegozioDN = (TextView)mainView.findViewById(R.id.textInfoNegozioDN);
        textInfoNegozioDN.setTypeface(MainActivity.getInstance().getFont());
        textInfoNegozioDN.setText(item.getDescrizione());

        textIndirizzoDN = (TextView)mainView.findViewById(R.id.textIndirizzoDN);
        textIndirizzoDN.setTypeface(MainActivity.getInstance().getFont());
        textIndirizzoDN.setText(item.getIndirizzo());

        textOrariDN = (TextView)mainView.findViewById(R.id.textOrariDN);
        textOrariDN.setTypeface(MainActivity.getInstance().getFont());
        textOrariDN.setText(item.getOrario());

        textChiamaDN = (TextView)mainView.findViewById(R.id.textChiamaDN);
        textChiamaDN.setTypeface(MainActivity.getInstance().getFont());

        textIndicazioniDN = (TextView)mainView.findViewById(R.id.textIndicazioniDN);
        textIndicazioniDN.setTypeface(MainActivity.getInstance().getFont());

        // Immagine
        imageNegozio = (ImageView)mainView.findViewById(R.id.imageNegozio);
        // Tapping the photo passes the same photo URL to MainActivity.apriFotoGrande.
        imageNegozio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.apriFotoGrande(item.getFoto());
            }
        });
        // Loading into a SimpleTarget hands over the decoded bitmap, so CENTER_CROP is applied
        // only once the real image arrives. The placeholder keeps whatever scale type the layout
        // gives it.
        Glide.with(getActivity())
                .load(item.getFoto())
                .asBitmap()
                .placeholder(R.drawable.placeholder_dettaglio_negozio)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        imageNegozio.setImageBitmap(resource);
                        imageNegozio.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                });

        layoutNavigatorDN = (LinearLayout)mainView.findViewById(R.id.layoutNavigatorDN);
        layoutNavigatorDN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.setTracker(item.getNome() + " - NAVIGATORE");

                // Both coordinates must be strictly above 0. For example, 41.2 and 13.5 open
                // navigation, while an unset 0 or a negative value shows the errore_navigatore
                // toast instead.
                if(item!=null && item.getLatitudine() > 0 && item.getLongitudine() > 0)
                    Utility.apriNavigatore(item.getLatitudine(), item.getLongitudine());
                else
                    MainActivity.getInstance().showToast(getResources().getString(R.string.errore_navigatore));
            }
        });

        layoutChiamaDN = (LinearLayout)mainView.findViewById(R.id.layoutChiamaDN);
        layoutChiamaDN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is logged before the permission check, so it is recorded whether or not
                // a dial follows.
                Utility.setTracker(item.getNome() + " - CHIAMA");

                //Controllo permessi a runtime
                if (ContextCompat.checkSelfPermission(MainActivity.getInstance(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // The number is kept in MainActivity.telefono before the request, and
                    // MY_PERMISSIONS_REQUEST_CALL is the request code the permission result carries.
                    MainActivity.telefono = item.getTelefono();
                    // When the permission is already granted, the branch below goes straight to
                    // apriTelefono with the same number.
                    ActivityCompat.requestPermissions(MainActivity.getInstance(), new String[] {android.Manifest.permission.CALL_PHONE}, MainActivity.MY_PERMISSIONS_REQUEST_CALL);
                }
                else
                    Utility.apriTelefono(item.getTelefono());
            }
        });

        // onCreateView runs again when the fragment's view is rebuilt, for example on returning
        // from the back stack, so each rebuild logs one more event.
        Utility.setTracker(item.getNome());

        return mainView;
    }
}
