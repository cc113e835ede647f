/*
 * Binds each monument to a list row that shows its name and address in the app's fonts, with a
 * photo loaded by Glide. getView reuses recycled rows through a ViewHolder kept in the row's tag,
 * so views are looked up by id only when a row is first inflated.
 */
package com.synerex.luminariegaeta.Monumenti;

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
import com.synerex.luminariegaeta.model.MonumentoPadre;

import java.util.ArrayList;

public class AdapterMonumenti extends ArrayAdapter<MonumentoPadre.Monumento>  {
	Context context;
	/**
	 * Overwritten on every getView call, so it only ever holds the monument bound most recently.
	 */
	MonumentoPadre.Monumento item;

	public AdapterMonumenti(Context context, int textViewResourceId,
			ArrayList<MonumentoPadre.Monumento> lista) {
		super(context, textViewResourceId, lista);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so the root layout attributes of the row are not resolved
			// against the list.
			convertView = inflater.inflate(R.layout.riga_lista_monumento, null);
			viewHolder = new ViewHolder();
			viewHolder.txtMonumento = (TextView) convertView
					.findViewById(R.id.textNomeMonumentoLN);
			viewHolder.txtIndirizzo = (TextView) convertView
					.findViewById(R.id.textIndirizzoMonumentoLN);
			viewHolder.imageMonumentoLN = (ImageView) convertView
					.findViewById(R.id.imageMonumentoLN);
			// The holder travels with the view, so a recycled convertView skips the findViewById
			// lookups in the else branch.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		item = getItem(position);

		viewHolder.txtMonumento.setText(item.getNome());

		viewHolder.txtIndirizzo.setText(item.getIndirizzo());

		viewHolder.txtMonumento.setTypeface(MainActivity.getInstance()
				.getFontBold());
		viewHolder.txtIndirizzo
				.setTypeface(MainActivity.getInstance().getFont());

		// Glide shows the placeholder first, then a tenth-size thumbnail, then the full photo; a
		// new load into a recycled ImageView replaces the request the row had before.
		Glide.with(MainActivity.getInstance()).load(item.getFoto())
				.crossFade().centerCrop().thumbnail(0.1f)
		.placeholder(R.drawable.placeholder_lista_monumento)
				.into(viewHolder.imageMonumentoLN);

		return convertView;
	}

	class ViewHolder {
		TextView txtMonumento, txtIndirizzo, txtTipo, txtDistanza;
		RelativeLayout layoutHRigaNegozio;
		ImageView imageCate, imageMonumentoLN;

	}

}
