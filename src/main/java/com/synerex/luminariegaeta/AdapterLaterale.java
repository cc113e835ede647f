/*
 * Adapts a list of voce_menu entries into side-menu rows, each showing the entry's name in
 * MainActivity's font. Rows are recycled through a ViewHolder stored as the row view's tag.
 * Backgrounds alternate by position, and a red line marks entries whose state is true.
 */
package com.synerex.luminariegaeta;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerex.luminariegaeta.model.voce_menu;

import java.util.ArrayList;

public class AdapterLaterale extends ArrayAdapter<voce_menu> {


    Context c;

    public AdapterLaterale(Context context, int textViewResourceId, ArrayList<voce_menu> vociMenu) {
        super(context, textViewResourceId, vociMenu);
        c=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is passed in. Its child views are found
        // once and cached in the tag, so later calls for a recycled row skip findViewById.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.riga_menu_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.txtTitolo = (TextView) convertView.findViewById(R.id.txtTitolo);
            viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
            viewHolder.layoutLinea = (LinearLayout) convertView.findViewById(R.id.layoutLineaMenu);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Even positions get sfondoRiga2 and odd ones sfondoRiga3, so rows 0 and 2 match while 1
        // and 3 use the other colour. The line is reset to colour 0 for unselected entries because
        // a recycled row may still carry the red from a selected one.
        item =  getItem(position);

        //TYPEFACE
        viewHolder.txtTitolo.setTypeface(MainActivity.getInstance().getFont());



        //set testi
        viewHolder.txtTitolo.setText(item.getNome());

        //colore sfondo riga
        if(position%2==0) viewHolder.layout.setBackgroundResource(R.color.sfondoRiga2);
        else viewHolder.layout.setBackgroundResource(R.color.sfondoRiga3);

        //selezione (colore linea rossa menu)
        if(item.getStato()==true) viewHolder.layoutLinea.setBackgroundResource(R.color.rossoMenu);
        else viewHolder.layoutLinea.setBackgroundColor(0);


        return convertView;
    }

    /**
     * Per-row cache of the title and the two layouts, kept as the row view's tag.
     */
    class ViewHolder {
        TextView txtTitolo;
        LinearLayout  layout,layoutLinea;

    }


    /**
     * Written on each getView call, so it holds the entry of the last row drawn.
     */
    voce_menu item;



}
