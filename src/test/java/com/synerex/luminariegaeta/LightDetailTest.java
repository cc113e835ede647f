/*
 * Tests the light detail fragment opened through MappaLuminarieFragment.apriDettaglioLuminaria. It
 * covers the texts and sponsor logos, likes kept in step with the stub server and the local
 * favourite flag, which lights accept likes, the navigator intent and the full-size photo. A text
 * is read as null when its view is not visible, so hidden fields can be told apart from empty
 * ones.
 */
package com.synerex.luminariegaeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.synerex.luminariegaeta.Luminarie.DettaglioLuminariaFragment;
import com.synerex.luminariegaeta.Luminarie.MappaLuminarieFragment;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.util.List;

import stubhost.Host;
import stubhost.StubServer;

public class LightDetailTest extends AppCase {

    private Fragment apri(int index) throws Exception {
        // Opens the detail of light index from the static entry point and runs pending work so the
        // fragment is in the container.
        MappaLuminarieFragment.apriDettaglioLuminaria(index);
        Host.settle();
        return sopra();
    }

    private String testo(Fragment f, int id) {
        TextView view = in(f, id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    private int cuore(Fragment f) {
        return shadowOf(((ImageView) in(f, R.id.imageCuore)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheLightsTextsAndSponsors() throws Exception {
        Fragment f = apri(0);
        assertTrue(f instanceof DettaglioLuminariaFragment);
        assertEquals("Albero di luce", testo(f, R.id.textNomeLuminaria));
        assertEquals("Piazza della Libertà", testo(f, R.id.textIndirizzoLuminaria));
        assertNotNull(testo(f, R.id.textInfoLuminaria));
        assertEquals(View.VISIBLE, in(f, R.id.layoutSponsor).getVisibility());
        assertEquals(View.VISIBLE, in(f, R.id.imageSponsor4).getVisibility());
        // Light 0 fills sponsor slot 4, light 1 leaves slot 2 hidden, and light 2 hides the whole
        // sponsor area.
        assertEquals(R.drawable.motta, shadowOf(((ImageView) in(f, R.id.imageSponsor4)).getDrawable()).getCreatedFromResId());

        Fragment senzaInfo = apri(1);
        assertEquals(null, testo(senzaInfo, R.id.textInfoLuminaria));
        assertEquals(View.GONE, in(senzaInfo, R.id.imageSponsor2).getVisibility());
        assertEquals(View.GONE, in(apri(2), R.id.layoutSponsor).getVisibility());
    }

    /** How many open connections the process holds on the database file at path. */
    private static long aperti(String path) {
        // getActiveDatabases is not public, so it is called through reflection; each open
        // connection whose path matches counts once.
        List<SQLiteDatabase> attivi = ReflectionHelpers.callStaticMethod(SQLiteDatabase.class, "getActiveDatabases");
        return attivi.stream().filter(db -> db.isOpen() && path.equals(db.getPath())).count();
    }

    @Test
    public void likesFollowTheServerAndTheFavouriteIsKept() throws Exception {
        // The first start copied the asset database; only the app's own connection stays open on it.
        assertEquals(1, aperti(main.DB.getPath()));
        Fragment f = apri(1);
        // With no likes the count text is hidden and the heart is empty.
        assertEquals(null, testo(f, R.id.textTitCuori));
        assertEquals(R.drawable.cuore_vuoto, cuore(f));

        // One tap adds a like on the server, shows the singular label, fills the heart and marks
        // the light as a favourite.
        tocca(in(f, R.id.imageCuore));
        assertEquals(1, StubServer.likes("L02"));
        assertEquals("1", testo(f, R.id.textTitCuori));
        assertEquals(testo(R.string.persona_piace_luminaria), testo(f, R.id.textTitCuori_2));
        assertEquals(R.drawable.cuore_pieno, cuore(f));
        assertTrue(DatabaseClass.isPreferito("L02"));
        LottieAnimationView animazione = in(f, R.id.intro_lottie_animation_view);
        // The heart animation has run almost to its end and has then been hidden.
        assertTrue(animazione.getProgress() > 0.9f);
        assertEquals(View.GONE, animazione.getVisibility());

        // A second like is added directly on the stub server. Reopening the detail must therefore
        // read the count from the server: 2, with the plural label.
        new URL("https://localhost:18443/ws.php?op=heartAdd&id=L02").openStream().close();
        // Back closes the detail before it is reopened.
        main.onBackPressed();
        Fragment riaperto = apri(1);
        assertEquals(R.drawable.cuore_pieno, cuore(riaperto));
        assertEquals("2", testo(riaperto, R.id.textTitCuori));
        assertEquals(testo(R.string.persone_piace_luminaria), testo(riaperto, R.id.textTitCuori_2));

        // Tapping a filled heart removes one like, from 2 to 1, and clears the favourite.
        tocca(in(riaperto, R.id.imageCuore));
        assertEquals(1, StubServer.likes("L02"));
        assertEquals(R.drawable.cuore_vuoto, cuore(riaperto));
        assertTrue(!DatabaseClass.isPreferito("L02"));
    }

    @Test
    public void likesAreOnlyForLightsAndShows() throws Exception {
        // Light 3 has no heart area, while light 2 has one.
        assertEquals(View.GONE, in(apri(3), R.id.layoutCuore).getVisibility());
        assertEquals(View.VISIBLE, in(apri(2), R.id.layoutCuore).getVisibility());
    }

    @Test
    public void navigatorNeedsPositiveCoordinates() throws Exception {
        // Light 0 has positive coordinates, so the intent targets the maps app. Light 5 fails that
        // check and shows the navigator error toast instead.
        tocca(in(apri(0), R.id.layout_navigatoreDL));
        Intent navigatore = avviata();
        assertEquals("google.navigation:q=41.2132,13.5712&mode=w", navigatore.getDataString());
        assertEquals("com.google.android.apps.maps", navigatore.getPackage());

        tocca(in(apri(5), R.id.layout_navigatoreDL));
        assertEquals(testo(R.string.errore_navigatore), toast());
    }

    @Test
    public void photoOpensBigWithPinchZoomAndCloses() throws Exception {
        // The photo opens full size in its own fragment, with a touch listener for pinch zoom.
        tocca(in(apri(0), R.id.imageLuminaria));
        Fragment foto = sopra();
        assertTrue(foto instanceof ImmagineGrandeFragment);
        ImageView grande = in(foto, R.id.imageGrande);
        assertNotNull(grande.getDrawable());
        assertNotNull(shadowOf(grande).getOnTouchListener());

        // Closing the photo goes back to the detail underneath.
        tocca(in(foto, R.id.viewChiudi));
        assertTrue(sopra() instanceof DettaglioLuminariaFragment);
    }

    @Test
    public void photoWithoutAddressShowsError() throws Exception {
        // Light 3 has no photo address, so the tap shows the photo error toast.
        tocca(in(apri(3), R.id.imageLuminaria));
        assertEquals(testo(R.string.errore_foto), toast());
    }
}
