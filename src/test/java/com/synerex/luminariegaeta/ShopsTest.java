/*
 * Tests the shops section opened from the home bar: the list, the category filters and their
 * highlight, the map markers and info windows, and the shop detail with navigation and calling. A
 * filter tap changes the list adapter and the map markers together. In every case checked here the
 * map carries one extra marker for the device position, so the marker count is the shop count plus
 * one. One test restarts the app with no position at start, so the list's own distance order can
 * be told apart from the home's order.
 */
package com.synerex.luminariegaeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synerex.luminariegaeta.AttivitaCommerciali.DettaglioNegozioFragment;
import com.synerex.luminariegaeta.AttivitaCommerciali.ListaCommerciantiFragment;
import com.synerex.luminariegaeta.Luminarie.MappaLuminarieFragment;
import com.synerex.luminariegaeta.model.NegoziPadre;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubhost.Host;

public class ShopsTest extends AppCase {

    /**
     * Filter views and their labels, in the same order: 0 is all, then bar, restaurant, hotel,
     * pizzeria and travel agency. This index is what assertFiltroAttivo takes.
     */
    private static final int[] FILTRI = {R.id.filterTUTTI, R.id.filterBAR, R.id.filterRISTORANTE, R.id.filterALBERGO, R.id.filterPizzeria, R.id.filterAgenziaViaggi};
    private static final int[] TESTI = {R.id.textCategoryTutti, R.id.textCategoryBAR, R.id.textCategoryRistorante, R.id.textCategoryAlbergo, R.id.textCategoryPizzeria, R.id.textCategoryAgenziaViaggi};

    private Fragment negozi() throws Exception {
        tocca(main.findViewById(R.id.barra_negozi));
        return sopra();
    }

