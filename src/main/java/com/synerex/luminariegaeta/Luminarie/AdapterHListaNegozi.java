/*
 * Builds the rows of a list of NegoziPadre.Negozi entries using the same recycle-and-holder
 * pattern as the other list adapters, with riga_home_negozio as the row layout. Each row shows the
 * name and address. It shows a distance and a walking icon only when the static position fields on
 * MappaLuminarieFragment are both non-zero. A category icon is chosen by matching the item's
 * category against the config names, ignoring case.
 */
package com.synerex.luminariegaeta.Luminarie;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerex.luminariegaeta.MainActivity;
import com.synerex.luminariegaeta.R;
import com.synerex.luminariegaeta.Utility;
import com.synerex.luminariegaeta.config;
import com.synerex.luminariegaeta.model.NegoziPadre;

import java.util.ArrayList;

public class AdapterHListaNegozi extends ArrayAdapter<NegoziPadre.Negozi> {

	/**
	 * The row item being bound; each getView call overwrites it.
	 */
	NegoziPadre.Negozi item;
	Context c;

	public AdapterHListaNegozi(Context context, int textViewResourceId, ArrayList<NegoziPadre.Negozi> lista) {
		super(context, textViewResourceId, lista);
		this.c = context;
	}

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		
		// Inflates and looks up child views only for a new row; recycled rows get their holder
		// back from the tag set below.
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.riga_home_negozio, null);

			viewHolder = new ViewHolder();
            
            viewHolder.imageCate	= (ImageView) convertView.findViewById(R.id.imageCate);
            viewHolder.imagePiedi	= (ImageView) convertView.findViewById(R.id.imagePiedi);
			viewHolder.txtNegozio 	= (TextView) convertView.findViewById(R.id.txtNegozio);
			viewHolder.txtIndirizzo	= (TextView) convertView.findViewById(R.id.txtIndirizzo);
			viewHolder.txtDistanza 	= (TextView) convertView.findViewById(R.id.txtDistanza);
			
			convertView.setTag(viewHolder);
		}else viewHolder = (ViewHolder) convertView.getTag();

		item = getItem(position);
        
		viewHolder.txtNegozio		.setText(item.getNome());
		viewHolder.txtIndirizzo		.setText(item.getIndirizzo());
		// A position with latitude or longitude exactly 0 counts as no position. The distance
		// shown is the item's stored value, formatted by Utility.stringDistanza; nothing here
		// computes it from the coordinates.
		if(MappaLuminarieFragment.latitudineMiaPosizione !=0 && MappaLuminarieFragment.longitudineMiaPosizione !=0) {
			viewHolder.txtDistanza		.setText(""+Utility.stringDistanza(item.getDistanza()));
			viewHolder.imagePiedi		.setVisibility(View.VISIBLE);
		}else{
			// The text is cleared and the icon hidden so that a recycled row does not keep the
			// previous shop's distance.
			viewHolder.txtDistanza		.setText("");
			viewHolder.imagePiedi		.setVisibility(View.GONE);
		}

		viewHolder.txtNegozio	.setTypeface(MainActivity.getInstance().getFont());
		viewHolder.txtIndirizzo	.setTypeface(MainActivity.getInstance().getFont());
		viewHolder.txtDistanza	.setTypeface(MainActivity.getInstance().getFont());

		// Both sides are upper-cased, so a category of "bar" matches config.BAR whatever its case.
		// An unmatched category sets background 0, which removes any icon left by a recycled row.
		if(item.getCategoria().toUpperCase().equals(config.BAR.toUpperCase())){viewHolder.imageCate.setBackgroundResource(R.drawable.bar);}
		else if(item.getCategoria().toUpperCase().equals(config.RISTORANTE.toUpperCase())){viewHolder.imageCate.setBackgroundResource(R.drawable.ristorante);}
		else if(item.getCategoria().toUpperCase().equals(config.ALBERGO.toUpperCase())){viewHolder.imageCate.setBackgroundResource(R.drawable.albergo);}
		else if(item.getCategoria().toUpperCase().equals(config.PIZZERIA.toUpperCase())){viewHolder.imageCate.setBackgroundResource(R.drawable.pizzeria);}
		else if(item.getCategoria().toUpperCase().equals(config.AGENZIA_VIAGGI.toUpperCase())){viewHolder.imageCate.setBackgroundResource(R.drawable.agenzia_viaggi);}
		else viewHolder.imageCate.setBackgroundResource(0);

		return convertView;
	}

	/**
	 * Child views cached per inflated row; getView assigns all of them except layoutHRigaNegozio.
	 */
	class ViewHolder {
		RelativeLayout layoutHRigaNegozio;
		TextView txtNegozio, txtIndirizzo, txtDistanza;
		ImageView imageCate, imagePiedi;
	}
}
