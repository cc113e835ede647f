/*
 * Builds the rows of a list of LuminariePadre.Luminarie entries. getView inflates
 * riga_home_luminaria only when no recycled row is handed in, caches its child views in a
 * ViewHolder kept as the row's tag, and then fills in the 1-based number, the address, the name
 * and an optional type label. The row background alternates by position, and the colours of the
 * number and name follow the item's type code compared against config constants. Typefaces are
 * read from MainActivity.getInstance() on every call.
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
import com.synerex.luminariegaeta.config;
import com.synerex.luminariegaeta.model.LuminariePadre;

import java.util.ArrayList;

public class AdapterHListaLuminarie extends ArrayAdapter<LuminariePadre.Luminarie> {

	/**
	 * The row item being bound; each getView call overwrites it, so it only reflects the most
	 * recent row drawn.
	 */
	LuminariePadre.Luminarie item;
	/**
	 * Context kept from the constructor and used to resolve the colour resources in getView.
	 */
	Context c;

	public AdapterHListaLuminarie(Context context, int textViewResourceId, ArrayList<LuminariePadre.Luminarie> lista) {
		super(context, textViewResourceId, lista);
		this.c = context;
	}

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		
		// A new row is inflated and its views are looked up only when the list has no recycled
		// row; otherwise the holder stored in the tag is reused, which skips the findViewById
		// calls.
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.riga_home_luminaria, null);

			viewHolder = new ViewHolder();
            viewHolder.layoutHRigaLuminaria	= convertView.findViewById(R.id.layoutHRigaLuminaria);
            
            viewHolder.txtIndex 	= convertView.findViewById(R.id.txtIndex);
			viewHolder.txtTitolo1 	= convertView.findViewById(R.id.txtTitolo1);
			viewHolder.txtTitolo2 	= convertView.findViewById(R.id.txtTitolo2);
			viewHolder.txtTitolo3 	= convertView.findViewById(R.id.txtTitolo3);

			viewHolder.image = convertView.findViewById(R.id.imageRigaInfo);
			// Storing the holder as the tag is what lets the else branch find it when this row
			// comes back for another position.
			convertView.setTag(viewHolder);
		}else viewHolder = (ViewHolder) convertView.getTag();

		item = getItem(position);
        // Positions are 0-based, so the first row shows "1" and position 9 shows "10".
        viewHolder.txtIndex.setText(""+(position+1));
        viewHolder.txtTitolo1.setText(item.getIndirizzo());
       	viewHolder.txtTitolo2.setText(item.getNome());

       	// The type label is shown only when it is neither null nor empty. Otherwise it is set to
       	// GONE, so a recycled row never shows the label of the item it held before.
       	if(item.getTypeName()!=null && !item.getTypeName().equals("")) {
			viewHolder.txtTitolo3.setText(item.getTypeName());
			viewHolder.txtTitolo3.setTypeface(MainActivity.getInstance().getFont());
			viewHolder.txtTitolo3.setVisibility(View.VISIBLE);
		}
		else viewHolder.txtTitolo3.setVisibility(View.GONE);

		viewHolder.txtIndex	.setTypeface(MainActivity.getInstance().getFont());
		viewHolder.txtTitolo1	.setTypeface(MainActivity.getInstance().getFont());
		viewHolder.txtTitolo2	.setTypeface(MainActivity.getInstance().getFontBold());

		// Even positions get sfondoRiga1 and odd positions get sfondoRiga2; for example, position
		// 0 uses the first colour and position 3 the second.
		if(position%2==0) {
			viewHolder.layoutHRigaLuminaria.setBackgroundResource(R.color.sfondoRiga1);
		}else{
			viewHolder.layoutHRigaLuminaria.setBackgroundResource(R.color.sfondoRiga2);
		}

		// Every branch, including the final else, sets both the number and the name colour, so a
		// recycled row never keeps the colour of its previous item. PROIEZIONE_ARTISTICA and
		// VIDEO_MAPPING share testoRiga1, and any other code falls back to testoNerino.
		if(item.getType() == config.LUMINARIA) {
			viewHolder.txtIndex.setTextColor(c.getResources().getColor(R.color.coloreLuminaria));
			viewHolder.txtTitolo2.setTextColor(c.getResources().getColor(R.color.coloreLuminaria));
		}
		else if(item.getType() == config.INFO_POINT) {
			viewHolder.txtIndex.setTextColor(c.getResources().getColor(R.color.coloreInfoPoint));
			viewHolder.txtTitolo2.setTextColor(c.getResources().getColor(R.color.coloreInfoPoint));
		}
		else if(item.getType() == config.MERCATINO) {
			viewHolder.txtIndex.setTextColor(c.getResources().getColor(R.color.coloreMercatino));
			viewHolder.txtTitolo2.setTextColor(c.getResources().getColor(R.color.coloreMercatino));
		}
		else if(item.getType() == config.PROIEZIONE_ARTISTICA || item.getType() == config.VIDEO_MAPPING) {
			viewHolder.txtIndex.setTextColor(c.getResources().getColor(R.color.testoRiga1));
			viewHolder.txtTitolo2.setTextColor(c.getResources().getColor(R.color.testoRiga1));
   		}
		else {
			viewHolder.txtIndex.setTextColor(c.getResources().getColor(R.color.testoNerino));
			viewHolder.txtTitolo2.setTextColor(c.getResources().getColor(R.color.testoNerino));
		}

		return convertView;
	}

	/**
	 * Holds the looked-up child views of one inflated row, so that rebinding a recycled row skips
	 * findViewById.
	 */
	class ViewHolder {
		RelativeLayout layoutHRigaLuminaria;
		TextView txtIndex, txtTitolo1, txtTitolo2, txtTitolo3;
		ImageView image;
	}
}