    private static int risorsa(android.graphics.drawable.Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * Only the filter at index attivo has the active background and white text. Every other filter
     * has the plain background and dark text.
     */
    private void assertFiltroAttivo(Fragment f, int attivo) {
        for (int i = 0; i < FILTRI.length; i++) {
            assertEquals(i == attivo ? R.drawable.background_filtro_attivo : R.drawable.background_filtro, risorsa(in(f, FILTRI[i]).getBackground()));
            assertEquals(main.getResources().getColor(i == attivo ? R.color.bianco : R.color.testoNerino), ((TextView) in(f, TESTI[i])).getCurrentTextColor());
        }
    }

    private String nomeAperto() {
        return ((TextView) in(sopra(), R.id.textNomeNegozioDN)).getText().toString();
    }

    @Test
    public void shopsBarOpensTheShopsScreenAndBackReturnsHome() throws Exception {
        Fragment f = negozi();
        assertTrue(f instanceof ListaCommerciantiFragment);
        assertEquals(6, ((ListView) in(f, R.id.listViewListaCommercianti)).getAdapter().getCount());
        assertFiltroAttivo(f, 0);
        // Back from the shops screen lands on the home map fragment.
        main.onBackPressed();
        Host.settle();
        assertTrue(sopra() instanceof MappaLuminarieFragment);
    }

    @Test
    public void filtersChangeListHighlightAndMarkers() throws Exception {
        Fragment f = negozi();
        View mappa = in(f, R.id.map_luminarie);
        // Six shops plus the position marker.
        assertEquals(7, marker(mappa).size());
        tocca(in(f, R.id.filterBAR));
        ListView lista = in(f, R.id.listViewListaCommercianti);
        assertEquals(2, lista.getAdapter().getCount());
        for (int i = 0; i < 2; i++)
            assertEquals("BAR", ((NegoziPadre.Negozi) lista.getAdapter().getItem(i)).getCategoria().toUpperCase());
        assertFiltroAttivo(f, 1);
        // Two bars plus the position marker. The position marker comes third, after the shops, as
        // its content description shows.
        assertEquals(3, marker(mappa).size());
        assertEquals(R.drawable.marker_bar, risorsa(((ImageView) marker(mappa, "Caffè Centrale")).getDrawable()));
        assertEquals(testo(R.string.sono_qui), marker(mappa).get(2).getContentDescription());

        tocca(in(f, R.id.filterAgenziaViaggi));
        assertEquals(1, lista.getAdapter().getCount());
        assertFiltroAttivo(f, 5);
        tocca(in(f, R.id.filterTUTTI));
        assertEquals(6, lista.getAdapter().getCount());
        // Back to all: six rows and seven markers again.
        assertEquals(7, marker(mappa).size());
    }

    @Test
    public void markerIconsFollowTheCategory() throws Exception {
        View mappa = in(negozi(), R.id.map_luminarie);
        // The last name is a second bar, so its icon repeats marker_bar.
        int[] icone = {R.drawable.marker_bar, R.drawable.marker_ristorante, R.drawable.marker_albergo, R.drawable.marker_pizzeria, R.drawable.marker_agenzia_viaggi, R.drawable.marker_bar};
        String[] nomi = {"Bar del Porto", "Trattoria Il Faro", "Hotel Belvedere", "Pizzeria Da Nino", "Viaggi del Golfo", "Caffè Centrale"};
        for (int i = 0; i < nomi.length; i++)
            assertEquals(nomi[i], icone[i], risorsa(((ImageView) marker(mappa, nomi[i])).getDrawable()));
    }

    @Test
    public void rowsOpenTheRightShopFilteredOrNot() throws Exception {
        // The position comes after the shops were loaded: the home keeps the server's order, this
        // screen sorts by distance.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // No last known location, so the start finds no position.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        // Restarts from the splash so the shops load without a position, and makes the new
        // activity the one the helpers act on.
        main = Host.follow(Host.startSplash());
        // The position is set only afterwards, in the static fields, before the shops screen is
        // opened.
        MappaLuminarieFragment.latitudineMiaPosizione = Host.LATITUDINE;
        MappaLuminarieFragment.longitudineMiaPosizione = Host.LONGITUDINE;
        Fragment f = negozi();
        ListView lista = in(f, R.id.listViewListaCommercianti);
        String primo = ((NegoziPadre.Negozi) lista.getAdapter().getItem(0)).getNome();
        assertEquals("Pizzeria Da Nino", primo);
        // The row opened must be the first sorted row, not the first shop in server order.
        lista.performItemClick(null, 0, 0);
        Host.settle();
        assertEquals(primo, nomeAperto());
        main.onBackPressed();
        Host.settle();

        tocca(in(f, R.id.filterBAR));
        String secondoBar = ((NegoziPadre.Negozi) lista.getAdapter().getItem(1)).getNome();
        // With the bar filter on, position 1 must open the second bar, not the second shop of the
        // full list.
        lista.performItemClick(null, 1, 1);
        Host.settle();
        assertEquals(secondoBar, nomeAperto());
    }

    @Test
    public void mapToggleAndInfoWindowByCategoryOpenTheShop() throws Exception {
        Fragment f = negozi();
        tocca(in(f, R.id.layoutLCMappa));
        assertEquals(View.VISIBLE, in(f, R.id.layoutLCMaps).getVisibility());
        assertEquals(View.GONE, in(f, R.id.listViewListaCommercianti).getVisibility());
        tocca(in(f, R.id.filterALBERGO));
        ViewGroup mappa = in(f, R.id.map_luminarie);
        marker(mappa, "Hotel Belvedere").performClick();
        View finestra = mappa.getChildAt(mappa.getChildCount() - 1);
        // The info window's background depends on the shop's category; here it is the hotel
        // variant.
        assertEquals(R.drawable.layout_sfondo_info_marker_albergo, risorsa(finestra.findViewById(R.id.layoutSfondoIM).getBackground()));
        tocca(finestra);
        assertEquals("Hotel Belvedere", nomeAperto());
        tocca(in(f, R.id.layoutLCMappa));
        assertEquals(View.VISIBLE, in(f, R.id.listViewListaCommercianti).getVisibility());
    }

    @Test
    public void shopDetailShowsFieldsNavigatesAndCalls() throws Exception {
        ((ListView) main.findViewById(R.id.listViewHListaNegozi)).performItemClick(null, 0, 0);
        Host.settle();
        // Opened from the first row of the home's horizontal shop list, the detail must show
        // config.negozi.get(0).
        Fragment f = sopra();
        assertTrue(f instanceof DettaglioNegozioFragment);
        NegoziPadre.Negozi negozio = config.negozi.get(0);
        assertEquals(negozio.getDescrizione(), ((TextView) in(f, R.id.textInfoNegozioDN)).getText().toString());
        assertEquals(negozio.getOrario(), ((TextView) in(f, R.id.textOrariDN)).getText().toString());
        tocca(in(f, R.id.layoutNavigatorDN));
        // The expected URI joins the doubles as Java prints them, so the app must format them the
        // same way.
        assertEquals("google.navigation:q=" + negozio.getLatitudine() + "," + negozio.getLongitudine() + "&mode=w", avviata().getDataString());
        tocca(in(f, R.id.layoutChiamaDN));
        assertEquals(negozio.getTelefono(), MainActivity.telefono);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Calling without the permission stores the number and requests CALL_PHONE with request
        // code 299.
        assertEquals(299, shadowOf(main).getLastRequestedPermission().requestCode);
        tocca(in(f, R.id.imageNegozio));
        assertTrue(sopra() instanceof ImmagineGrandeFragment);
    }
}
