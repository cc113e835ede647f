/*
 * Feeds an ExpandableListView from a list of objInfoUtili items. Each item becomes a title group
 * row, and each group has a single child row showing the item's text with optional navigation and
 * booking buttons. getGroupView draws the title and picks an arrow image from the item's
 * openFreccia value, while getChildView cleans and shows the text and decides which buttons
 * appear. Both kinds of row inflate their layout once and keep the found views in a holder stored
 * as the view's tag. Items are read by group position from the list given to the constructor,
 * which the adapter holds as the same list, not a copy.
 */
package com.synerex.luminariegaeta.InfoUtili;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerex.luminariegaeta.MainActivity;
import com.synerex.luminariegaeta.R;
import com.synerex.luminariegaeta.Utility;
import com.synerex.luminariegaeta.model.objInfoUtili;

import java.util.ArrayList;

public class InfoUtiliAdapter extends BaseExpandableListAdapter{
	Context _context;
	ArrayList<objInfoUtili> reg=new ArrayList<objInfoUtili>();
	/**
	 * Last drawable id resolved by caricaImmagine; overwritten on every call.
	 */
	int imgId;
	/**
	 * Holders are reassigned on every bind, so each call works only with the holder it has just
	 * created or fetched.
	 */
	ViewHolderTitolo viewHolderTitolo;
	ViewHolderDesc viewHolderDesc;
	
	
	 public InfoUtiliAdapter(Context context, ArrayList<objInfoUtili> items ) {
		    
		    this._context = context;
		    reg = items;
		  }

	 
	 
	    @Override
	    public Object getChild(int groupPosition, int childPosition) {
	        return childPosition;
	    }
	 
	    @Override
	    public long getChildId(int groupPosition, int childPosition) {
	        return childPosition;
	    }
	 
	    @Override
	    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
	    	
	    	
	    	
	    	
	    	// On first use the description layout is inflated, its views are looked up once and
	    	// the holder is stored as the tag; a recycled row reuses that tag.
	    	if (convertView == null) {
	    		  
	    		  LayoutInflater infalInflater = (LayoutInflater) this._context
	    		    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    		  convertView = infalInflater.inflate(R.layout.riga_info_utili_desc, null);

	    		  viewHolderDesc = new ViewHolderDesc();
	    		 
	    		  viewHolderDesc.text = (TextView) convertView.findViewById(R.id.textTitolo);
	    		  viewHolderDesc.card = (RelativeLayout) convertView.findViewById(R.id.cardDesc);
	    		  viewHolderDesc.layoutPulsanteNavigatore=(RelativeLayout) convertView.findViewById(R.id.layout_navigatoreIU);
	    		  viewHolderDesc.textNavigatore = (TextView) convertView.findViewById(R.id.textViewNavigatoreIU);
	    		  // Button labels get the app font only at inflation, and recycled rows keep it.
	    		  viewHolderDesc.textNavigatore.setTypeface(MainActivity.getInstance().getFont());
	    		  viewHolderDesc.layoutPulsantePrenota=(RelativeLayout) convertView.findViewById(R.id.layout_prenotaIU);
	    		  viewHolderDesc.textPrenota = (TextView) convertView.findViewById(R.id.textViewprenotaIU);
	    		  viewHolderDesc.textPrenota.setTypeface(MainActivity.getInstance().getFont());
	    		  
	    	
	    		  convertView.setTag(viewHolderDesc);
	    		 }
	    		 
	    		  else {
	    		   viewHolderDesc = (ViewHolderDesc) convertView.getTag();
	    		 }
	    	
	    	    // Strips paragraph tags from the stored text itself, so the item in the list is
	    	    // changed; later binds find nothing left to remove. For example "<p>Orari</p>"
	    	    // becomes "Orari".
	    	    reg.get(groupPosition).setTesto(reg.get(groupPosition).getTesto().replace("<p>", ""));
				reg.get(groupPosition).setTesto(reg.get(groupPosition).getTesto().replace("</p>", ""));
				
				viewHolderDesc.text.setText(reg.get(groupPosition).getTesto().trim());
				
			    viewHolderDesc.text.setTypeface(MainActivity.getInstance().getFont());
				
				
				// With exactly one child per group, childPosition is always 0 here, so the
				// description card always gets sfondoRiga2.
				if(childPosition % 2 == 0){
					viewHolderDesc.card.setBackgroundResource(R.color.sfondoRiga2);
				}else{
					viewHolderDesc.card.setBackgroundResource(R.color.sfondoRiga3);
				}
				
				
				
				// The navigation button is hidden only when the address is empty and at least one
				// coordinate is 0. For example address "", latitude 41.2, longitude 0 hides it,
				// while any non-empty address keeps it visible.
				if(reg.get(groupPosition).getIndirizzo().equals("") && (reg.get(groupPosition).getLatitudine()==0 || reg.get(groupPosition).getLongitudine()==0)){
					
					viewHolderDesc.layoutPulsanteNavigatore.setVisibility(View.GONE);
					
				}else{
					
					viewHolderDesc.layoutPulsanteNavigatore.setVisibility(View.VISIBLE);
					
				}
				
