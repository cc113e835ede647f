/*
 * Inflates the sponsor screen, sets the title to the bold typeface and then appends one ImageView
 * per entry of the sponsor key array to the logo container, in array order. Drawing each logo is
 * left to Utility.getImmagineSponsor, and this class only creates, spaces and adds the views.
 */
package com.synerex.luminariegaeta.SponsorIstituzionali;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerex.luminariegaeta.MainActivity;
import com.synerex.luminariegaeta.R;
import com.synerex.luminariegaeta.Utility;

/**
 * Static screen with one logo per sponsor key of R.array.sponsor_chiavi, drawn by
 * Utility.getImmagineSponsor as in the light details.
 */
public class SponsorFragment extends Fragment {

    View mainView;
    LinearLayout layoutLoghi;
    TextView textTitolo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.sponsor_layout, container, false);

        textTitolo = (TextView) mainView.findViewById(R.id.textTitoloSponsor);
        textTitolo.setTypeface(MainActivity.getInstance().getFontBold());

        layoutLoghi = (LinearLayout) mainView.findViewById(R.id.layoutLoghiSponsor);
        // Converts 12 dp to pixels for the gap above each logo, truncating the fraction: density
        // 2.0 gives 24 px, 1.5 gives 18, and 1.33 gives 15.96, cast to 15.
        int margine = (int) (12 * getResources().getDisplayMetrics().density);
        // An empty array leaves the container without children, and a repeated key adds the same
        // logo a second time.
        for (String chiave : getResources().getStringArray(R.array.sponsor_chiavi)) {
            ImageView logo = new ImageView(getContext());
            Utility.getImmagineSponsor(chiave, logo);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The gap is set above every logo, the first one included.
            params.topMargin = margine;
            layoutLoghi.addView(logo, params);
        }

        return mainView;
    }
}
