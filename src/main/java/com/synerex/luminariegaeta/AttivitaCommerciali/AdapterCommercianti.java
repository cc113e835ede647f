/*
 * Turns shop entries into list rows. getView inflates the row layout only when no recycled view is
 * given, and keeps its child views in a ViewHolder stored as the row's tag. Each call then fills
 * in the name and address using MainActivity's fonts, picks a category icon, and starts a Glide
 * load of the shop photo into the row.
 */
package com.synerex.luminariegaeta.AttivitaCommerciali;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synerex.luminariegaeta.MainActivity;
import com.synerex.luminariegaeta.R;
import com.synerex.luminariegaeta.config;
import com.synerex.luminariegaeta.model.NegoziPadre;

import java.util.ArrayList;

public class AdapterCommercianti extends ArrayAdapter<NegoziPadre.Negozi> {

    Context c;
    /**
     * Overwritten with the bound entry on every getView call, so it only ever holds the row bound
     * most recently.
     */
    NegoziPadre.Negozi item;

    public AdapterCommercianti(Context context, int textViewResourceId, ArrayList<NegoziPadre.Negozi> lista) {
        super(context, textViewResourceId, lista);

        c = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder viewHolder;

        // A null convertView means the list has no view to recycle, so the four child lookups
        // happen once per inflated row. Recycled rows get their holder back from the tag instead.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.riga_lista_negozio, null);

            viewHolder = new ViewHolder();
            viewHolder.imageCate = (ImageView)row.findViewById(R.id.imageIconaNegozioLN);
            viewHolder.txtNegozio = (TextView)row.findViewById(R.id.textNomeNegozioLN);
            viewHolder.txtIndirizzo = (TextView)row.findViewById(R.id.textIndirizzoNegozioLN);
            viewHolder.imageNegozio = (ImageView)row.findViewById(R.id.imageNegozioLN);
            row.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder)row.getTag();
        }

        // Reads from the list given to the constructor, by the adapter position.
        item = getItem(position);

        viewHolder.txtNegozio.setText(item.getNome());
        viewHolder.txtIndirizzo.setText(item.getIndirizzo());

        // Fonts are set on every bind, not just at inflation, so recycled and new rows are styled
        // the same way.
        viewHolder.txtNegozio.setTypeface(MainActivity.getInstance().getFontBold());
        viewHolder.txtIndirizzo.setTypeface(MainActivity.getInstance().getFont());

        // Categories are matched ignoring case. An unmatched category clears the icon of a reused
        // row, and a null category throws.
        if(item.getCategoria().toUpperCase().equals(config.BAR.toUpperCase()))
            viewHolder.imageCate.setBackgroundResource(R.drawable.bar);
        else if(item.getCategoria().toUpperCase().equals(config.RISTORANTE.toUpperCase()))
            viewHolder.imageCate.setBackgroundResource(R.drawable.ristorante);
        else if(item.getCategoria().toUpperCase().equals(config.ALBERGO.toUpperCase()))
            viewHolder.imageCate.setBackgroundResource(R.drawable.albergo);
        else if(item.getCategoria().toUpperCase().equals(config.PIZZERIA.toUpperCase()))
            viewHolder.imageCate.setBackgroundResource(R.drawable.pizzeria);
        else if(item.getCategoria().toUpperCase().equals(config.AGENZIA_VIAGGI.toUpperCase()))
            viewHolder.imageCate.setBackgroundResource(R.drawable.agenzia_viaggi);
        else
            viewHolder.imageCate.setBackgroundResource(0);

        // thumbnail(0.1f) first shows a copy at 10% of the target size, and the placeholder shows
        // until any image arrives. Loading into a recycled ImageView replaces the request Glide
        // started earlier for that same view.
        Glide.with(MainActivity.getInstance())
                .load(item.getFoto())
                .crossFade()
                .centerCrop()
                .thumbnail(0.1f)
                .placeholder(R.drawable.placeholder_lista_negozio)
                .into(viewHolder.imageNegozio);

        return row;
    }

    /**
     * Held in the row's tag so that child lookups are not repeated when the row is reused.
     */
    class ViewHolder{
        ImageView imageCate;
        TextView txtNegozio;
        TextView txtIndirizzo;
        ImageView imageNegozio;

        TextView txtDistanza;
        TextView txtTipo;

        RelativeLayout layoutHRigaNegozio;
    }
}
