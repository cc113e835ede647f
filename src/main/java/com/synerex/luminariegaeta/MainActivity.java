/*
 * Hosts the app's side drawer menu and swaps the matching screen into the content container. A row
 * tap goes to selectItem, which stores the position, sets menu_click, closes the drawer and
 * highlights the row. The actual switch waits for onDrawerClosed, which maps positions 0 to 9 to a
 * fragment or an outside action and logs the entry's name. Fragments and typefaces are created on
 * first request and cached in fields. A static instance lets other code reach the activity, for
 * example to push detail or image fragments onto the back stack. Back presses are handled in a
 * fixed order that ends with press-twice-to-exit.
 */
package com.synerex.luminariegaeta;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.synerex.luminariegaeta.AttivitaCommerciali.DettaglioNegozioFragment;
import com.synerex.luminariegaeta.AttivitaCommerciali.ListaCommerciantiFragment;
import com.synerex.luminariegaeta.Contatti.ContattiFragment;
import com.synerex.luminariegaeta.Info.InfoAPPFragment;
import com.synerex.luminariegaeta.InfoUtili.InfoUtiliFragment;
import com.synerex.luminariegaeta.Live.LiveFragment;
import com.synerex.luminariegaeta.Luminarie.MappaLuminarieFragment;
import com.synerex.luminariegaeta.Monumenti.ListaMonumentiFragment;
import com.synerex.luminariegaeta.Programma.ProgrammaFragment;
import com.synerex.luminariegaeta.SponsorIstituzionali.SponsorFragment;
import com.synerex.luminariegaeta.augmented_reality.activity.Demo;
import com.synerex.luminariegaeta.model.voce_menu;

import java.io.IOException;
import java.util.ArrayList;

public class MainActivity extends FragmentActivity {

	RelativeLayout
			layout_left,
			layout_tasto;

	DrawerLayout mDrawerLayout;
	/**
	 * Read by onRequestPermissionsResult, which dials this number after a CALL_PHONE grant, but
	 * only when it is non-null.
	 */
	public static String telefono=null;

	ListView mDrawerList;

	/**
	 * open_menu tracks whether the drawer is open, for the hamburger toggle; menu_click marks that
	 * the next drawer close came from a row tap.
	 */
	boolean
			open_menu = false,
			menu_click;

	/**
	 * indexMenu is the position currently shown; item_clicked holds a tapped position until
	 * onDrawerClosed copies it into indexMenu.
	 */
	int
			indexMenu = 0,
			item_clicked;

	/**
	 * Set in onCreate to the most recently created activity; getInstance returns null before any
	 * onCreate has run.
	 */
	static MainActivity instance;
	boolean doubleBackToExitPressedOnce = false;
	final int REQUEST_IMAGE_CAPTURE = 10;
	//Sono i permessi (dal manifest)
	public final static int MY_PERMISSIONS_REQUEST_CAMERA = 199;
	public final static int MY_PERMISSIONS_REQUEST_CALL = 299;

	FirebaseAnalytics mFirebaseAnalytics;

	AdapterLaterale adapterMenu;

	FragmentTransaction transaction;

	SQLiteDatabase DB;
	ProgressDialog dialog;

	Typeface font;
	Typeface fontBold;

	TextView
			txtMenuFooterData1,txtMenuFooterData2;

	/**
	 * Each is created by its getter on first use and then reused.
	 */
	Fragment
			contattiFragment,mappaLuminarieFragment,liveFragment,listaCommerciantiFragment,infoUtiliFragment,listaMonumentiFragment,infoAppFragment,programmaFragment,sponsorFragment;


	public static MainActivity getInstance() {
		return instance;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		instance=this;
		// Must run before the adapter is built, because setVociMenu replaces config.voci_menu with
		// a new list and the adapter receives that list reference.
		setVociMenu();

		// Any failure here is ignored, which leaves mFirebaseAnalytics null.
		try{mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);}catch (Exception e){}