				// A new listener is set on every bind, so a recycled row navigates to the
				// coordinates of the group it now shows, captured through the final groupPosition.
				viewHolderDesc.layoutPulsanteNavigatore.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Utility.apriNavigatore(reg.get(groupPosition).getLatitudine(), reg.get(groupPosition).getLongitudine());
		
					}
				});
				
				
				
				// The booking button shows only for items whose getPrenota is true; its click
				// opens the same fixed booking page for every item.
				if(reg.get(groupPosition).getPrenota()){
					
					viewHolderDesc.layoutPulsantePrenota.setVisibility(View.VISIBLE);
					
				}else{
					
					viewHolderDesc.layoutPulsantePrenota.setVisibility(View.GONE);
					
				}
				
				
				viewHolderDesc.layoutPulsantePrenota.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Utility.apriLink("http://www.city-lights.example/prenota/");
						
					}
				});
		
	        return convertView;
	    }
	 
	    @Override
	    public int getChildrenCount(int groupPosition) {
	        // Every group has exactly one child, the description row.
	        return 1;
	    }
	 
	    @Override
	    public Object getGroup(int groupPosition) {
	        return reg.get(groupPosition);
	    }
	 
	    @Override
	    public int getGroupCount() {
	        return reg.size();
	    }
	 
	    @Override
	    public long getGroupId(int groupPosition) {
	        return groupPosition;
	    }
	 
	    @Override
	    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
	    	
	    	 // Uses the same inflate-once, tag-reuse scheme as the child rows, with the title
	    	 // layout.
	    	 if (convertView == null) {
	    		  LayoutInflater infalInflater = (LayoutInflater) this._context
	    		    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    		  convertView = infalInflater.inflate(R.layout.riga_info_utili_titolo, null);

	    		  viewHolderTitolo = new ViewHolderTitolo();
	    		 
	    		  viewHolderTitolo.text = (TextView) convertView.findViewById(R.id.textTitolo);
	    		  viewHolderTitolo.imageFreccia = (ImageView) convertView.findViewById(R.id.imageTT);
	    		  viewHolderTitolo.card = (RelativeLayout) convertView.findViewById(R.id.card);
	    		
	    	
	    		  convertView.setTag(viewHolderTitolo);
	    		 }
	    		 
	    		  else {
	    		   viewHolderTitolo = (ViewHolderTitolo) convertView.getTag();
	    		 }
	    	
	    		  viewHolderTitolo.text.setText(reg.get(groupPosition).getTitolo());
				  viewHolderTitolo.text.setTypeface(MainActivity.getInstance().getFont());

				
				// openFreccia picks the arrow: -1 clears it, 0 shows the down arrow and 2 the up
				// arrow. InfoUtiliFragment switches between 0 and 2 on each group tap.
				if(reg.get(groupPosition).openFreccia()==-1){

					caricaImmagine(viewHolderTitolo.imageFreccia, null);
					
				}else if(reg.get(groupPosition).openFreccia()==0){
					
					caricaImmagine(viewHolderTitolo.imageFreccia, "arrow_down_red");
					
				}else if(reg.get(groupPosition).openFreccia()==2){
					
					caricaImmagine(viewHolderTitolo.imageFreccia, "arrow_up_red");
					
				}
				
				
				// Title cards alternate by group index: group 0 gets sfondoRiga2, group 1 gets
				// sfondoRiga3, and group 2 gets sfondoRiga2 again.
				if(groupPosition % 2 == 0){
					viewHolderTitolo.card.setBackgroundResource(R.color.sfondoRiga2);
				}else{
					viewHolderTitolo.card.setBackgroundResource(R.color.sfondoRiga3);
				}
		
	        return convertView;
	    }
	 
	    @Override
	    public boolean hasStableIds() {
	        return false;
	    }
	 
	    @Override
	    public boolean isChildSelectable(int groupPosition, int childPosition) {
	        return true;
	    }
	    
	    
	    /**
	     * Resolves a drawable by name at runtime. A null name, or one that no drawable has, gives 0,
	     * which clears the image.
	     */
	    public void caricaImmagine(ImageView image, String nome){
			  
			 // The name is looked up as a drawable of the activity's package, through the
			 // activity's base context rather than the adapter's _context.
			 imgId = nome == null ? 0 : MainActivity.getInstance().getBaseContext().getResources().getIdentifier(nome,
					  "drawable", MainActivity.getInstance().getBaseContext().getPackageName());
			  
			 image.setImageResource(imgId);
				 
					
		  }
	    
	    
	    
	    
	 private class ViewHolderTitolo {
	  ImageView imageFreccia;
	  TextView text;
	  RelativeLayout card;
	 }
	 
	 /**
	  * Cached views of a description row, including the two button containers whose visibility
	  * changes per item.
	  */
	 private class ViewHolderDesc {
		  TextView text;
		 
		  RelativeLayout card;
		 
		  RelativeLayout layoutPulsanteNavigatore;
		  TextView textNavigatore;
		  
		  RelativeLayout layoutPulsantePrenota;
		  TextView textPrenota;
		 }
}
