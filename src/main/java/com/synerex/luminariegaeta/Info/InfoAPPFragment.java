/*
 * Builds the static about screen. It inflates the layout, sets the regular or bold activity font
 * on each label, and writes the version line from a string resource plus Utility.getVersionApp().
 * Three tap targets open external content. The partner logo and the mail row first log a tracker
 * event, while the privacy row opens its document without one.
 */
package com.synerex.luminariegaeta.Info;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerex.luminariegaeta.MainActivity;
import com.synerex.luminariegaeta.R;
import com.synerex.luminariegaeta.Utility;

public class InfoAPPFragment extends Fragment {

    View mainView;
    TextView textNomeApp, textSvilup, textSvilupNome, textSvilupNome2, textSvilupNome4, textMail, textPrivacy, textFoto, textFotoNome, textVersione, textInfo, textInfo2;
    ImageView imageLogoGazzettino;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.layout_info_app, container, false);

        // Bold goes to the names and the collaboration text. The regular font goes to the app
        // name, headings, version, mail and privacy labels.
        textNomeApp = (TextView) mainView.findViewById(R.id.textNomeApp);
        textNomeApp.setTypeface(MainActivity.getInstance().getFont());
        textVersione = (TextView) mainView.findViewById(R.id.txtVersione);
        textVersione.setTypeface(MainActivity.getInstance().getFont());
        // The two parts are joined with a single space. For example, a versione resource of
        // "Versione" and an app version of "1.2" give "Versione 1.2".
        textVersione.setText(getResources().getString(R.string.versione) + " " + Utility.getVersionApp());
        textSvilup = (TextView) mainView.findViewById(R.id.textSvilup);
        textSvilup.setTypeface(MainActivity.getInstance().getFont());
        textInfo = (TextView) mainView.findViewById(R.id.textInCollaborazione);
        textInfo.setTypeface(MainActivity.getInstance().getFontBold());
        textInfo2 = (TextView) mainView.findViewById(R.id.textInCollaborazioneTitolo);
        textInfo2.setTypeface(MainActivity.getInstance().getFont());
        textSvilupNome = (TextView) mainView.findViewById(R.id.textSvilupNome);
        textSvilupNome.setTypeface(MainActivity.getInstance().getFontBold());
        textSvilupNome2 = (TextView) mainView.findViewById(R.id.textSvilupNome2);
        textSvilupNome2.setTypeface(MainActivity.getInstance().getFontBold());
        textSvilupNome4 = (TextView) mainView.findViewById(R.id.textSvilupNome4);
        textSvilupNome4.setTypeface(MainActivity.getInstance().getFontBold());
        textFoto = (TextView) mainView.findViewById(R.id.textFoto);
        textFoto.setTypeface(MainActivity.getInstance().getFont());
        textFotoNome = (TextView) mainView.findViewById(R.id.textFotoNome);
        textFotoNome.setTypeface(MainActivity.getInstance().getFontBold());
        textMail = (TextView) mainView.findViewById(R.id.textViewMail);
        textMail.setTypeface(MainActivity.getInstance().getFont());
        textPrivacy = (TextView) mainView.findViewById(R.id.textViewPrivacy);
        textPrivacy.setTypeface(MainActivity.getInstance().getFont());

        // Immagine logo
        imageLogoGazzettino = (ImageView) mainView.findViewById(R.id.imageInCollaborazione);
        // Tapping the logo records a tracker event, then opens the partner site through
        // Utility.apriLink.
        imageLogoGazzettino.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.setTracker("Info APP - SITO GAZZETTINO");
                Utility.apriLink("http://www.newspaper-partner.example");
            }
        });

        // Clicco sulla mail
        RelativeLayout layout_mail = (RelativeLayout) mainView.findViewById(R.id.layout_mail);
        // The mail and privacy rows are local variables rather than fields, and only their
        // listeners reference them.
        layout_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.setTracker("Info APP - MAIL");
                // The address is read from the mail_email string resource through the activity's
                // resources at tap time.
                Utility.apriEmail(MainActivity.getInstance().getResources().getString(R.string.mail_email));
            }
        });

        // Apro privacy
        RelativeLayout layout_privacy = (RelativeLayout) mainView.findViewById(R.id.layout_privacy);
        layout_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.apriLink("https://app-privacy.example/privacy.pdf");
            }
        });

        return mainView;
    }

}
