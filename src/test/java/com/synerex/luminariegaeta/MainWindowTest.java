/*
 * Tests navigation in the main window: the ten-entry drawer and how it marks the selected entry,
 * and the hamburger toggle. It also checks that a section switch waits until the drawer closes,
 * and the order in which back closes things before the app exits. Entry state is read from
 * config.voci_menu, and row colours from the ColorDrawable backgrounds of the row views.
 */
package com.synerex.luminariegaeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import com.synerex.luminariegaeta.Luminarie.MappaLuminarieFragment;
import com.synerex.luminariegaeta.Programma.ProgrammaFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import stubhost.Host;

public class MainWindowTest extends AppCase {

    private int colore(View view) {
        // Assumes the background is a plain ColorDrawable; any other drawable type throws a
        // ClassCastException.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void drawerListsTenEntriesAndMarksTheSelectedOne() throws Exception {
        ListView list = main.findViewById(R.id.left_drawer);
        assertEquals(10, list.getAdapter().getCount());
        View primo = list.getAdapter().getView(0, null, list), secondo = list.getAdapter().getView(1, null, list);
        // Rows alternate two background colours, and the selected first entry shows the red line.
        assertEquals(main.getResources().getColor(R.color.sfondoRiga2), colore(primo.findViewById(R.id.layout)));
        assertEquals(main.getResources().getColor(R.color.sfondoRiga3), colore(secondo.findViewById(R.id.layout)));
        assertEquals(main.getResources().getColor(R.color.rossoMenu), colore(primo.findViewById(R.id.layoutLineaMenu)));

        menu(2);
        assertTrue(config.voci_menu.get(2).getStato());
        assertFalse(config.voci_menu.get(0).getStato());
        // After choosing entry 2, entry 0 loses its line, whose colour reads 0, fully transparent.
        assertEquals(0, colore(list.getAdapter().getView(0, null, list).findViewById(R.id.layoutLineaMenu)));
    }

    @Test
    public void hamburgerTogglesTheDrawer() {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.layoutHamb).performClick();
        frames();
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        main.findViewById(R.id.layoutHamb).performClick();
        frames();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void entrySwitchesSectionWhenTheDrawerClosesAndLogsIt() throws Exception {
        main.findViewById(R.id.layoutHamb).performClick();
        frames();
        ListView list = main.findViewById(R.id.left_drawer);
        // Right after the click the map section is still in place. The switch happens only after
        // the drawer's slide and the pending work.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertTrue(sopra() instanceof MappaLuminarieFragment);
        frames();
        Host.settle();
        assertTrue(sopra() instanceof ProgrammaFragment);
        // The last analytics log line names the new section.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(ShadowLog.getLogsForTag("FirebaseAnalytics").size() - 1).msg.startsWith("event Programma "));
    }

    @Test
    public void backPopsOverlayThenDrawerThenListThenAsksTwice() throws Exception {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Builds three layers: a light detail, the open drawer and the open list panel.
        MappaLuminarieFragment.apriDettaglioLuminaria(0);
        Host.settle();
        drawer.openDrawer(Gravity.START, false);
        main.findViewById(R.id.barra_lista_luminarie).performClick();
        assertEquals(View.VISIBLE, MappaLuminarieFragment.layoutListaLuminarie.getVisibility());

        // The first back pops the detail, leaving the drawer and the panel open.
        main.onBackPressed();
        Host.settle();
        assertTrue(sopra() instanceof MappaLuminarieFragment);
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        // The second back closes the drawer, and the third hides the panel.
        main.onBackPressed();
        frames();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals(View.VISIBLE, MappaLuminarieFragment.layoutListaLuminarie.getVisibility());

        main.onBackPressed();
        assertEquals(View.GONE, MappaLuminarieFragment.layoutListaLuminarie.getVisibility());

        // With nothing left open, the first back only shows a toast and the second finishes the
        // activity.
        main.onBackPressed();
        assertEquals(testo(R.string.clicca_uscire), toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
