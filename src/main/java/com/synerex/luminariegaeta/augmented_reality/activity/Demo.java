/*
 * Builds a scrolling column with a coloured title bar followed by one rounded, tappable label per
 * entry of config.luminarie. onCreate reads the density, builds the bar and calls creaMarker once
 * for each index. Each label holds the light's name and, when MappaLuminarieFragment has a stored
 * position, the distance to the light. Every size comes from config in dp and is turned into
 * pixels by dp(), except the text size. A tap hands the position in the list on to the detail
 * activity.
 */
package com.synerex.luminariegaeta.augmented_reality.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synerex.luminariegaeta.DettaglioLuminariaAR;
import com.synerex.luminariegaeta.Luminarie.MappaLuminarieFragment;
import com.synerex.luminariegaeta.R;
import com.synerex.luminariegaeta.Utility;
import com.synerex.luminariegaeta.config;
import com.synerex.luminariegaeta.model.LuminariePadre;

/**
 * Augmented reality view without the camera preview, which is a device: one marker per light of
 * config.luminarie with its name and, when the position is known, its distance. Marker sizes come
 * from the config values that MappaLuminarieFragment.setValoriAR copies. Tapping a marker opens
 * DettaglioLuminariaAR with the light's position under "index".
 */
public class Demo extends Activity {

    /**
     * The column that takes the bar first and then the markers; it is the only child of the
     * ScrollView used as content.
     */
    LinearLayout layoutMarker;
    /**
     * Read once at the start of onCreate; dp() multiplies by it, so it has to be set before any
     * dp() call.
     */
    float densita;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        densita = getResources().getDisplayMetrics().density;

        layoutMarker = new LinearLayout(this);
        layoutMarker.setOrientation(LinearLayout.VERTICAL);
        layoutMarker.setBackgroundResource(R.color.testoNerino);
        // Bottom padding leaves space after the last marker.
        layoutMarker.setPadding(0, 0, 0, dp(config.marginBottom));

        TextView barra = new TextView(this);
        barra.setText(R.string.luminarie);
        barra.setGravity(Gravity.CENTER);
        barra.setTextColor(getResources().getColor(R.color.bianco));
        barra.setBackgroundResource(R.color.colorPrimary);
        layoutMarker.addView(barra, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(config.altezza_barra)));

        // A null list shows only the bar. Indexes run from 0 to size-1, so the column child at
        // position i+1 is the marker of light i.
        if (config.luminarie != null)
            for (int i = 0; i < config.luminarie.size(); i++)
                layoutMarker.addView(creaMarker(i));

        ScrollView scroll = new ScrollView(this);
        scroll.addView(layoutMarker);
        setContentView(scroll);
    }

    /**
     * Builds the label for entry index of config.luminarie; index is final because the click
     * listener captures it and sends it as the "index" extra.
     */
    View creaMarker(final int index) {
        LuminariePadre.Luminarie item = config.luminarie.get(index);

        String testo = item.getNome();
        // A position counts as known only when both stored coordinates are non-zero, so a latitude
        // or longitude of exactly 0 drops the distance line. The distance goes after a newline,
        // which keeps the name on the first line.
        if (MappaLuminarieFragment.latitudineMiaPosizione != 0d && MappaLuminarieFragment.longitudineMiaPosizione != 0d)
            testo += "\n" + Utility.stringDistanza(Utility.distanzaTraPunti(MappaLuminarieFragment.latitudineMiaPosizione, MappaLuminarieFragment.longitudineMiaPosizione, item.getLatitudine(), item.getLongitudine()));

        TextView marker = new TextView(this);
        marker.setText(testo);
        // setTextSize(float) takes scaled pixels, which is why this value does not go through
        // dp().
        marker.setTextSize(config.font_size_marker);
        marker.setTextColor(getResources().getColor(R.color.bianco));
        marker.setPadding(dp(config.padX), dp(config.padY), dp(config.padX), dp(config.padY));

        GradientDrawable sfondo = new GradientDrawable();
        sfondo.setColor(getResources().getColor(R.color.colorPrimary));
        sfondo.setCornerRadius(dp(config.radius));
        marker.setBackground(sfondo);

        // Lights get the larger icon, the other types the smaller one.
        int lato = dp(item.getType() == config.LUMINARIA ? config.size_icona_marker1 : config.size_icona_marker2);
        Drawable icona = getResources().getDrawable(R.drawable.marker);
        // setCompoundDrawables draws nothing without explicit bounds, so the icon is sized here as
        // a square of lato pixels, for example 30 at density 2 gives 60 px.
        icona.setBounds(0, 0, lato, lato);
        marker.setCompoundDrawables(icona, null, null, null);
        marker.setCompoundDrawablePadding(dp(config.padY));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(config.marginTop1);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        marker.setLayoutParams(params);

        marker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is passed, and it refers to config.luminarie as that list
                // stands when the tap happens.
                Intent intent = new Intent(Demo.this, DettaglioLuminariaAR.class);
                intent.putExtra("index", index);
                startActivity(intent);
            }
        });
        return marker;
    }

    /**
     * Converts a dp value to pixels by truncation: 5 at density 1.5 is 7.5, cast to 7.
     */
    int dp(int valore) {
        return (int) (valore * densita);
    }
}
