/*
 * Tests the home screen shown after the splash: the collapsible list of lights, the map markers
 * and their info windows, and the shop list sorted by distance. It also covers starting without a
 * location, without Play services and without the server. Rows are built straight from the list
 * adapters. Markers are read as child views of the map, and icons are compared by the resource
 * each drawable was created from.
 */
package com.synerex.luminariegaeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synerex.luminariegaeta.AttivitaCommerciali.DettaglioNegozioFragment;
import com.synerex.luminariegaeta.Luminarie.DettaglioLuminariaFragment;
import com.synerex.luminariegaeta.Luminarie.MappaLuminarieFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubhost.Host;
import stubhost.StubServer;

public class HomeTest extends AppCase {

    /**
     * The map view inside the fragment now in the container.
     */
    private View mappa() {
        return in(sopra(), R.id.map_luminarie);
    }

    private static int icona(View view) {
        // Robolectric records the resource id each drawable was created from, which lets icons be
        // compared by resource rather than by object.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private View riga(int lista, int pos) {
        ListView list = main.findViewById(lista);
        // Asks the adapter for a new row view at pos instead of reading the list's children, so
        // rows off screen can be checked too.
        return list.getAdapter().getView(pos, null, list);
    }

    @Test
    public void listPanelOpensAndClosesFromItsBar() {
        View barra = main.findViewById(R.id.barra_lista_luminarie);
        ImageView freccia = main.findViewById(R.id.imageFreccia);
        // Each click toggles the panel and swaps the arrow, up while the panel is open and down
        // while it is closed.
        barra.performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutListaLuminarie).getVisibility());
        assertEquals(R.drawable.arrow_up, shadowOf(freccia.getDrawable()).getCreatedFromResId());
        barra.performClick();
        assertEquals(View.GONE, main.findViewById(R.id.layoutListaLuminarie).getVisibility());
        assertEquals(R.drawable.arrow_down, shadowOf(freccia.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rowsShowIndexTextsAndTheColourOfTheirType() {
        View luminaria = riga(R.id.listViewHListaLuminarie, 0);
        assertEquals("1", ((TextView) luminaria.findViewById(R.id.txtIndex)).getText().toString());
        assertEquals("Piazza della Libertà", ((TextView) luminaria.findViewById(R.id.txtTitolo1)).getText().toString());
        assertEquals("Albero di luce", ((TextView) luminaria.findViewById(R.id.txtTitolo2)).getText().toString());
        // Expected title colour of rows 0 to 5: rows 0 and 1 share one colour, rows 2 and 5 use
        // the plain row text colour, and rows 3 and 4 each have their own.
        int[] colori = {R.color.coloreLuminaria, R.color.coloreLuminaria, R.color.testoRiga1, R.color.coloreInfoPoint, R.color.coloreMercatino, R.color.testoRiga1};
        for (int i = 0; i < colori.length; i++)
            assertEquals(main.getResources().getColor(colori[i]), ((TextView) riga(R.id.listViewHListaLuminarie, i).findViewById(R.id.txtTitolo2)).getCurrentTextColor());
        // Row 3 has no third text line, so that view is hidden.
        assertEquals(View.GONE, riga(R.id.listViewHListaLuminarie, 3).findViewById(R.id.txtTitolo3).getVisibility());
    }

    @Test
    public void rowOpensThatLightsDetail() throws Exception {
        ListView list = main.findViewById(R.id.listViewHListaLuminarie);
        // With a null view the click needs only the position, here 2.
        list.performItemClick(null, 2, 2);
        Host.settle();
        assertTrue(sopra() instanceof DettaglioLuminariaFragment);
        assertEquals("Facciata incantata", ((TextView) in(sopra(), R.id.textNomeLuminaria)).getText().toString());
    }

    @Test
    public void mapShowsMarkersByTypeAndOwnPosition() {
        // Index 0 is the own-position marker, added first. The next six follow the lights in list
        // order, each with the icon of its kind.
        int[] icone = {R.drawable.marker_mia_posizione, R.drawable.marker, R.drawable.marker, R.drawable.marker_altro, R.drawable.marker_info_point, R.drawable.marker_mercatino, R.drawable.marker_altro};
        assertEquals(icone.length, marker(mappa()).size());
        for (int i = 0; i < icone.length; i++)
            assertEquals(icone[i], icona(marker(mappa()).get(i)));
        assertEquals(testo(R.string.sono_qui), marker(mappa()).get(0).getContentDescription());
    }

    @Test
    public void nearestLightThatIsNoInfoPointShowsItsInfoWindow() {
        // The info point is nearer; the video mapping comes next.
        assertTrue(config.luminarie.get(2).getMarker().isInfoWindowShown());
        // Light 0 is not the one chosen, so its window stays closed.
        assertFalse(config.luminarie.get(0).getMarker().isInfoWindowShown());
    }

    @Test
    public void infoWindowTakesTheTypesLookAndOpensTheDetail() throws Exception {
        View mappa = mappa();
        // Clicking a marker adds its info window as the map's last child, which the next line
        // reads.
        marker(mappa, "Mercatino di Natale").performClick();
        View finestra = ((ViewGroup) mappa).getChildAt(((ViewGroup) mappa).getChildCount() - 1);
        assertEquals("Lungomare Caboto", ((TextView) finestra.findViewById(R.id.textView2)).getText().toString());
        // The window uses the market background variant and hides its third text line for this
        // marker.
        assertEquals(R.drawable.layout_sfondo_info_marker_mercatino, shadowOf(finestra.findViewById(R.id.layoutSfondoIM).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, finestra.findViewById(R.id.textView3).getVisibility());
        // Tapping the window opens that light's detail in the container.
        tocca(finestra);
        assertEquals("Mercatino di Natale", ((TextView) in(sopra(), R.id.textNomeLuminaria)).getText().toString());
    }

    @Test
    public void ownPositionMarkerOpensNothing() throws Exception {
        marker(mappa(), testo(R.string.sono_qui)).performClick();
        View finestra = ((ViewGroup) mappa()).getChildAt(((ViewGroup) mappa()).getChildCount() - 1);
        // The own-position window has no light behind it, so the tap leaves the map in place.
        tocca(finestra);
        assertTrue(sopra() instanceof MappaLuminarieFragment);
    }

    @Test
    public void shopsShowNearestFirstWithWalkingDistanceAndOpenTheirDetail() throws Exception {
        assertEquals(View.VISIBLE, main.findViewById(R.id.barra_negozi).getVisibility());
        ListView negozi = main.findViewById(R.id.listViewHListaNegozi);
        // Six shops, checked next for ascending distance; equal distances are allowed.
        assertEquals(6, negozi.getAdapter().getCount());
        for (int i = 1; i < config.negozi.size(); i++)
            assertTrue(config.negozi.get(i - 1).getDistanza() <= config.negozi.get(i).getDistanza());
        View prima = riga(R.id.listViewHListaNegozi, 0);
        // The first row shows its distance formatted by Utility.stringDistanza, and the imagePiedi
        // view is visible.
        assertEquals(Utility.stringDistanza(config.negozi.get(0).getDistanza()), ((TextView) prima.findViewById(R.id.txtDistanza)).getText().toString());
        assertEquals(View.VISIBLE, prima.findViewById(R.id.imagePiedi).getVisibility());

        negozi.performItemClick(null, 1, 1);
        Host.settle();
        assertTrue(sopra() instanceof DettaglioNegozioFragment);
        assertEquals(config.negozi.get(1).getNome(), ((TextView) in(sopra(), R.id.textNomeNegozioDN)).getText().toString());
    }

    @Test
    public void withoutPositionShopsKeepServerOrderAndNoDistance() throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // Clearing the last known GPS fix and starting again from the splash rebuilds every list
        // with no position.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        main = Host.follow(Host.startSplash());
        // Without a position the first shop is the server's first rather than the nearest.
        assertEquals("Bar del Porto", config.negozi.get(0).getNome());
        View prima = riga(R.id.listViewHListaNegozi, 0);
        assertEquals("", ((TextView) prima.findViewById(R.id.txtDistanza)).getText().toString());
        assertEquals(View.GONE, prima.findViewById(R.id.imagePiedi).getVisibility());
        // Six markers, the lights only, because the own-position marker is missing.
        assertEquals(6, marker(mappa()).size());
        // With no position no nearest light is picked, so no window opens.
        assertFalse(config.luminarie.get(2).getMarker().isInfoWindowShown());
    }

    @Test
    public void withoutPlayServicesTheListsStillLoad() throws Exception {
        // Removing the Play services package and restarting checks that the lists still fill.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.google.android.gms");
        main = Host.follow(Host.startSplash());
        assertEquals(6, ((ListView) main.findViewById(R.id.listViewHListaLuminarie)).getAdapter().getCount());
        // Drawer entry 6 leads to a section whose monuments list has three items.
        menu(6);
        assertEquals(3, ((ListView) in(sopra(), R.id.listViewListaMonumenti)).getAdapter().getCount());
    }

    @Test
    public void failedLoadShowsGenericError() throws Exception {
        // The server is stopped only for this start and restarted in finally, so later tests find
        // it running.
        StubServer.stop();
        try {
            main = Host.follow(Host.startSplash());
            assertEquals(testo(R.string.errore_generico), toast());
        } finally {
            StubServer.start();
        }
    }
}
