/*
 * Drives each menu section of the running app and checks what it shows and which intent each tap
 * starts, using the AppCase helpers to open menu entries, find views in the top fragment, tap them
 * and read the last started intent. Several tests change the shadow package manager or the loaded
 * config partway through to reach the other branch, such as a web fallback, an installed app or an
 * address with no coordinates. One test stops the stub server so that section loads fail after the
 * user has left the section.
 */
package com.synerex.luminariegaeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.synerex.luminariegaeta.Contatti.ContattiFragment;
import com.synerex.luminariegaeta.Monumenti.DettaglioMonumentoFragment;
import com.synerex.luminariegaeta.Programma.ProgrammaFragment;
import com.synerex.luminariegaeta.model.objContatti;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubhost.Host;
import stubhost.StubServer;

public class SectionsTest extends AppCase {

    private String testo(Fragment f, int id) {
        return ((TextView) in(f, id)).getText().toString();
    }

    /**
     * Taps the view and returns the data URI of the intent it started, or null when the tap
     * started no intent.
     */
    private String link(Fragment f, int id) throws Exception {
        tocca(in(f, id));
        Intent intent = avviata();
        return intent == null ? null : intent.getDataString();
    }

    /**
     * The resource id the image's drawable was created from, so icons can be compared by id.
     */
    private static int immagine(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void siglaOpensTheVideoInTheAppElseOnTheWeb() throws Exception {
        // Activity checks are off at this point, so the in-app video URI starts even though
        // nothing handles it.
        menu(1);
        assertEquals("vnd.youtube:tCkZeJPiL7c", avviata().getDataString());

        String web = "http://www.youtube.com/watch?v=tCkZeJPiL7c";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // From here on, an intent with no resolving activity fails to start. The in-app URI is
        // refused and the section falls back to the web address, which the browser entry now
        // resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu(1);
        assertEquals(web, avviata().getDataString());
    }

    @Test
    public void programmaShowsTheProgramme() throws Exception {
        menu(2);
        assertTrue(sopra() instanceof ProgrammaFragment);
        assertEquals(main.getString(R.string.programma_testo), testo(sopra(), R.id.textProgramma));
    }

    @Test
    public void infoUtiliExpandWithArrowsButtonsAndStrippedText() throws Exception {
        menu(3);
        ExpandableListView lista = in(sopra(), R.id.expa);
        ExpandableListAdapter adapter = lista.getExpandableListAdapter();
        assertEquals(3, adapter.getGroupCount());
        // The arrow follows the isExpanded flag passed in: down for false, up for true.
        assertEquals(R.drawable.arrow_down_red, immagine(adapter.getGroupView(0, false, null, lista).findViewById(R.id.imageTT)));
        // A click at flat position 0 toggles the first group, and the second click collapses it
        // again.
        lista.performItemClick(null, 0, 0);
        assertTrue(lista.isGroupExpanded(0));
        assertEquals(R.drawable.arrow_up_red, immagine(adapter.getGroupView(0, true, null, lista).findViewById(R.id.imageTT)));
        lista.performItemClick(null, 0, 0);
        View gruppo = adapter.getGroupView(0, false, null, lista);
        assertEquals(R.drawable.arrow_down_red, immagine(gruppo.findViewById(R.id.imageTT)));
        // An arrow value of -1 removes the arrow. Passing the old group view as convertView checks
        // that a reused view's drawable is cleared too.
        config.info_utili.get(1).setOpenFreccia(-1);
        assertNull(((ImageView) adapter.getGroupView(1, false, gruppo, lista).findViewById(R.id.imageTT)).getDrawable());

        // The parking child shows the navigator row and hides the booking row. The visits child
        // hides the navigator, and the third group's child shows it again.
        View parcheggi = adapter.getChildView(0, 0, true, null, lista);
        assertEquals("Parcheggio gratuito al lungomare con navetta per il centro.", ((TextView) parcheggi.findViewById(R.id.textTitolo)).getText().toString());
        assertEquals(View.VISIBLE, parcheggi.findViewById(R.id.layout_navigatoreIU).getVisibility());
        assertEquals(View.GONE, parcheggi.findViewById(R.id.layout_prenotaIU).getVisibility());
        View visite = adapter.getChildView(1, 0, true, null, lista);
        assertEquals(View.GONE, visite.findViewById(R.id.layout_navigatoreIU).getVisibility());
        assertEquals(View.VISIBLE, adapter.getChildView(2, 0, true, null, lista).findViewById(R.id.layout_navigatoreIU).getVisibility());
        tocca(visite.findViewById(R.id.layout_prenotaIU));
        assertEquals("http://www.city-lights.example/prenota/", avviata().getDataString());
    }

    @Test
    public void aLoadThatFailsAfterTheUserLeftStillShowsItsError() throws Exception {
        // With the server down, each section's load fails. The section is replaced by the
        // programme at once, so the failure arrives after the user has left.
        StubServer.stop();
        try {
            for (Fragment sezione : new Fragment[]{main.getContatti(), main.getInfoUtili()}) {
                main.getSupportFragmentManager().beginTransaction().replace(R.id.contaner, sezione).commitNow();
                main.getSupportFragmentManager().beginTransaction().replace(R.id.contaner, main.getProgrammaFragment()).commitNow();
                // Cleared before settling, so the toast read afterwards can only come from the
                // failed load.
                ShadowToast.reset();
                Host.settle();
                assertEquals(testo(R.string.errore_generico), toast());
            }
        } finally {
            // Restarted in finally, so the server is up again even when an assertion fails.
            StubServer.start();
        }
    }

    @Test
    public void liveLoadsThePageAndUncoversItWhenFinished() throws Exception {
        menu(4);
        WebView web = in(sopra(), R.id.webviewLive);
        assertEquals("http://www.city-lights.example/live-webcam/", shadowOf(web).getLastLoadedUrl());
        // The covering view stays visible while the page loads. Only onPageFinished hides it, and
        // here that callback is called by hand through the shadow's client.
        assertEquals(View.VISIBLE, in(sopra(), R.id.viewSfondo).getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, in(sopra(), R.id.viewSfondo).getVisibility());
    }

    @Test
    public void contattiShowsTheServersFieldsAndOpensEachOne() throws Exception {
        menu(5);
        Fragment f = sopra();
        assertTrue(f instanceof ContattiFragment);
        assertEquals("Comitato delle luminarie", testo(f, R.id.textTitoloContatti));
        // With this contact data the second phone row is hidden, and the cover is already hidden
        // once the fields are shown.
        assertEquals(View.GONE, in(f, R.id.layoutTelefono2Contatti).getVisibility());
        assertEquals(View.INVISIBLE, in(f, R.id.viewSfondo).getVisibility());
        assertEquals("http://www.event-lights.example", link(f, R.id.layoutSitoWebContatti));
        assertEquals("tel:0771000200", link(f, R.id.layoutTelefono1Contatti));
        // A navigation URI built from the contact's latitude and longitude, in walking mode.
        assertEquals("google.navigation:q=41.2145,13.5701&mode=w", link(f, R.id.layoutIndirizzoContatti));
        assertEquals("http://www.comune.gaeta.lt.it", link(f, R.id.layoutSitoComuneContatti));
        assertEquals("http://www.event-lights.example", link(f, R.id.layoutSitoLuminarieContatti));
        assertEquals("http://www.facebook.com/EventoEsempio", link(f, R.id.layoutFBLuminarieContatti));
        tocca(in(f, R.id.layoutEmailContatti));
        // The email intent has no data URI, so the address is read from EXTRA_EMAIL.
        assertEquals("info@event-lights.example", avviata().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        shadowOf(main.getPackageManager()).installPackage(pacchetto("com.facebook.katana"));
        assertTrue(link(f, R.id.layoutFBLuminarieContatti).startsWith("fb://page/"));
        // With a latitude of 0, tapping the address starts nothing, so link returns null.
        config.contatti = new Gson().fromJson("{indirizzo: 'Piazza', latitudine: 0, longitudine: 13.5}", objContatti.class);
        assertNull(link(f, R.id.layoutIndirizzoContatti));
    }

    /**
     * A bare PackageInfo with the name set on both itself and its ApplicationInfo, enough for the
     * shadow package manager to list the package as installed.
     */
    private static android.content.pm.PackageInfo pacchetto(String nome) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = nome;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = nome;
        return info;
    }

    @Test
    public void monumentiListNearestFirstTogglesToTheMapAndOpensDetails() throws Exception {
        menu(6);
        Fragment f = sopra();
        // Monuments are sorted by distance from the device position, nearest first. A first
        // distance above zero shows that the distances were actually computed.
        assertEquals("Chiesa di San Francesco", config.monumenti.get(0).getNome());
        assertEquals("Santuario della Montagna Spaccata", config.monumenti.get(2).getNome());
        assertTrue(config.monumenti.get(0).getDistanza() > 0 && config.monumenti.get(0).getDistanza() < config.monumenti.get(1).getDistanza());

        // The toggle shows the map layer and relabels itself to offer the list back.
        tocca(in(f, R.id.layoutLMMappa));
        assertEquals(View.VISIBLE, in(f, R.id.layoutLMonMaps).getVisibility());
        assertEquals(main.getString(R.string.vedi_lista), testo(f, R.id.textVediMappaMon));
        View mappa = in(f, R.id.map_monumenti);
        assertEquals(4, marker(mappa).size());
        View castello = marker(mappa, "Castello Angioino");
        assertEquals(R.drawable.marker_monumento, immagine(castello));
        castello.performClick();
        // After a marker click, the info window is the last child of the map view, and tapping it
        // opens that monument's detail.
        View finestra = ((ViewGroup) mappa).getChildAt(((ViewGroup) mappa).getChildCount() - 1);
        assertEquals("Via Annunziata", ((TextView) finestra.findViewById(R.id.textView2)).getText().toString());
        tocca(finestra);
        assertTrue(sopra() instanceof DettaglioMonumentoFragment);
        assertEquals("Castello Angioino", testo(sopra(), R.id.textNomeMonumentoLNDM));
        assertEquals("10:00 - 17:00", testo(sopra(), R.id.textOrariDM));
        assertEquals("google.navigation:q=41.2098,13.5822&mode=w", link(sopra(), R.id.layoutNavigatorDM));
        // Tapping the photo opens the full-size image screen.
        tocca(in(sopra(), R.id.imageMonumento));
        assertTrue(sopra() instanceof ImmagineGrandeFragment);
    }

    @Test
    public void callWithoutPermissionKeepsTheNumberAndDialsWhenGranted() throws Exception {
        // Opens the nearest monument from the list, then taps call while CALL_PHONE is not
        // granted.
        menu(6);
        ((android.widget.ListView) in(sopra(), R.id.listViewListaMonumenti)).performItemClick(null, 0, 0);
        Host.settle();
        tocca(in(sopra(), R.id.layoutChiamaDM));
        // The number is kept in a static field so it is still there when the permission result
        // arrives. The request itself shows up as a started ACTION_REQUEST_PERMISSIONS intent.
        assertEquals("0771000103", MainActivity.telefono);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(MainActivity.MY_PERMISSIONS_REQUEST_CALL, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, avviata().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Granting the permission and delivering the result by hand makes the activity dial the
        // stored number.
        main.onRequestPermissionsResult(MainActivity.MY_PERMISSIONS_REQUEST_CALL, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chiamata = avviata();
        assertEquals(Intent.ACTION_DIAL, chiamata.getAction());
        assertEquals("tel:0771000103", chiamata.getDataString());
    }

    @Test
    public void partnerShowsEverySponsorLogo() throws Exception {
        menu(7);
        ViewGroup loghi = in(sopra(), R.id.layoutLoghiSponsor);
        // Sixteen logo views; children 1 and 15 are checked by drawable id.
        assertEquals(16, loghi.getChildCount());
        assertEquals(R.drawable.fin, immagine(loghi.getChildAt(1)));
        assertEquals(R.drawable.italpol, immagine(loghi.getChildAt(15)));
    }

    @Test
    public void gaetaInAppOpensTheAppElseItsStorePage() throws Exception {
        menu(8);
        // Without the target app installed, the entry opens its store page.
        assertEquals("market://details?id=com.synerex.gaetainapp", avviata().getDataString());

        ComponentName app = new ComponentName("com.synerex.gaetainapp", "com.synerex.gaetainapp.Main");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A launcher activity in the package makes it launchable, so the entry now starts that
        // component instead of the store page.
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(app, launcher);
        menu(8);
        assertEquals(app, avviata().getComponent());
    }

    @Test
    public void infoAppShowsVersionAndOpensItsLinks() throws Exception {
        menu(9);
        Fragment f = sopra();
        assertEquals("versione 1.0", testo(f, R.id.txtVersione));
        // Each link row opens its address, while the mail row puts the address from the string
        // resources into EXTRA_EMAIL.
        assertEquals("http://www.newspaper-partner.example", link(f, R.id.imageInCollaborazione));
        assertEquals("https://app-privacy.example/privacy.pdf", link(f, R.id.layout_privacy));
        tocca(in(f, R.id.layout_mail));
        assertEquals(main.getString(R.string.mail_email), avviata().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
