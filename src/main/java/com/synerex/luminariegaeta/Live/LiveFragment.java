/*
 * Shows a live webcam page inside a WebView with JavaScript on. When the page finishes loading, a
 * script hides parts of the page, the loader is dismissed and the viewSfondo placeholder is
 * hidden. Offline, nothing loads and the placeholder stays.
 */
package com.synerex.luminariegaeta.Live;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.synerex.luminariegaeta.MainActivity;
import com.synerex.luminariegaeta.R;
import com.synerex.luminariegaeta.Utility;

public class LiveFragment extends Fragment{

	View mainView, viewSfondo;
	WebView webview;
	
	
	
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mainView=inflater.inflate(R.layout.live_layout, container, false);
		
		
		// The placeholder covers the web view until a page finishes; INVISIBLE later keeps its
		// layout space.
		viewSfondo=mainView.findViewById(R.id.viewSfondo);
		
		try{
			
			
			
			if(Utility.ControlloInternet(MainActivity.getInstance())){
				
				  Utility.showLoader(true);
				  
				  webview = (WebView) mainView.findViewById(R.id.webviewLive);
				  webview.getSettings().setLoadsImagesAutomatically(true);
				  // JavaScript must be on for the javascript: URL injected below to run.
				  webview.getSettings().setJavaScriptEnabled(true);
				  webview.setWebChromeClient(new WebChromeClient());
			      webview.setWebViewClient(new WebViewClient() {
			    	  
			    	  
			    	  
			    	  
			    	  
			    	  // Runs after each finished page load, so the script and the hiding repeat on
			    	  // every navigation inside the view.
			    	  @Override
			          public void onPageFinished(WebView view, String url ){
			
			        		  try{
			
			        			  // hide the page's navigation overlay and header
			        			  webview.loadUrl("javascript:(function() { document.getElementsByClassName('overlay-layer-nav \n\t\tsticky-navigation-open')[0].style.display=\"none\"; document.getElementsByClassName('entry-header')[0].style.display=\"none\"; })()");
			        			  Utility.showLoader(false);
			        			  
			        			  viewSfondo.setVisibility(View.INVISIBLE);
			        			  
			        			
			        		  }catch(Exception e){
			        			  // Any failure still dismisses the loader, but the placeholder
			        			  // then stays visible.
			        			  Utility.showLoader(false);
			        		  }
			
			          }
			    	  
			      });
			
				  webview.loadUrl("http://www.city-lights.example/live-webcam/");
        
			}
			
		}catch(Exception e){
			
			   Utility.showLoader(false);
			
	    	    // The null check guards the toast when no activity instance is available.
	    	    if(MainActivity.getInstance()!=null){
	    	    	
	    	    	MainActivity.getInstance().showToast(getResources().getString(R.string.errore_generico));
	    	    	
	    	    }
	    	    
	    	
	    }
		
		
        
        
        return mainView;
		
		
	}
	
}