		layout_left=(RelativeLayout) findViewById(R.id.layout_left);
		layout_tasto=(RelativeLayout) findViewById(R.id.layoutHamb);
		mDrawerLayout=(DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList=(ListView) findViewById(R.id.left_drawer);
		txtMenuFooterData1=(TextView) findViewById(R.id.txtMenuFooterData1);
		txtMenuFooterData1.setTypeface(getFontBold());
		txtMenuFooterData2=(TextView) findViewById(R.id.txtMenuFooterData2);
		txtMenuFooterData2.setTypeface(getFontBold());

		adapterMenu = new AdapterLaterale(MainActivity.this, R.layout.riga_menu_layout, config.voci_menu);
		mDrawerList.setAdapter(adapterMenu);
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

		try {

			// An IOException from verificaDB is ignored, so DB stays null in that case.
			DatabaseClass databaseClass=new DatabaseClass(getBaseContext());
			DB=databaseClass.verificaDB();

		}catch (IOException e){

		}

		// open_menu mirrors the drawer state for this button; onDrawerOpened and onDrawerClosed
		// set it when the drawer is opened or closed another way, such as a swipe.
		layout_tasto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(open_menu){
					mDrawerLayout.closeDrawer(layout_left);
					open_menu=false;

				}else{
					mDrawerLayout.openDrawer(layout_left);
					open_menu=true;
				}
			}
		});
		mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				// Only selectItem sets menu_click, so closing the drawer by swipe, by the button
				// or by back press does not change the content.
				if (menu_click){
					menu_click=false;
					// Positions follow the order built in setVociMenu; for example, tapping row 3
					// gives item_clicked 3, and this chain then shows the InfoUtili fragment.
					indexMenu=item_clicked;

					transaction = MainActivity.getInstance().getSupportFragmentManager().beginTransaction();

					if(indexMenu==0){
						transaction.replace(R.id.contaner, MainActivity.getInstance().getMappaLuminarieFragment()).commit();

					}else if(indexMenu==1){
						// Positions 1 and 8 commit no transaction, so the previous fragment stays
						// on screen while indexMenu still records the new position.
						Utility.openYouTubeVideo(MainActivity.getInstance());

					}else if(indexMenu==2){
						transaction.replace(R.id.contaner, MainActivity.getInstance().getProgrammaFragment()).commit();
					}
					else if(indexMenu==3) {
						transaction.replace(R.id.contaner, MainActivity.getInstance().getInfoUtili()).commit();

					}else if(indexMenu==4) {
						transaction.replace(R.id.contaner, MainActivity.getInstance().getLiveFragment()).commit();

					}else if(indexMenu==5){
						transaction.replace(R.id.contaner, MainActivity.getInstance().getContatti()).commit();

					}else if(indexMenu==6){
						transaction.replace(R.id.contaner, MainActivity.getInstance().getMonumenti()).commit();

					}else if(indexMenu==7){
						transaction.replace(R.id.contaner, MainActivity.getInstance().getSponsorFragment()).commit();
					}
					else if(indexMenu==8){
						Utility.apriAPP(MainActivity.getInstance(),"com.synerex.gaetainapp");
					}
					else if(indexMenu==9){
						transaction.replace(R.id.contaner, MainActivity.getInstance().getInfoAppFragment()).commit();
					}
					// Logs the selected entry's name, so indexMenu must be a valid index into
					// config.voci_menu.
					Utility.setTracker(config.voci_menu.get(indexMenu).getNome());

				}
				open_menu=false;
			}
			@Override
			public void onDrawerOpened(View drawerView) {
				try{
					// An exception from the superclass callback is caught so that open_menu is
					// still set below.
					super.onDrawerOpened(drawerView);
				}catch (Exception e){

				}
				open_menu=true;

			}
		});

		// The first screen is the map at index 0, matching the entry that setVociMenu marks as
		// selected.
		transaction = MainActivity.getInstance().getSupportFragmentManager().beginTransaction();
		indexMenu=0;
		transaction.replace(R.id.contaner, MainActivity.getInstance().getMappaLuminarieFragment()).commit();

		Utility.setTracker("HOME");

	}

	/**
	 * Only records the choice and closes the drawer; the content switch happens later in
	 * onDrawerClosed, while the row highlight updates at once.
	 */
	private void selectItem(int position){
		menu_click=true;
		item_clicked=position;
		open_menu=false;
		mDrawerLayout.closeDrawer(layout_left);
		setVociMenuCLick(position);

	}

	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long l) {

			selectItem(position);

		}
	}

	/**
	 * Returns the same object after the first call, so a fragment's state persists across menu
	 * switches within this activity.
	 */
	public Fragment getMappaLuminarieFragment() {
		if (mappaLuminarieFragment==null){mappaLuminarieFragment=new MappaLuminarieFragment();}
		return mappaLuminarieFragment;
	}
	public Fragment getLiveFragment() {
		if (liveFragment==null){liveFragment=new LiveFragment();}
		return liveFragment;
	}
	public Fragment getContatti() {
		if (contattiFragment==null){contattiFragment=new ContattiFragment();}
		return contattiFragment;
	}
	public Fragment getListaCommerciantiFragment() {
		if (listaCommerciantiFragment==null){listaCommerciantiFragment=new ListaCommerciantiFragment();}
		return listaCommerciantiFragment;
	}
	public Fragment getInfoUtili() {
		if (infoUtiliFragment==null){infoUtiliFragment=new InfoUtiliFragment();}
		return infoUtiliFragment;
	}
	public Fragment getMonumenti() {
		if (listaMonumentiFragment==null){listaMonumentiFragment=new ListaMonumentiFragment();}
		return listaMonumentiFragment;
	}
	public Fragment getInfoAppFragment() {
		if (infoAppFragment==null){infoAppFragment=new InfoAPPFragment();}
		return infoAppFragment;
	}
	public Fragment getProgrammaFragment() {
		if (programmaFragment==null){programmaFragment=new ProgrammaFragment();}
		return programmaFragment;
	}
	public Fragment getSponsorFragment() {
		if (sponsorFragment==null){sponsorFragment=new SponsorFragment();}
		return sponsorFragment;
	}
	/**
	 * Loaded from assets on first call and cached for later calls.
	 */
	public Typeface getFont() {
		if (font==null){
			font=Typeface.createFromAsset(getAssets(), "NeutraText-BookAlt.ttf");
		}
		return font;
	}

	public Typeface getFontBold() {
		if (fontBold==null){
			fontBold=Typeface.createFromAsset(getAssets(), "Neutra Text Bold.otf");
		}
		return fontBold;
	}


	/**
	 * Entry order defines the position mapping used in onDrawerClosed, so adding or reordering
	 * entries requires updating that chain. Only the first entry starts as selected.
	 */
	public void setVociMenu() {
		config.voci_menu = new ArrayList<>();
		config.voci_menu.add(new voce_menu(getResources().getString(R.string.luminarie), true));
		config.voci_menu.add(new voce_menu(getResources().getString(R.string.sigla), false));
		config.voci_menu.add(new voce_menu(getResources().getString(R.string.programma), false));
		config.voci_menu.add(new voce_menu(getResources().getString(R.string.info_utili), false));
		config.voci_menu.add(new voce_menu(getResources().getString(R.string.live), false));
		config.voci_menu.add(new voce_menu(getResources().getString(R.string.contatti_social), false));
		config.voci_menu.add(new voce_menu(getResources().getString(R.string.monumenti), false));
		config.voci_menu.add(new voce_menu(getResources().getString(R.string.partner), false));
		config.voci_menu.add(new voce_menu(getResources().getString(R.string.gaetainapp), false));
		config.voci_menu.add(new voce_menu(getResources().getString(R.string.info_app), false));

	}
	/**
	 * Clears every entry's state and then sets only pos, leaving exactly one highlighted row; pos
	 * must lie within the list.
	 */
	public void setVociMenuCLick(int pos) {
		for (int i = 0; i < config.voci_menu.size(); i++) {
			config.voci_menu.get(i).setStato(false);
		}
		config.voci_menu.get(pos).setStato(true);
		adapterMenu.notifyDataSetChanged();
	}

	public void showToast(String msg) {
		Toast.makeText(MainActivity.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// A camera grant opens AR. On a refusal, while the permission is still denied, a
		// dialog asks again when OK is pressed, so every refusal brings the dialog back.
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_CAMERA: {
				// An empty grantResults array is handled the same way as a refusal.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Checks the permission again before starting the AR activity.
					if (ContextCompat.checkSelfPermission(MainActivity.getInstance(), android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
						apriAR();
					}
				} else {
					if (ContextCompat.checkSelfPermission(MainActivity.getInstance(), android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
						AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());
						builder.setMessage("Negando il permesso alla fotocamera non potrai vivere la realtà aumentata. Al prossimo popup clicca su Consenti, non te ne pentirai :)").setTitle(getResources().getString(R.string.app_name));
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								ActivityCompat.requestPermissions(MainActivity.getInstance(),
										new String[]{android.Manifest.permission.CAMERA},
										MY_PERMISSIONS_REQUEST_CAMERA);
							}
						});
						builder.show();
					}
				}
				return;
			}
			// This is the last case, so leaving it without a return falls through to nothing.
			case MY_PERMISSIONS_REQUEST_CALL:{
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (ContextCompat.checkSelfPermission(MainActivity.getInstance(), android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
						System.out.println("PERMESSI OK");
						// Dials only when a number was stored beforehand; otherwise the grant has
						// no visible effect.
						if (telefono!=null){
							Utility.apriTelefono(telefono);
						}

					}
				}
			}
		}
	}

	public void apriAR() {
		Utility.setTracker("AR");
		Intent a = new Intent(MainActivity.getInstance(), Demo.class);
		startActivity(a);
	}
	/**
	 * Uses add rather than replace, and records a back stack entry, so a back press removes the
	 * detail and reveals the list still underneath. The position is passed under the "index" key.
	 */
	public static void apriDettaglioNegozio(int index){
		Bundle b=new Bundle();
		b.putInt("index",index);
		DettaglioNegozioFragment dettaglio = new DettaglioNegozioFragment();
		dettaglio.setArguments(b);
		MainActivity.getInstance().getSupportFragmentManager().beginTransaction()
				.add(R.id.contaner, dettaglio)
				.addToBackStack(dettaglio.getClass().getName())
				.commit();
	}
	/**
	 * Same pattern as apriDettaglioNegozio, with the image address passed under the "url" key.
	 */
	public static void apriFotoGrande(String URL){
		Bundle b=new Bundle();
		b.putString("url",URL);
		ImmagineGrandeFragment dettaglio = new ImmagineGrandeFragment();
		dettaglio.setArguments(b);
		MainActivity.getInstance().getSupportFragmentManager().beginTransaction()
				.add(R.id.contaner, dettaglio)
				.addToBackStack(dettaglio.getClass().getName())
				.commit();
	}


	@Override
	public void onBackPressed() {
		// Back press priority is: pop a pushed detail or image, then close the drawer, then close
		// the map's list panel, and only then the exit logic.
		Fragment currentFragment = MainActivity.getInstance().getSupportFragmentManager().findFragmentById(R.id.contaner);
		if ( (MainActivity.getInstance().getSupportFragmentManager().getBackStackEntryCount() >= 1) ) {
			MainActivity.getInstance().getSupportFragmentManager().popBackStack();
		} else if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
			mDrawerLayout.closeDrawer(layout_left);
		}else if (currentFragment instanceof MappaLuminarieFragment  && (MappaLuminarieFragment.layoutListaLuminarie!=null && MappaLuminarieFragment.layoutListaLuminarie.getVisibility()==View.VISIBLE)){

			// Reached only when the map fragment is current and its static list panel exists and
			// is visible.
			MappaLuminarieFragment.chiudiAnimazioneMenu();

		}else{
			if (doubleBackToExitPressedOnce) {
				super.onBackPressed();
			}else{
				// The flag is armed only in this final branch, so presses that pop the back stack
				// or close a panel do not count toward exiting.
				this.doubleBackToExitPressedOnce = true;
				Toast.makeText(this, getResources().getString(R.string.clicca_uscire), Toast.LENGTH_SHORT).show();

				// second back press within 2 seconds exits
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						doubleBackToExitPressedOnce=false;
					}
				}, 2000);
			}
		}

	}


}
