/*
 * Shows the useful-info list. When online, it starts REST's InfoUtiliAsync with a handler; on
 * success that handler binds an InfoUtiliAdapter over config.info_utili and switches each tapped
 * group's arrow state. The loader is shown before the request and hidden in both outcomes of the
 * handler.
 */
package com.synerex.luminariegaeta.InfoUtili;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.synerex.luminariegaeta.MainActivity;
import com.synerex.luminariegaeta.R;
import com.synerex.luminariegaeta.REST;
import com.synerex.luminariegaeta.Utility;
import com.synerex.luminariegaeta.config;

public class InfoUtiliFragment extends Fragment{

	View mainView;
	ExpandableListView expandView;
	InfoUtiliAdapter adapter;
	Handler handlerDati;
	REST rest;
	REST.InfoUtiliAsync infoUtiliAsync;
	
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.info_utili_layout, container, false);
        
        
        expandView = (ExpandableListView)mainView.findViewById(R.id.expa);
        
        
        // The handler is created before the task starts, because the task receives it in its
        // constructor and reports back through it.
        handlerDati = new Handler(){
			@Override
			public void handleMessage(Message msg){
				super.handleMessage(msg);
				
				// The task's result arrives as a Boolean under "esito" in the message's data
				// bundle.
				if((Boolean) msg.getData().getSerializable("esito")){
				
					
					adapter = new InfoUtiliAdapter(MainActivity.getInstance(), config.info_utili);
					expandView.setAdapter(adapter);
					
					Utility.showLoader(false);
					
					expandView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
						


						@Override
						public boolean onGroupClick(ExpandableListView parent, View v,
								int groupPosition, long id) {
							
							// Switches the arrow state between 0 and 2, and items at -1 keep no
							// arrow. The change is made on the list items, so getGroupView picks
							// it up on the redraw that notifyDataSetChanged triggers.
							if(config.info_utili.get(groupPosition).openFreccia()==0){
							
								 config.info_utili.get(groupPosition).setOpenFreccia(2);
								 
							}else if(config.info_utili.get(groupPosition).openFreccia()==2){
								
								 config.info_utili.get(groupPosition).setOpenFreccia(0);
								 
							}
							
							
							adapter.notifyDataSetChanged();
							
							// Returning false lets the list still perform its own expand or
							// collapse after the state change.
							return false;
						}
					});
					
				}else{
					
					Utility.showLoader(false);
					
					// The activity's resources: the user may have left this screen before the load ended.
					MainActivity.getInstance().showToast(MainActivity.getInstance().getResources().getString(R.string.errore_generico));
					
				}
				
				
			}
        };
        
        
        
        
        // Offline, only a toast is shown: the loader never appears and the list stays empty.
        if(Utility.ControlloInternet(MainActivity.getInstance())){
			
			  Utility.showLoader(true);
			  
	    			rest=new REST();
	    			infoUtiliAsync=rest.new InfoUtiliAsync(MainActivity.getInstance(),handlerDati);
	    			infoUtiliAsync.execute();
					
			}else{
				
				MainActivity.getInstance().showToast(getResources().getString(R.string.internet_assente));
				
			}
        
        
        return mainView;
		
		
		
    }
}
